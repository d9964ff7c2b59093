/*
 * Lets the user step through seasons with two arrows beside a label. It keeps a 0-based season
 * index that runs from 0 to the current season minus one and starts at the latest. Each step
 * updates the label, then calls onTouch, an empty hook that a subclass can override to react, for
 * example by reading getSeason.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonSelector extends Entity {
	
	private GameActivity mGA;
	private Scene mScene;
	
	private LabelButton mLabel;
	private Arrow mLeftArrow;
	private Arrow mRightArrow;
	private int mIndex = 0;
	
	public SeasonSelector(GameActivity ga, Scene scene) {
		mGA = ga;
		mScene = scene;
		VertexBufferObjectManager v = mGA.getVertexBufferObjectManager();
		
		mLabel = new LabelButton("                ", 0, 0, 400, 100, v);
		this.attachChild(mLabel);
		
		mLeftArrow = new Arrow(Arrow.LEFT, -30, 50, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				if (e.isActionUp()) {
					// The left arrow stops at index 0; a press at either end is still consumed,
					// but onTouch is not called.
					if (mIndex > 0) {
						SeasonSelector.this.set(--mIndex);
						SeasonSelector.this.onTouch();
					}					
					return true;
				} 
				return false;
			}				
		};
		mLeftArrow.setScale(1);
		mLeftArrow.setColor(0, 0, 0);
		this.attachChild(mLeftArrow);	
		mLeftArrow.setGrowingStarted(true);

		mRightArrow = new Arrow(Arrow.RIGHT, 430, 50, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				if (e.isActionUp()) {					
					// The right arrow stops at the current season's 0-based index.
					if (mIndex < mGA.getGameModel().getSeason()-1) {
						SeasonSelector.this.set(++mIndex);
						SeasonSelector.this.onTouch();
					}					
					return true;
				} 
				return false;
			}				
		};
		mRightArrow.setScale(1);
		mRightArrow.setColor(0, 0, 0);
		this.attachChild(mRightArrow);
		mRightArrow.setGrowingStarted(true);
		
		set(mGA.getGameModel().getSeason()-1);
	}
	
	public void onTouch() {		
	}

	private void set(int index) {
		mIndex = index;
		// The label shows the 1-based number, so index 2 reads "Season 3".
		mLabel.setLabel("Season " + (index + 1));
	}
	
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Arrow touch areas are registered only while shown, and once, so hidden arrows take no
		// touches.
		mScene.unregisterTouchArea(mRightArrow.getTouchSprite());
		mScene.unregisterTouchArea(mLeftArrow.getTouchSprite());
		if (visible) {
			mScene.registerTouchArea(mRightArrow.getTouchSprite());
			mScene.registerTouchArea(mLeftArrow.getTouchSprite());
		}
	}
	
	/**
	 * Returns the 0-based index, the same numbering SeasonMatrix passes to setSeason at startup.
	 */
	public int getSeason() {
		return mIndex;
	}

}
