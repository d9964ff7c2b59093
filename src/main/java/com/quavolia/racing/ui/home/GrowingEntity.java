/*
 * Makes an entity pulse in scale between 0.8 and 1.2 once started, stepping its scale each frame
 * from an update handler.
 */
package com.quavolia.racing.ui.home;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;

public class GrowingEntity extends Entity {
	
	private static final float SPEED = 0.02f;
	private static final float LOWER_LIMIT = 0.8f;
	private static final float UPPER_LIMIT = 1.2f;
	
	boolean mStarted = false;
	boolean mUp = true;
	float mCurrent = LOWER_LIMIT;
	
	public GrowingEntity() {
		
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float s) {
				if(mStarted) {
					// The 0.02 step ignores elapsed time, so a sweep between limits takes 20
					// frames; overshooting a limit clamps to it and reverses direction.
					mCurrent += SPEED * (mUp ? 1 : -1);
					
					if(mCurrent > UPPER_LIMIT) {
						mCurrent = UPPER_LIMIT;
						mUp = !mUp;
					}
					
					if(mCurrent < LOWER_LIMIT) {
						mCurrent = LOWER_LIMIT;
						mUp = !mUp;
					}
					
					setScale(mCurrent);
				}
			}
		});
	}
	
	/**
	 * Passing false freezes the scale in place; restarting resumes from that value and direction.
	 */
	public void setGrowingStarted(boolean b) {
		mStarted = b;
	}
}
