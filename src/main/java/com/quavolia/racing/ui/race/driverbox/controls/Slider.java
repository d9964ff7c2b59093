/*
 * Draws a horizontal track with a title and, when both end labels are given, a label at each end.
 * A touch is converted to an x relative to the slider and snapped to one of mSteps + 1 evenly
 * spaced stops. The stop is offered to onRelease as a fraction of WIDTH, and the knob moves only
 * if onRelease returns true. Pressing the transparent back plate jumps the knob to a stop, and
 * dragging the hidden knob moves it stop by stop. A release on either calls onUp. setLocked stops
 * both from acting, and setVisible re-registers the two touch areas with the race scene.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stepped horizontal slider with a title and optional labels at both ends.
 */
public class Slider extends Entity {

	/**
	 * Track length in pixels; also the scale that turns positions into fractions.
	 */
	public static int WIDTH = 350;

	private CenteredSprite mSliderSprite;
	private CenteredSprite mSliderSpriteBack;
	/**
	 * Number of intervals along the track, giving nine stops from 0 to WIDTH.
	 */
	private int mSteps = 8;
	private RaceScene mRaceScene;
	private Sprite mSliderBack;

	private Rectangle mRectangle;
	private boolean mLocked;

	public Slider(String pName, RaceScene pRaceScene, GameActivity gameActivity,
			VertexBufferObjectManager vertexBufferObjectManager) {
		this(pName, null, null, pRaceScene, gameActivity,
				vertexBufferObjectManager);
	}

	public Slider(String pName, String pLeftName, String pRightName,
			RaceScene pRaceScene, GameActivity gameActivity,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super();

		mRaceScene = pRaceScene;
		mLocked = false;

		CenteredText titleText = new CenteredText(WIDTH / 2, -34,
				GameManager.getFont(Fonts.WHITE40_BOLD), pName.toUpperCase(),
				vertexBufferObjectManager);
		titleText.setScale(0.8f);
		attachChild(titleText);

		if (pLeftName != null && pRightName != null) {
			CenteredText left = new CenteredText(0, -25,
					GameManager.getFont(Fonts.WHITE40_BOLD), pLeftName,
					vertexBufferObjectManager);
			left.setScale(0.6f);
			left.setColor(0.8f, 0.8f, 0.8f);
			attachChild(left);

			CenteredText right = new CenteredText(WIDTH, -25,
					GameManager.getFont(Fonts.WHITE40_BOLD), pRightName,
					vertexBufferObjectManager);
			right.setScale(0.6f);
			right.setColor(0.8f, 0.8f, 0.8f);
			attachChild(right);
		}

		mSliderBack = new Sprite(0, -50, GameManager.getTexture(1),
				vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// While locked, every touch returns false and nothing moves.
				if (!mLocked) {

					if (pSceneTouchEvent.isActionDown()) {
						float newX = pSceneTouchEvent.getX()
								- Slider.this.convertLocalToSceneCoordinates(0, 0)[0];

						// A press outside 0..WIDTH is still consumed but moves nothing.
						if (newX >= 0 && newX <= WIDTH) {
							float x = newX / WIDTH;
							// A press at local x 100 gives 100 / 350 = 0.2857, and 8 * 0.2857 =
							// 2.29 rounds to stop 2. Stop 2 is at 87.5 px and reports 0.25.
							int i = Math.round(mSteps * x);
							// Each step is WIDTH / mSteps, 43.75 px, so step 8 sits at 350 and
							// reports 1.
							float stepX = ((float) WIDTH / mSteps) * i;
							if(onRelease(stepX / WIDTH)){
								mSliderSpriteBack
									.setPosition(stepX, mSliderSpriteBack.getY());
							}
						}
						return true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUp();
						return true;
					}

				}
				return false;
			}
		};
		mSliderBack.setWidth(WIDTH);
		mSliderBack.setHeight(100);
		mSliderBack.setColor(0, 0, 0, 0);

		mSliderSprite = new CenteredSprite(0, 0,
				GameManager.getTexture(49),
				vertexBufferObjectManager);
		// The hidden knob is the drag handle. Its setPosition override carries the visible knob
		// along, so every move of one moves both.
		mSliderSpriteBack = new CenteredSprite(0, 0,
				GameManager.getTexture(0),
				vertexBufferObjectManager) {

			@Override
			public void setPosition(float pX, float pY) {
				super.setPosition(pX, pY);
				mSliderSprite.setPosition(pX, pY);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!mLocked) {
					// Only move events are handled here, so the first press is taken by the back
					// plate.
					if (pSceneTouchEvent.isActionMove()) {
						float newX = pSceneTouchEvent.getX()
								- Slider.this.convertLocalToSceneCoordinates(0, 0)[0];

						if (newX >= 0 && newX <= WIDTH) {
							float x = newX / WIDTH;
							int i = Math.round(mSteps * x);
							float stepX = ((float) WIDTH / mSteps) * i;
							if(onRelease(stepX / WIDTH)){
								// does the update
								mSliderSpriteBack.setPosition(stepX, getY());
							}
						}
						return true;
					} else if (pSceneTouchEvent.isActionUp()) {
						onUp();
						return true;
					}
					
				}
				return false;
			}
		};

		mSliderSprite.setScale(0.75f);
		mSliderSpriteBack.setScale(0.6f);
		mSliderSpriteBack.setVisible(false);

		// Track bar 8 px tall, offset by -4 so it is centred on the knobs' y of 0.
		mRectangle = new Rectangle(0, -4, WIDTH, 8, vertexBufferObjectManager);
		mRectangle.setColor(0.5f, 0.5f, 0.5f);
		
		pRaceScene.registerTouchArea(mSliderSpriteBack);
		pRaceScene.registerTouchArea(mSliderBack);

		attachChild(mRectangle);
		attachChild(mSliderBack);
		attachChild(mSliderSpriteBack);
		attachChild(mSliderSprite);

	}
	
	public void setLocked(boolean pLocked){
		mLocked = pLocked;
	}
	
	/**
	 * Get's called when slider moves
	 * 
	 * @param position
	 *            the new position as a fraction of the width
	 * @return whether the slider should move to the position
	 */
	public boolean onRelease(float position) {
		// The default refuses every position, so the knob moves only in subclasses that return
		// true.
		return false;
	}
	
	/**
	 * Get's called when the touch is released
	 */
	public void onUp() {
	}

	/**
	 * Sets the position of the slider
	 * 
	 * @param pX
	 *            the position as a fraction of the width
	 */
	public void setSlider(float pX) {
		// Places the knob directly, without snapping or calling onRelease: 0.5 puts it at 175.
		mSliderSpriteBack.setPosition(WIDTH * pX, mSliderSpriteBack.getY());
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Unregistered first, so showing an already shown slider does not register it twice.
		mRaceScene.unregisterTouchArea(mSliderSpriteBack);
		mRaceScene.unregisterTouchArea(mSliderBack);
		if (visible) {
			mRaceScene.registerTouchArea(mSliderSpriteBack);
			mRaceScene.registerTouchArea(mSliderBack);
		}

	}

}
