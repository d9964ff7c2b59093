package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;

/**
 * One team's results for season mS, built from its two driver seasons. The natural order is
 * standings order, best first.
 */
public class TeamSeason implements Comparable<TeamSeason> {

	private GameModel mGM;
	
	private Team mT;
	
	private DriverSeason mD1DS;
	private DriverSeason mD2DS;
	
	private int mS;
	
	public TeamSeason(Team t, GameModel gm, int s) {
		mGM = gm;
		mT = t;
		mS = s;
	}
	
	public DriverSeason getDriverSeason1() {
		return mD1DS;
	}
	
	public DriverSeason getDriverSeason2() {
		return mD2DS;
	}
	
	public Team getTeam() {
		return mT;
	}
	
	/**
	 * Race count comes from driver 1 alone.
	 */
	public int getPositionsLength() {
		return mD1DS.getTotalRaces();
	}
	
	/**
	 * The first call fills driver 1. Every later call replaces driver 2.
	 */
	public void addDriverSeason(DriverSeason ds) {
		if (mD1DS == null)
			mD1DS = ds;
		else
			mD2DS = ds;
	}


	/**
	 * Points are ranked descending, then lower total positions, then lower season target, then
	 * more wins. Both driver seasons must be added first, or the sums throw NullPointerException.
	 */
	@Override
	public int compareTo(TeamSeason t) {
		
		int result = 0;
		
		if (getPoints() > t.getPoints())
			result = -1;
		else if (getPoints() < t.getPoints())
			result = 1;
		else if (getTotalPositions() < t.getTotalPositions())
			result = -1;
		else if (getTotalPositions() > t.getTotalPositions())
			result = 1;
		else if (getSeasonTarget() < t.getSeasonTarget())
			result = -1;
		else if (getSeasonTarget() > t.getSeasonTarget())
			result = 1;
		else if (getWins() > t.getWins())
			result = -1;
		else if (getWins() < t.getWins())
			result = 1;
		
		return result;
	}
	
	public int getSeasonTarget() {
		return mT.getSeasonTarget(mS);
	}
	
	public int getWins() {
		return mD1DS.getWins() + mD2DS.getWins();
	}
	
	
	public int getPoints() {
		return mD1DS.getPoints() + mD2DS.getPoints();
	}
	
	public int getTotalPositions() {
		return mD1DS.getTotalPositions() + mD2DS.getTotalPositions();
	}
}
