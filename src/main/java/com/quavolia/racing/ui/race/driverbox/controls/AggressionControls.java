/*
 * Builds the driver-orders panel: two sliders that set the driver's aggression and blocking on a 0
 * to 20 scale, plus a help button. Each slider's release handler writes to the RaceDriver only
 * during a race outside a safety car period. Its up handler shows a popup explaining why orders
 * are refused in qualifying or under the safety car. refresh maps the driver's stored values back
 * onto the sliders, and setVisible moves the whole panel between its shown and parked positions.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AggressionControls extends Entity {

	private LabelButton mHelp;

	private RaceModel mRM;
	private RaceDriver mRaceDriver;
	private DriverBoxControls mControls;
	private Slider mAggressionSlider, mBlockingSlider;
	private RaceScene mRaceScene;

	public AggressionControls(final RaceScene s, DriverBoxControls c) {

		mRaceScene = s;
		mRM = c.getRaceModel();
		mRaceDriver = c.getRaceDriver();
		mControls = c;

		final VertexBufferObjectManager vbo = mRM.getGameModel()
				.getGameActivity().getVertexBufferObjectManager();

		this.mAggressionSlider = new Slider("Aggression", "ease off", "push",
				s, this.mRM.getGameModel().getGameActivity(), vbo) {

			@Override
			public boolean onRelease(float value) {
				// mControls.getRaceModel() is the same object as mRM, since DriverBoxControls sets
				// its model only in its constructor; a false return reports that the order was not
				// applied.
				if (mControls.getRaceModel().getType() == SceneEnum.RACE
						&& !mRM.isInSafetyCarPeriod()) {
					// The slider's 0 to 1 value is scaled to the driver's integer range, so 0.43
					// gives round(8.6) = 9.
					mRaceDriver.setAggression(Math.round(20f * value));
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onUp() {
				// Qualifying is checked first, so its popup takes priority; in a race with no
				// safety car, nothing is shown.
				if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
					mRaceScene.showPopup(PopUp.BLOCK_DRIVER_ORDERS_QUALY);
				} else if (mRM.isInSafetyCarPeriod()) {
					mRaceScene.showPopup(PopUp.BLOCK_DRIVER_ORDERS_RACE);
				}
			}

		};
		this.mBlockingSlider = new Slider("Blocking", "normal", "extreme", s,
				this.mRM.getGameModel().getGameActivity(), vbo) {

			@Override
			public boolean onRelease(float value) {
				if (mControls.getRaceModel().getType() == SceneEnum.RACE
						&& !mRM.isInSafetyCarPeriod()) {
					mRaceDriver.setBlocking(Math.round(20f * value));
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onUp() {
				if (mControls.getRaceModel().getType() == SceneEnum.QUALIFYING) {
					mRaceScene.showPopup(PopUp.BLOCK_DRIVER_ORDERS_QUALY);
				} else if (mRM.isInSafetyCarPeriod()) {
					mRaceScene.showPopup(PopUp.BLOCK_DRIVER_ORDERS_RACE);
				}
			}

		};

		this.mAggressionSlider.setPosition(0, 75);
		this.mBlockingSlider.setPosition(0, 180);

		this.attachChild(mAggressionSlider);
		this.attachChild(mBlockingSlider);

		// Registered as a touch area once here, whereas PitStopControls registers its help button
		// each time it is shown.
		this.mHelp = new LabelButton("?", 458, 8, 100, 100, vbo, 1f, 0, 0) {
			@Override
			public boolean onUp(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mRaceScene.showPopup(PopUp.DRIVER_ORDERS);
				return true;
			}
		};
		mHelp.setScale(0.5f);
		s.registerTouchArea(mHelp.getTouchSprite());
		this.attachChild(mHelp);

		refresh();
	}

	public void refresh() {
		// Outside a race the aggression slider sits at the midpoint, while blocking always mirrors
		// the driver; a stored 9 shows as 0.45.
		if (mRM.getType() == SceneEnum.RACE) {
			this.mAggressionSlider.setSlider(mControls.getRaceDriver()
					.getAggression() / 20f);
		} else {
			this.mAggressionSlider.setSlider(0.5f);
		}
		this.mBlockingSlider.setSlider(mControls.getRaceDriver().getBlocking() / 20f);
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
		// x = 1160 parks the panel off to the right, the same offset PitStopControls uses.
		this.setPosition(visible ? 160 : 1160, 0);
		this.mAggressionSlider.setVisible(visible);
		this.mBlockingSlider.setVisible(visible);
	}

}
