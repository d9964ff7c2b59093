package com.quavolia.racing.ui.home;

import com.quavolia.racing.ui.race.GameActivity;

/**
 * Tab where the user's two driver slots are negotiated.
 */
public class NegotiationsTab extends Tab {

	private HomeScene mScene;
	private GameActivity mGA;

	private NegotiationsTabDrivers mD1;
	private NegotiationsTabDrivers mD2;

	public NegotiationsTab(HomeScene s, GameActivity ga) {
		super("Negotiations Tab");
		mScene = s;
		mGA = ga;

		// Slots 1 and 2 take the user team's drivers 0 and 1 as they are at construction time.
		mD1 = new NegotiationsTabDrivers(1, this, s, ga.getGameModel(), ga.getGameModel().getUserTeam()
				.getDriver(0), ga.getVertexBufferObjectManager());
		mD2 = new NegotiationsTabDrivers(2, this, s, ga.getGameModel(), ga.getGameModel().getUserTeam()
				.getDriver(1), ga.getVertexBufferObjectManager());

		mD1.setPosition(50f, 140);
		mD2.setPosition(1000f, 140);
		attachChild(mD1);
		attachChild(mD2);
	}

	public boolean isFinished() {
		return mD1.isFinished() && mD2.isFinished();
	}

	/**
	 * Returns mD2 only for mD1. Any other argument yields mD1.
	 */
	public NegotiationsTabDrivers getOtherNegDriver(NegotiationsTabDrivers t) {
		return t.equals(mD1) ? mD2 : mD1;
	}

	/**
	 * Each slot is emptied and rebuilt from the current model, except a slot the player has
	 * finished after the season, which keeps its choice.
	 */
	public void refresh() {
		for (NegotiationsTabDrivers d : new NegotiationsTabDrivers[] { mD1, mD2 }) {
			if (!d.isFinished() || !mGA.getGameModel().isSeasonOver()) {
				d.detachAll();
				d.init();
			}
		}
	}

}
