/*
 * Lays out one driver's control area: a grey backing panel, two tab labels in a 100-wide left
 * column (driver orders above, pit stops below) and the two panels they switch between. Hidden
 * sprites over each tab are registered on the RaceScene and react on touch-up. They show one
 * panel, hide the other and restyle the tabs through refreshButtons. Both panels are built with
 * this object and read the race model and driver through its getters.
 */
package com.quavolia.racing.ui.race.driverbox.controls;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBoxControls extends Entity {

	public static int WIDTH = DriverBox.WIDTH, HEIGHT = 290;

	private ControlButton mAggControlBack, mPitstopsBack;
	private AggressionControls mAggControls;
	private PitStopControls mPitStopControls;
	private Rectangle mBack;
	private CenteredSprite mAggControlButton, mPitstopsButton;
	private DriverBox mDriverBox;
	private RaceModel mRM;
	private RaceDriver mRaceDriver;

	public DriverBoxControls(final RaceScene s, final DriverBox d) {

		mDriverBox = d;
		mRM = d.getRaceModel();
		mRaceDriver = d.getRaceDriver();

		final VertexBufferObjectManager vbo = mRM.getGameModel()
				.getGameActivity().getVertexBufferObjectManager();

		mBack = new Rectangle(100, 0, WIDTH - 100, 230, vbo);
		mBack.setColor(0.54901963f, 0.54901963f, 0.54901963f);

		this.attachChild(mBack);

		mAggControlBack = new ControlButton("DRIVER\nORDERS", 0, 0, 100, 95,
				vbo);
		mAggControlBack.setColor(0.54901963f, 0.54901963f, 0.54901963f);
		// The top tab scales about its bottom-right corner and the bottom tab about its top-right,
		// so a shrunken tab keeps touching the backing panel and the shared seam at y = 95.
		mAggControlBack.setScaleCenter(mAggControlBack.mRec.getWidth(),
				mAggControlBack.mRec.getHeight());
		this.attachChild(mAggControlBack);

		mPitstopsBack = new ControlButton("  PIT\n  STOPS", 0, 95, 100, 95,
				vbo);
		mPitstopsBack.setColor(0.54901963f, 0.54901963f, 0.54901963f);
		mPitstopsBack.setScaleCenter(mPitstopsBack.mRec.getWidth(), 0);

		this.attachChild(mPitstopsBack);

		// Both panels call this object's getters in their constructors, so mRM and mRaceDriver
		// must already be set here.
		mAggControls = new AggressionControls(s, this);
		mPitStopControls = new PitStopControls(s, this);
		// Hiding both and then showing pit stops makes pit stops the starting tab, matching the
		// tab styling applied next.
		mAggControls.setVisible(false);
		mPitStopControls.setVisible(false);

		mPitStopControls.setVisible(true);

		refreshButtons(mPitstopsBack, mAggControlBack);

		// Any action other than touch-up returns false, leaving the event unhandled.
		mAggControlButton = new CenteredSprite(50, 44, GameManager
				.getTexture(0), vbo) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float arg1, float arg2) {
				if (pSceneTouchEvent.isActionUp()) {
					mAggControls.setVisible(true);
					mPitStopControls.setVisible(false);
					refreshButtons(mAggControlBack, mPitstopsBack);
				} else {
					return false;
				}

				return true;
			}

		};
		this.mAggControlButton.setScale(0.4f);
		this.mAggControlButton.setColor(0f, 0f, 0f);
		this.mAggControlButton.setVisible(false);

		this.mPitstopsButton = new CenteredSprite(50, 148, GameManager
				.getTexture(0), vbo) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float arg1, float arg2) {
				if (pSceneTouchEvent.isActionUp()) {
					mAggControls.setVisible(false);
					mPitStopControls.setVisible(true);
					refreshButtons(mPitstopsBack, mAggControlBack);
				} else {
					return false;
				}

				return true;
			}

		};
		this.mPitstopsButton.setScale(0.4f);
		this.mPitstopsButton.setColor(0f, 0f, 0f);
		this.mPitstopsButton.setVisible(false);

		s.registerTouchArea(mAggControlButton);
		s.registerTouchArea(mPitstopsButton);

		this.attachChild(mAggControls);
		this.attachChild(mAggControlButton);
		this.attachChild(mPitStopControls);
		this.attachChild(mPitstopsButton);

	}

	public DriverBox getDriverBox() {
		return mDriverBox;
	}

	/**
	 * The active tab gets full scale and the lighter grey, the inactive one 0.9 scale and a darker
	 * grey; only the inner rectangle is recolored.
	 */
	public void refreshButtons(ControlButton on, ControlButton off) {
		on.setScale(1f);
		on.mRec.setColor(0.54901963f, 0.54901963f, 0.54901963f);
		off.setScale(0.9f);
		off.mRec.setColor(0.3137255f, 0.3137255f, 0.3137255f);
	}

	public RaceModel getRaceModel() {
		return mRM;
	}

	public RaceDriver getRaceDriver() {
		return mRaceDriver;
	}

	public PitStopControls getPitStopControls() {
		return mPitStopControls;
	}

	/**
	 * Tab label: a rectangle of the given size placed at (x, y), with text scaled to 0.55 and
	 * offset up-left of the rectangle's origin; mRec is public so the outer class can set its
	 * color and scale center.
	 */
	private class ControlButton extends Entity {

		public Rectangle mRec;

		private ControlButton(String text, float x, float y, int width,
				int height, VertexBufferObjectManager vbo) {
			this.setPosition(x, y);

			mRec = new Rectangle(0, 0, width, height, vbo);
			this.attachChild(mRec);

			Text t = new Text(-27, -5, GameManager.getFont(Fonts.WHITE40_BOLD),
					text, vbo);
			t.setScale(0.55f);
			mRec.attachChild(t);
		}

		public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			return false;
		}

	}

}
