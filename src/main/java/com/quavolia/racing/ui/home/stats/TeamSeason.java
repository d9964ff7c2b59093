/*
 * Collects one team's results for one season from its driver seasons, added one at a time. Points,
 * wins and total positions are sums over both drivers, so both driver seasons must be added before
 * those getters or compareTo are called. The season target comes from the team for the stored
 * season number.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;

/**
 * One team's results for season mSeason, built from its two driver seasons. The natural order is
 * standings order, best first.
 */
public class TeamSeason implements Comparable<TeamSeason> {

	private GameModel mGM;
	
	private Team mTeam;
	
	private DriverSeason mDriver1Season;
	private DriverSeason mDriver2Season;
	
	private int mSeason;
	
	public TeamSeason(Team t, GameModel gm, int s) {
		mGM = gm;
		mTeam = t;
		mSeason = s;
	}
	
	public DriverSeason getDriverSeason1() {
		return mDriver1Season;
	}
	
	public DriverSeason getDriverSeason2() {
		return mDriver2Season;
	}
	
	public Team getTeam() {
		return mTeam;
	}
	
	/**
	 * The race count is read from the first driver season alone.
	 */
	public int getPositionsLength() {
		return mDriver1Season.getTotalRaces();
	}
	
	/**
	 * The first call fills slot 1 and every later call overwrites slot 2.
	 */
	public void addDriverSeason(DriverSeason ds) {
		if (mDriver1Season == null)
			mDriver1Season = ds;
		else
			mDriver2Season = ds;
	}


	/**
	 * Ranks by more points, then lower total positions, then lower season target, then more wins,
	 * and returns 0 when all four tie. Example: both teams on 50 points, with position totals of
	 * 20 and 25, gives -1 for the first, so it sorts ahead.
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
		return mTeam.getSeasonTarget(mSeason);
	}
	
	public int getWins() {
		return mDriver1Season.getWins() + mDriver2Season.getWins();
	}
	
	
	public int getPoints() {
		return mDriver1Season.getPoints() + mDriver2Season.getPoints();
	}
	
	public int getTotalPositions() {
		return mDriver1Season.getTotalPositions() + mDriver2Season.getTotalPositions();
	}
}
