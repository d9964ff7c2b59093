/*
 * Builds the pit-stop panel: four PitstopBox views in a row, a strategy button that switches the
 * driver between strategies 2 and 3, and a help button. Box 0 holds no pitstop and boxes 1 to 3
 * show the driver's pitstops 0 to 2. refreshPitstops reloads that mapping, and refresh redraws the
 * boxes and shows or hides them by strategy. setVisible moves the panel on or off screen and
 * re-registers its touch areas, and refreshAlphas hides the strategy button in qualifying.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PitStopControls extends Entity {

	private RaceModel mRM;
	private RaceDriver mRaceDriver;
	private DriverBoxControls mControls;
	private PitstopBox[] mPitstopBox;
	private RaceScene mRS;
	private StrategyButton mStrategyButton;
	private LabelButton mHelp;

	public PitStopControls(RaceScene raceScene, DriverBoxControls c) {

		mRS = raceScene;
		mRM = c.getRaceModel();
		mRaceDriver = c.getRaceDriver();
		mControls = c;

		final VertexBufferObjectManager vbo = mRM.getGameModel()
				.getGameActivity().getVertexBufferObjectManager();

		mPitstopBox = new PitstopBox[4];

		for (int i = 0; i < mPitstopBox.length; i++) {
			mPitstopBox[i] = new PitstopBox(c, raceScene, mRM.getGameModel()
					.getGameActivity(), vbo);
			// Boxes are spaced 120 apart from x = -40, giving x = -40, 80, 200 and 320.
			mPitstopBox[i].setPosition((i * 120) - 40, 0);
			mPitstopBox[i].setScale(1f);
			this.attachChild(mPitstopBox[i]);
		}

		refreshPitstops();

		// Touches change nothing outside a race. DELETE sets strategy 2, hides box 3 and turns the
		// button into ADD beside box 2; ADD does the reverse with strategy 3. refreshPitstops then
		// reloads the boxes from the driver.
		this.mStrategyButton = new StrategyButton(464, 46, vbo) {

			@Override
			public void onTouch() {
				if (mRM.getType() == SceneEnum.RACE) {
					if (this.getType() == DELETE) {
						setType(ADD, mPitstopBox[2]);
						mPitstopBox[3].setVisible(false);
						// remove it from raceDriver
						mRaceDriver.setStrategy(2);
					} else {
						setType(DELETE, mPitstopBox[3]);
						mPitstopBox[3].setVisible(true);
						// add it to raceDriver
						mRaceDriver.setStrategy(3);
					}
					refreshPitstops();
				}
			}

		};
		// The button starts as DELETE beside box 3, whatever strategy the driver already has.
		mStrategyButton.setType(StrategyButton.DELETE, mPitstopBox[3]);

		this.attachChild(mStrategyButton);

		mHelp = new LabelButton("?", 460, 8, 100, 100, vbo, 1f, 0, 0) {
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (mRM.getGameModel().getGameActivity().isPro()) {
					mRS.showPopup(PopUp.PITSTOPS_PRO);
				} else {
					mRS.showPopup(PopUp.PITSTOPS_LITE);
				}
				return true;
			}
		};
		mHelp.setScale(0.5f);
		this.attachChild(mHelp);

		refresh();
		refreshAlphas();

	}

	public void refreshPitstops() {

		for (int i = 0; i < mPitstopBox.length; i++) {
			// Box 0 gets no pitstop, so box i displays the driver's pitstop i - 1.
			if (i == 0) {
				mPitstopBox[i].setPitstop(null);
			} else {
				mPitstopBox[i].setPitstop(mRaceDriver.getPitstop(i - 1));
			}
		}

		refresh();

	}

	public void refresh() {
		// here we refresh the pitstops
		for (int i = 0; i < mPitstopBox.length; i++) {

			mPitstopBox[i].refresh();

			// Box i is forced visible when i < strategy and hidden when i > strategy, while the
			// box at i == strategy keeps its current visibility. With strategy 2, boxes 0 and 1
			// are shown, box 3 is hidden and box 2 is left as it was.
			if (mRaceDriver.getStrategy() + 1 > i + 1
					&& !mPitstopBox[i].isVisible()) {
				mPitstopBox[i].setVisible(true);
			}

			if (mRaceDriver.getStrategy() + 1 <= i
					&& mPitstopBox[i].isVisible()) {
				mPitstopBox[i].setVisible(false);
			}

			mPitstopBox[i].refreshUI();

		}

	}

	public void refreshAlphas() {

		// this controls whether we display the strategy button or not.
		if (mRM.getType() == SceneEnum.QUALIFYING) {
			this.mStrategyButton.setVisible(false);
		} else {
			this.mStrategyButton.setVisible(true);
		}
	}

	public RaceModel getRaceModel() {
		return mRM;
	}

	public RaceDriver getRaceDriver() {
		return mRaceDriver;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Same off-panel move as AggressionControls. Touch areas are registered only while shown,
		// so a hidden panel's help and strategy buttons take no taps, and once.
		this.setPosition(visible ? 160 : 1160, 0);
		for (PitstopBox psb : mPitstopBox) {
			psb.setVisible(visible);
		}
		mRS.unregisterTouchArea(mHelp.getTouchSprite());
		mRS.unregisterTouchArea(mStrategyButton.getTouchSprite());
		if (visible) {
			mRS.registerTouchArea(mHelp.getTouchSprite());
			mRS.registerTouchArea(mStrategyButton.getTouchSprite());
			mRS.refreshDriverBoxPitstops();
		}
	}

	/**
	 * Toggle drawn beside a pitstop box: a translucent touch sprite that calls onTouch on
	 * touch-up, with a delete icon in DELETE mode and a large plus in ADD mode. onTouch does
	 * nothing here and is overridden by the panel's anonymous subclass.
	 */
	class StrategyButton extends Entity {

		public final static int ADD = 0, DELETE = 1;

		private int mType;
		private Sprite mTouchSprite;
		private Sprite mDelete;
		private CenteredText mAdd;

		public StrategyButton(int x, int y, VertexBufferObjectManager vbo) {
			setPosition(x, y);
			mType = DELETE;

			mTouchSprite = new Sprite(0, 0, 75, 90, GameManager
					.getTexture(1), vbo) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionUp()) {
						onTouch();
						return true;
					} else {
						return false;
					}
				}
			};
			mTouchSprite.setAlpha(0.25f);
			mTouchSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);

			this.attachChild(mTouchSprite);

			mDelete = new Sprite(-62, -52, GameManager
					.getTexture(46), vbo);
			mDelete.setScale(0.5f);
			this.attachChild(mDelete);

			mAdd = new CenteredText(mTouchSprite.getWidth() / 2 - 3,
					mTouchSprite.getHeight() / 2 - 6,
					GameManager.getFont(Fonts.WHITE40_BOLD), "+", vbo);
			mAdd.setScale(3f);
			this.attachChild(mAdd);
		}

		/**
		 * Stores the mode, shows the matching icon and moves the button to the box's right edge,
		 * 70 below the box's y; for box 3 that is x = 320 plus the box width.
		 */
		public void setType(int type, PitstopBox box) {
			mType = type;
			mAdd.setVisible(type == ADD);
			mDelete.setVisible(type != ADD);
			this.setPosition(box.getX() + box.getWidth(), box.getY() + 70);
		}

		public void onTouch() {

		}

		public Sprite getTouchSprite() {
			return mTouchSprite;
		}

		public int getType() {
			return mType;
		}

	}

}
