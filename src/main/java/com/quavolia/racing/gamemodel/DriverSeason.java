/*
 * Records one driver's results for one season, keyed by race index, and derives championship
 * totals from them. While uncompressed, points, wins, total finishing positions, poles and race
 * count are recomputed from the race map on every call. compress() computes them once, caches them
 * in fields and drops the race and target maps. After that the getters return the cached values,
 * and the target methods do nothing or return 0. compareTo reads only those totals, so it behaves
 * the same before and after compression.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents a Driver's Season. Needs to be very compact in size due to
 * high demands on memory.
 */
public class DriverSeason implements Serializable, Comparable<DriverSeason> {

	private Driver mD;
	private GameModel mGM; // optional
	private int mSeason; // optional
	/**
	 * Once set to true it is never reset, and every total getter branches on it.
	 */
	private boolean mCompressed = false;

	// Dropped when compressed
	private HashMap<Integer, Integer> mTargets;
	/**
	 * Maps race index to result; the key is also passed to the points lookup, so it has to be the
	 * race's own index.
	 */
	private HashMap<Integer, DriverSeasonRace> mDriverSeasonRaces;
	private Team mT;

	// Cached totals used once compressed
	private int mPoints, mWins, mTotalPositions, mPoles, mTotalRaces;
	private boolean mIsUserTeam;

	public DriverSeason(Driver driver, GameModel gameModel) {
		super();

		// Just need to save the essentials
		if (gameModel != null) {
			try {
				this.mD = (Driver) driver.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			this.mSeason = gameModel.getSeason();
		}

		this.mGM = gameModel;
		mTargets = new HashMap<Integer, Integer>();
		mDriverSeasonRaces = new HashMap<Integer, DriverSeasonRace>();

		if (gameModel == null) {
			mIsUserTeam = false;
		} else {
			mIsUserTeam = gameModel.getUserTeam().equals(driver.getTeam());
		}
	}

	public void compress() {

		if (!mCompressed) {
			// Calculate points for previous seasons
			mPoints = getPoints();
			mWins = getWins();
			mTotalPositions = getTotalPositions();
			mPoles = getPoles();
			mTotalRaces = mDriverSeasonRaces.size();

			// The totals above are read before the maps are nulled, because the getters still walk
			// the map while mCompressed is false.
			mDriverSeasonRaces = null;
			mTargets = null;
			mCompressed = true;
		}

	}
	
	public boolean isUserTeam() {
		return mIsUserTeam;
	}

	public int getPoints() {
		if (!mCompressed) {
			int points = 0;
			for (int index : mDriverSeasonRaces.keySet()) {
				int pos = mDriverSeasonRaces.get(index).racePosition;
				points += RacingUtils.getPoints(mGM.getSeasonSet(), pos, index);
			}
			return points;
		} else {
			return mPoints;
		}
	}

	public int getWins() {
		if (!mCompressed) {
			int wins = 0;
			for (int index : mDriverSeasonRaces.keySet()) {
				if (mDriverSeasonRaces.get(index).racePosition == 1)
					wins++;
			}
			return wins;
		} else {
			return mWins;
		}
	}

	public int getSeason() {
		return mSeason;
	}

	public HashMap<Integer, Integer> getTargets() {
		return mTargets;
	}

	public HashMap<Integer, DriverSeasonRace> getDriverSeasonRaces() {
		return mDriverSeasonRaces;
	}

	public void addTarget(Race r, int pos) {
		if (!mCompressed)
			mTargets.put(r.getIndex(), pos);
	}

	public int getTarget(Race r) {
		if (!mCompressed)
			return mTargets.get(r.getIndex());
		else
			return 0;
	}

	public Driver getDriver() {
		return mD;
	}

	@Override
	public int compareTo(DriverSeason o) {
		int result = 0;
		if (this.getPoints() > o.getPoints())
			result = -1;
		else if (this.getPoints() < o.getPoints())
			result = 1;
		else if (this.getWins() > o.getWins())
			result = -1;
		else if (this.getWins() < o.getWins())
			result = 1;
		else if (this.getTotalPositions() < o.getTotalPositions())
			result = -1;
		else if (this.getTotalPositions() > o.getTotalPositions())
			result = 1;

		return result;
	}

	public Team getTeam() {
		return mT;
	}

	public void setTeam(Team team) {
		try {
			this.mT = (Team) team.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// The user-team check goes through the game model of the team's driver at slot 0, so that
		// driver must have its game model set.
		mIsUserTeam = team.getDriver(0).getGameModel().getUserTeam().equals(team);
		this.mD.clear();
		this.mT.clear();
	}

	public int getTotalPositions() {
		if (!mCompressed) {
			int positions = 0;
			// Positions of -1 are left out of the sum, so finishes of 2, -1 and 5 total 7.
			for (int race : getDriverSeasonRaces().keySet())
				if (getDriverSeasonRaces().get(race).racePosition != -1)
					positions += getDriverSeasonRaces().get(race).racePosition;
			return positions;
		} else {
			return mTotalPositions;
		}
	}

	public int getPoles() {
		if (!mCompressed) {
			int poles = 0;
			for (int race : getDriverSeasonRaces().keySet())
				if (getDriverSeasonRaces().get(race).qualifyingPosition == 1)
					poles++;
			return poles;
		} else {
			return mPoles;
		}
	}

	public boolean isCompressed() {
		return mCompressed;
	}

	public int getTotalRaces() {
		if (!mCompressed)
			return getDriverSeasonRaces().size();
		else
			return mTotalRaces;
	}
}
