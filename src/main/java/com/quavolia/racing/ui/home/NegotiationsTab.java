package com.quavolia.racing.ui.home;

import com.quavolia.racing.ui.race.GameActivity;

/**
 * Tab where the user's two driver slots are negotiated.
 */
public class NegotiationsTab extends Tab {

	private HomeScene mScene;
	private GameActivity mGA;

	private NegotiationsTabDrivers mSeat1;
	private NegotiationsTabDrivers mSeat2;

	public NegotiationsTab(HomeScene s, GameActivity ga) {
		super("Negotiations Tab");
		mScene = s;
		mGA = ga;

		// Slots 1 and 2 take the user team's drivers 0 and 1 as they are at construction time.
		mSeat1 = new NegotiationsTabDrivers(1, this, s, ga.getGameModel(), ga.getGameModel().getUserTeam()
				.getDriver(0), ga.getVertexBufferObjectManager());
		mSeat2 = new NegotiationsTabDrivers(2, this, s, ga.getGameModel(), ga.getGameModel().getUserTeam()
				.getDriver(1), ga.getVertexBufferObjectManager());

		mSeat1.setPosition(50f, 140);
		mSeat2.setPosition(1000f, 140);
		attachChild(mSeat1);
		attachChild(mSeat2);
	}

	public boolean isFinished() {
		return mSeat1.isFinished() && mSeat2.isFinished();
	}

	/**
	 * Returns mSeat2 only for mSeat1. Any other argument yields mSeat1.
	 */
	public NegotiationsTabDrivers getOtherNegDriver(NegotiationsTabDrivers t) {
		return t.equals(mSeat1) ? mSeat2 : mSeat1;
	}

	/**
	 * Each slot is emptied and rebuilt from the current model, except a slot the player has
	 * finished after the season, which keeps its choice.
	 */
	public void refresh() {
		for (NegotiationsTabDrivers d : new NegotiationsTabDrivers[] { mSeat1, mSeat2 }) {
			if (!d.isFinished() || !mGA.getGameModel().isSeasonOver()) {
				d.detachAll();
				d.init();
			}
		}
	}

}
