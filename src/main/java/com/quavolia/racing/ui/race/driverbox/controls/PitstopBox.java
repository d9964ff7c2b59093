/*
 * Lets the player choose the lap and tyre compound for one pitstop, or the start tyres when no
 * pitstop is set. Releasing a touch on the back plate switches the compound, and the two arrows
 * move the lap up or down by one. Each handler first checks whether the session is qualifying, and
 * then whether the box is enabled. Touch areas are registered with the race scene through
 * setVisible, so mRS must be set before that first call. Two per-frame handlers animate the
 * feedback: the box makes the lap number pulse after a change, and each arrow fades in a dark
 * flash after a press.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.Pitstop;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class PitstopBox extends Entity {
	/**
	 * Number of frames a lap-number pulse lasts; setLap loads it into mSetLapCounter and eachFrame
	 * counts it down.
	 */
	private int mSetLapCounterReset = 10;
	private Object mCurrentLap;
	private CenteredText mLapText;
	private CenteredText mTyreText;
	private Sprite mBack;
	private PitstopArrow mUpArrow;
	private PitstopArrow mDownArrow;
	private Pitstop mPitstop;
	private boolean mEnabled;
	private DriverBoxControls mControls;

	/**
	 * Frames left in the current pulse; while it is zero, eachFrame leaves the lap text scale
	 * alone.
	 */
	private int mSetLapCounter;

	private static final float LAP_TEXT_SCALE = 1.5f;
	private RaceScene mRS;
	private Rectangle mTyreBack;

	public PitstopBox(DriverBoxControls c, RaceScene rs,
			GameActivity gameActivity,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super();

		mControls = c;
		mEnabled = true;
		mSetLapCounter = 0;

		mRS = rs;

		mLapText = new CenteredText(50, 100,
				GameManager.getFont(Fonts.WHITE40_BOLD), "   ",
				vertexBufferObjectManager);
		mLapText.setScale(LAP_TEXT_SCALE);

		// The back plate acts as the tyre button. On release in a race, while enabled, pro players
		// flip the edited tyres between soft and hard, and the text and scene UI are redrawn.
		// Other players get the driver box's bottom ticker instead. A touch is consumed only on
		// the enabled, non-qualifying path.
		mBack = new Sprite(0, 70, 100, 90, GameManager.getTexture(1),
				vertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRS.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else if (mEnabled) {
						
						if(mControls.getRaceModel().getGameModel().getGameActivity().isPro()){
							if (getType() == Tyres.SOFT) {
								setType(Tyres.HARD);
							} else {
								setType(Tyres.SOFT);
							}
							refreshUI();
							mRS.eachFrameUI();
						}else {
							mControls.getDriverBox().turnOnBottomTicker();
						}
						
						
						return true;
					}
				}
				return false;
			}
		};
		mBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mBack.setColor(0.3137255f, 0.3137255f, 0.3137255f);
		attachChild(mBack);

		mTyreBack = new Rectangle(5, 135, 90, 20, vertexBufferObjectManager);
		mTyreBack.setColor(0, 0, 0);
		attachChild(mTyreBack);

		// Centred on the black tyre strip, so x works out to 5 + 90 / 2 = 50, the same centre as
		// the lap text.
		mTyreText = new CenteredText(mTyreBack.getX() + mTyreBack.getWidth()
				/ 2, mTyreBack.getY() + 6,
				GameManager.getFont(Fonts.TABLE_FONT), "      ",
				vertexBufferObjectManager);
		mTyreText.setScale(0.75f);
		attachChild(mTyreText);

		mUpArrow = new PitstopArrow(this, 0, 10, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRS.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else if (mPitstop != null && mEnabled) {
						mPitstop.addLap(1);
						setLap(mPitstop.getLap());
						arrowHit();
						return true;
					}
				}
				return false;
			}

		};
		mUpArrow.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mUpArrow);

		mDownArrow = new PitstopArrow(this, 0, 160, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
						mRS.showPopup(PopUp.BLOCK_PITSTOPS_QUALY);
					} else if (mPitstop != null && mEnabled
							&& (mPitstop.getLap() - 1) >= mControls.getRaceDriver().getLaps()) {
						mPitstop.addLap(-1);
						setLap(mPitstop.getLap());
						arrowHit();
						return true;
					}
				}

				return false;
			}

		};
		// Both arrow sprites turn about the centre set from the arrow's 100 by 60 size, so the
		// down arrow points the other way without moving.
		mDownArrow.getArrowSprite().setRotation(180);
		mDownArrow.getRedArrowSprite().setRotation(180);
		mDownArrow.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mDownArrow);

		setVisible(true);

		attachChild(mLapText);

		// Runs eachFrame once per engine frame to drive the lap-number pulse.
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				eachFrame();
			}

		});

	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Unregistered first, so showing an already shown box does not register it twice.
		mRS.unregisterTouchArea(mBack);
		mRS.unregisterTouchArea(mUpArrow);
		mRS.unregisterTouchArea(mDownArrow);
		if (visible) {
			mRS.registerTouchArea(mBack);
			mRS.registerTouchArea(mUpArrow);
			mRS.registerTouchArea(mDownArrow);
		}
	}

	/**
	 * Sets the pitstop edited by this box; with null the start tyres are
	 * edited instead.
	 * 
	 * @param pit
	 *            the pitstop, or null
	 */
	public void setPitstop(Pitstop pit) {
		mPitstop = pit;
		// Start tyres have no lap, so both white and dark arrow sprites are hidden.
		if (mPitstop == null) {
			mUpArrow.getArrowSprite().setVisible(false);
			mDownArrow.getArrowSprite().setVisible(false);
			mUpArrow.getRedArrowSprite().setVisible(false);
			mDownArrow.getRedArrowSprite().setVisible(false);
		}
		refreshUI();
	}

	public void refreshUI() {

		// Any compound other than soft is shown as hard on a black strip.
		if (getType() == Tyres.SOFT) {
			mTyreText.setText("SOFT");
			mTyreBack.setColor(Tyres.SOFT_COLOUR);
		} else {
			mTyreText.setText("HARD");
			mTyreBack.setColor(0, 0, 0);
		}

		// Without a pitstop the lap reads as a dash.
		if (mPitstop == null) {
			mLapText.setText("-");
		} else {
			mLapText.setText(String.valueOf(mPitstop.getLap()));
		}
	}

	private void setLap(int pLap) {
		mLapText.setText(String.valueOf(pLap));
		// Restarts the pulse from its first frame after an arrow press.
		mSetLapCounter = mSetLapCounterReset;
	}

	private void eachFrame() {
		if (mSetLapCounter > 0) {
			float tempCounter;
			// The first frame after setLap gives 10 - 10 = 0, keeping scale 1.5. Counter values 9
			// down to 1 then add 9/40 to 1/40, shrinking from 1.725 to 1.525.
			if (mSetLapCounter < mSetLapCounterReset) {
				tempCounter = mSetLapCounter;
			} else {
				tempCounter = mSetLapCounterReset
						- mSetLapCounter;
			}

			mLapText.setScale(LAP_TEXT_SCALE + (tempCounter / 40));
			mSetLapCounter--;

		}
	}

	/**
	 * The compound being edited: the controlled driver's start tyres when no pitstop is set,
	 * otherwise the pitstop's tyres. setType writes to the same target.
	 */
	private int getType() {

		if (mPitstop == null) {
			return mControls.getRaceDriver().getStartTyres().getType();
		} else {
			return mPitstop.getTyres().getType();
		}

	}

	private void setType(int type) {
		if (mPitstop == null) {
			mControls.getRaceDriver().getStartTyres().setType(type);
		} else {
			mPitstop.getTyres().setType(type);
		}
	}

	/**
	 * Dims the parts to show the state, but only mEnabled gates the touch handlers. Qualifying is
	 * refused whatever the state.
	 */
	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
		mBack.setAlpha(enabled ? 1f : 0.25f);
		mUpArrow.getArrowSprite().setAlpha(enabled ? 1f : 0.25f);
		mDownArrow.getArrowSprite().setAlpha(enabled ? 1f : 0.25f);
		mLapText.setAlpha(enabled ? 1f : 0.25f);
		mTyreBack.setAlpha(enabled ? 1 : 0.4f);
		mTyreText.setAlpha(enabled == false ? 0.65f : 1f);
	}

	/**
	 * Enables or disables the controls depending on the session type and the
	 * pitstop lap, and updates the shown lap.
	 */
	public void refresh() {

		// Disables the box in qualifying, once the pitstop's lap is below its driver's completed
		// laps, or for start tyres after the driver has started. It is re-enabled only in a race,
		// and setEnabled runs only when the state changes.
		if ((mControls.getRaceModel().getType() == SceneEnum.QUALIFYING)
				|| (mPitstop != null && mPitstop.getLap() < mPitstop
						.getRaceDriver().getLaps())
				|| (mPitstop == null && mControls.getRaceDriver().hasStarted())
				|| (mPitstop == null && mControls.getRaceDriver().hasStarted())) {
			if (mEnabled) {
				setEnabled(false);
			}
		} else if (mControls.getRaceModel().getType() == SceneEnum.RACE && !mEnabled) {
			setEnabled(true);
		}

		// Keeps the shown lap in step with laps changed elsewhere, replacing the text only when it
		// differs.
		if (mPitstop != null) {
			String stringPit = String.valueOf(mPitstop.getLap());
			if (mPitstop != null && !mLapText.getText().equals(stringPit)) {
				mLapText.setText(stringPit);
			}
		}

	}

	/**
	 * The arrow itself is an invisible 100 by 60 sprite used as the touch area. Its white sprite
	 * and black-tinted copy are attached to the parent box at the same position.
	 */
	class PitstopArrow extends Sprite {

		/**
		 * Number of frames a press flash lasts.
		 */
		private int mResetCount = 20;
		private Sprite mSprite;
		private Sprite mRedSprite;
		private int mCounter;

		public PitstopArrow(Entity pParentEntity, float pX, float pY,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, 100, 60, GameManager.getTexture(1),
					pVertexBufferObjectManager);
			setVisible(false);

			mSprite = new Sprite(pX, pY, GameManager.getTexture(85),
					pVertexBufferObjectManager);
			mSprite.setRotationCenter(getWidth() / 2, getHeight() / 2);
			mSprite.setColor(new Color(1, 1, 1));
			mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			mRedSprite = new Sprite(pX, pY,
					GameManager.getTexture(85),
					pVertexBufferObjectManager);
			mRedSprite.setRotationCenter(getWidth() / 2, getHeight() / 2);
			mRedSprite
					.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			pParentEntity.attachChild(mSprite);
			pParentEntity.attachChild(mRedSprite);

			mRedSprite.setColor(new Color(0, 0, 0));

			registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void reset() {

				}

				@Override
				public void onUpdate(float pSecondsElapsed) {
					eachFrame();
				}

			});

			// The black copy starts fully transparent and appears only during a flash.
			mRedSprite.setAlpha(0f);
			mCounter = 0;

		}

		public Sprite getArrowSprite() {
			return mSprite;
		}

		public Sprite getRedArrowSprite() {
			return mRedSprite;
		}

		public void arrowHit() {
			mCounter = mResetCount;
		}

		/**
		 * Fades the black overlay from alpha 20/20 = 1 down to 1/20 = 0.05, one step per frame.
		 */
		public void eachFrame() {
			if (mCounter > 0) {
				mRedSprite.setAlpha((float) mCounter / mResetCount);
				mCounter--;
			}
		}

	}

	/**
	 * Width of the back plate, 100, cast to int.
	 */
	public int getWidth() {
		return (int) (mBack.getWidth());
	}

}
