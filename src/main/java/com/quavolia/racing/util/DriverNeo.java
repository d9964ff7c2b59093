/*
 * Judges whether a driver and his current team are happy together and sets a morale level. The
 * swapped flag is passed on to the team's race speed factor.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Team;

import java.util.Vector;

public class DriverNeo {
	
	public Vector<Team> mAllTeams;
	public boolean mIsTeamHappy;
	public boolean mIsDriverHappy;
	
	private boolean mSwapped;
	
	public static int HAPPY = 1, CONTENT = 0, UNHAPPY = -1;
	private int mMorale; 
	
	public Vector<Team> mDriverWantsTeams; 
	public Driver mDriver;

	public DriverNeo(Driver driver, boolean swapped) {
		super();
		this.mDriver = driver;
		mIsDriverHappy = true;
		mIsTeamHappy = true;
		mAllTeams = new Vector<Team>();
		mDriverWantsTeams = new Vector<Team>();
		mMorale = HAPPY;
		
		// The team is unhappy when its car factor beats the driver's peak ability for it by 1 or
		// more, and morale then stays HAPPY.
		if (driver.getTeam().getTeamRaceSpeedFactor(swapped) - driver.getTeamPeakAbility(driver.getTeam()) >= 1f) {
			mIsTeamHappy = false;
		}
		else {
			if (driver.getAbility() > driver.getTeam().getTeamRaceSpeedFactor(swapped)) {
				//driver is better than the team's car
				mMorale = CONTENT;
				float abilityGap = driver.getAbility() - driver.getTeam().getTeamRaceSpeedFactor(swapped);
				int loyaltyPoints = getLoyaltyPoints();
				// Tolerance is loyalty points plus 1 if the driver has a relation with the team;
				// e.g. a gap of 3 against loyalty 20 (2 points) plus a relation gives 3, which is
				// not exceeded, so morale stays CONTENT.
				if (abilityGap > (driver.getTeamRels().contains(driver.getTeam()) ? 1:0) + loyaltyPoints) {
					mIsDriverHappy = false;
					mMorale = UNHAPPY;
				} 
			} 
		}
		
	}
	
	
	public boolean  isHappy() {
		return mIsDriverHappy && mIsTeamHappy;
	}

	/**
	 * Loyalty divided by 10 and rounded, e.g. 45 gives 5.
	 */
	public int getLoyaltyPoints() {
		return Math.round(mDriver.getLoyalty() / 10f);
	}

	public int getMorale() {
		return mMorale;
	}

	public void setSwapped(boolean b) {
		this.mSwapped = b;
	}

	public boolean isSwapped() {
		return mSwapped;
	}

}
