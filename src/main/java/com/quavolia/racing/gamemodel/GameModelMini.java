/*
 * Snapshot summary of a game, built from a GameModel: the user team, its points and position, the
 * season, a one-based race number and the calendar length. The number fields do not follow later
 * changes to the game.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public class GameModelMini implements Serializable {

	private Team mTeam;
	private int mPoints;
	private int mPos;
	private int mSeason;
	private int mRace;
	private int mTotalRaces;

	public GameModelMini(GameModel g) {
		mTeam = g.getUserTeam();
		mPoints = mTeam.getPoints();
		mPos = mTeam.getPosition();
		mSeason = g.getSeason();
		mRace = g.getRaceIndex() + 1;
		mTotalRaces = g.getRaces().length;
	}

	public Team getTeam() {
		return mTeam;
	}

	public int getPoints() {
		return mPoints;
	}

	public int getPosition() {
		return mPos;
	}

	public int getSeason() {
		return mSeason;
	}

	public int getRace() {
		return mRace;
	}

	public int getTotalRaces() {
		return mTotalRaces;
	}

}
