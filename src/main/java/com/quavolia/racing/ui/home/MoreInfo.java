/*
 * Shows one driver in detail: a label with left and right arrows, traits and loyalty buttons, and
 * three sub-panels for details, ability history and relationships. setDriver pushes the chosen
 * driver to every child and logs a screen view. The arrows step through the model's full driver
 * array and wrap at both ends.
 */
package com.quavolia.racing.ui.home;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.ui.home.overview.DriverLabelButton;
import com.quavolia.racing.ui.home.overview.StatButton;
import com.quavolia.racing.ui.home.overview.TeamOverview;
import com.quavolia.racing.ui.home.overview.TraitsButton;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.PopUp;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MoreInfo extends Entity {

	private HomeScene mScene;
	private GameActivity mGA;

	private DriverLabelButton mDriverLabelButton;
	private TraitsButton mTraits;
	private StatButton mLoyalty;

	private DriverMoreInfo mDriverMoreInfo;
	private DriverAbilityHistory mDriverAbilityHistory;
	private DriverRelationships mDriverRelationships;

	private Driver mCurrentDriver;

	public MoreInfo(HomeScene s, GameActivity ga) {
		VertexBufferObjectManager v = ga.getVertexBufferObjectManager();
		mScene = s;
		mGA = ga;

		// Placed at x 370 (670 - 300).
		mDriverLabelButton = new DriverLabelButton(TeamOverview.GAME, mGA, true, mScene, "                   ", Math.round(670f) - 300, 40, 580,
				100, v, 1f, 0, 0) {
			@Override
			public void onLeftArrowUp() {
				Driver[] drivers = mGA.getGameModel().getDrivers();
				// Left from index 0 wraps to the last driver. If the current driver is not in the
				// array, indexOf gives -1, which also leads to the last driver.
				int index = Arrays.asList(drivers).indexOf(mCurrentDriver);
				if (index > 0) {
					MoreInfo.this.setDriver(drivers[index - 1]);
				} else {
					MoreInfo.this.setDriver(drivers[drivers.length - 1]);
				}
			}

			@Override
			public void onRightArrowUp() {
				Driver[] drivers = mGA.getGameModel().getDrivers();
				int index = Arrays.asList(drivers).indexOf(mCurrentDriver);
				// Right from the last index wraps to 0. An index of -1 passes the test and also
				// lands on drivers[0].
				if (index < drivers.length - 1) {
					MoreInfo.this.setDriver(drivers[index + 1]);
				} else {
					MoreInfo.this.setDriver(drivers[0]);
				}
			}
		};
		attachChild(mDriverLabelButton);

		// Placed 100 to the right of the label's scaled touch sprite and 30 above it.
		mTraits = new TraitsButton("TRAITS", "",
				(int) (mDriverLabelButton.getX() + mDriverLabelButton.getTouchSprite().getWidthScaled() + 100),
				(int) mDriverLabelButton.getY() - 30, v, 1f);
		mTraits.setScale(0.8f);
		attachChild(mTraits);

		mLoyalty = new StatButton("LOYALTY", "          ", mTraits.getX()
				+ mTraits.getSprite().getWidthScaled() + 10, mTraits.getY(), v, 1f) {

			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.LOYALTY);
			}

		};
		mLoyalty.setScale(0.8f);
		attachChild(mLoyalty);

		// Only the loyalty sprite is registered here; touching it shows the loyalty popup.
		s.registerTouchArea(mLoyalty.getSprite());

		mDriverMoreInfo = new DriverMoreInfo(s, ga.getGameModel());
		mDriverMoreInfo.setPosition(10, 280);
		attachChild(mDriverMoreInfo);

		mDriverAbilityHistory = new DriverAbilityHistory(s, ga.getGameModel());
		mDriverAbilityHistory.setPosition(1120, 280);
		attachChild(mDriverAbilityHistory);

		mDriverRelationships = new DriverRelationships(s, ga.getGameModel());
		mDriverRelationships.setPosition(1120, 700);
		attachChild(mDriverRelationships);
	}

	public void setDriver(Driver d) {
		Tracker t = mGA.getTracker(GameActivity.TrackerName.APP_TRACKER);
		t.setScreenName("More Info Tab");
		t.send(new HitBuilders.AppViewBuilder().build());

		// The current driver is stored so the arrow handlers can find its position.
		mCurrentDriver = d;
		mDriverLabelButton.setDriver(d);
		mTraits.setDriver(d);
		mLoyalty.setStat(d.getLoyalty() + "");
		mDriverMoreInfo.setDriver(d);
		mDriverAbilityHistory.setDriver(d);
		mDriverRelationships.setDriver(d);
	}

	public void onBack() {

	}

}
