/*
 * Abstract picker: subclasses supply getValues, and the left and right arrows step mIndex through
 * those values with wrap-around. Each step writes the chosen value, plus an optional suffix, into
 * a label button and then calls the onTouch hook. mIndex always equals the last index passed to
 * setValue, which getValue reads. Overriding setVisible also registers or unregisters the arrows'
 * touch sprites with the MenuScene.
 */
package com.quavolia.racing.ui.menu;

import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Selector extends Entity implements ISelector {
	private MenuScene mScene;
	private GameActivity mGA;

	private LabelButton mRaceLabel;

	private Arrow mLeftArrow;

	private Arrow mRightArrow;

	private int mIndex;

	public Selector(GameActivity ga, MenuScene ms) {
		this.mGA = ga;
		this.mScene = ms;
		
		final VertexBufferObjectManager vbom = mGA.getVertexBufferObjectManager();

		mIndex = 0;

		mRaceLabel = new LabelButton("                ", 0, 0, 400, 100, vbom); 
		attachChild(mRaceLabel);
		
		mLeftArrow = new Arrow(Arrow.LEFT, -30, 50, vbom) {
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {			
			
				if (pSceneTouchEvent.isActionUp()) {

					// Step back, wrapping to the last value
					if (mIndex > 0) {
						// With three values, pressing left at index 0 jumps to index 2; otherwise
						// the index is decremented before setValue stores it.
						setValue(--mIndex);
					} else {
						setValue(getValues().length-1);
					}
					onTouch();
					return true;
				}
				return false;
			}	
		};
		mLeftArrow.setScale(1f);
		mLeftArrow.setColor(0f,0f,0f);
		attachChild(mLeftArrow);
		mLeftArrow.setGrowingStarted(true);

		mRightArrow = new Arrow(Arrow.RIGHT, 430, 50, vbom) {
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					
					// Step forward, wrapping to the first value
					if (mIndex < getValues().length - 1) {
						// From the last index, pressing right wraps back to 0.
						setValue(++mIndex);
					} else {
						setValue(0);
					}
					onTouch();
					return true;
				}
				return false;
			}
		};
		mRightArrow.setScale(1);
		mRightArrow.setColor(0f, 0f, 0f);
		attachChild(mRightArrow);
		mRightArrow.setGrowingStarted(true);
		
		// getValues is already called during construction, so a subclass must return a non-empty
		// array at that point.
		setValue(0);
	}
	
	@Override
	public void reset(){
		setValue(0);
	}
	
	private void setValue(int i) {
		
		mIndex = i;
		
		final String suffix = getSuffix();
		
		// A non-null suffix is added after a space, so value 5 with suffix "laps" shows "5 laps".
		mRaceLabel.setLabel(getValues()[i] + ((suffix != null)?" " + suffix:""));
		
	}
	
	/**
	 * Hook for subclasses; null means no suffix.
	 */
	public String getSuffix(){
		return null;
	}

	/**
	 * Empty hook that runs after every arrow step, after the label has been updated.
	 */
	public void onTouch() {
		
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if(b){
			mScene.registerTouchArea(mRightArrow.getTouchSprite());
			mScene.registerTouchArea(mLeftArrow.getTouchSprite());
		} else {
			mScene.unregisterTouchArea(mRightArrow.getTouchSprite());
			mScene.unregisterTouchArea(mLeftArrow.getTouchSprite());
		}
	}

	/**
	 * Returns the element at mIndex, so the array from getValues must not shrink below the current
	 * index.
	 */
	public Object getValue() {
		return getValues()[mIndex];
	}
}
