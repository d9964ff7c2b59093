/*
 * Works out which coin events a team earns after a race and returns them as a list.
 * getTeamCoinEvents adds prize funding, driver salaries and any race-target result, then either a
 * one-two bonus or each driver's win or podium through getDriverCoinEvents, and finally the season
 * awards once the season is over. getFunding maps a finishing position to a funding amount, and
 * the string helpers format coin values with a sign.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;

import java.util.ArrayList;

public class CoinUtils {

	public static ArrayList<CoinEvent> getTeamCoinEvents(GameModel gm, Team t, Race r) {

		ArrayList<CoinEvent> ces = new ArrayList<CoinEvent>();

		//team coins
		CoinEvent prizeFunding = CoinEvent.PRIZE_FUNDING;
		// The amount is set on the object held in CoinEvent.PRIZE_FUNDING itself, so every list
		// holding it sees the latest call's value; the same holds for DRIVER_SALARIES.
		prizeFunding.setCoins(t.getFundingCoins(gm, gm.getSeason()));
		ces.add(prizeFunding);

		// Only drivers 0 and 1 are counted, here and below; salaries go in as a negative amount.
		int salaries = (t.getDriver(0).getSalary() + t.getDriver(1).getSalary());
		CoinEvent coinSalaries = CoinEvent.DRIVER_SALARIES;
		coinSalaries.setCoins(-salaries);
		ces.add(coinSalaries);
				
		//team coins
		if (TeamUtils.raceTargetMet(gm, t, r) == 1)
			ces.add(CoinEvent.RACE_TARGET_EXCEEDED);
		else if (TeamUtils.raceTargetMet(gm, t, r) == -1)
			ces.add(CoinEvent.RACE_TARGET_MISSED);
		
		
		//one-two?
		if  ((t.getDriver(0).getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 1 && t.getDriver(1).getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 2) ||
			(t.getDriver(0).getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 2 && t.getDriver(1).getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 1)
				) {
			// A one-two means first and second in either order for this race index, and it
			// replaces the per-driver win and podium events.
			ces.add(CoinEvent.RACE_ONE_TWO);
		}
		else {
			//driver events
			ces = getDriverCoinEvents(gm, ces, t.getDriver(0), r);
			// Both calls append to the same list and return it.
			ces = getDriverCoinEvents(gm, ces, t.getDriver(1), r);
		}
		
		//season coins
		if (gm.isSeasonOver() && t.getDriver(0).getPosition() == 1)
			ces.add(CoinEvent.SEASON_DRIVERS);
		else if (gm.isSeasonOver() && t.getDriver(1).getPosition() == 1)
			ces.add(CoinEvent.SEASON_DRIVERS);
		else if (gm.isSeasonOver() && t.getDriver(0).getPosition() == 2)
			ces.add(CoinEvent.SEASON_DRIVERS_RUNNER);
		else if (gm.isSeasonOver() && t.getDriver(1).getPosition() == 2)
			ces.add(CoinEvent.SEASON_DRIVERS_RUNNER);
		
		
		// The driver checks above add at most one season event, a champion in either seat taking
		// precedence over a runner-up; here the team's own position adds the constructors awards
		// for 1st or 2nd.
		if (gm.isSeasonOver()) {
			if (t.getPosition() == 1)
				ces.add(CoinEvent.SEASON_CONSTRUCTORS);
			else if (t.getPosition() == 2)
				ces.add(CoinEvent.SEASON_CONSTRUCTORS_RUNNER);

			// A lower position is better, so a target above the finishing position means it was
			// beaten; e.g. target 5 and position 3 give SEASON_TARGET_EXCEEDED.
			if (t.getSeasonTarget() > t.getPosition()) {
				ces.add(CoinEvent.SEASON_TARGET_EXCEEDED);
			}
			else if (t.getSeasonTarget() < t.getPosition()) {
				ces.add(CoinEvent.SEASON_TARGET_MISSED);
			}
			else
				ces.add(CoinEvent.SEASON_TARGET_MET);
		}
		
		
		return ces;
	}

	/**
	 * Adds RACE_WIN for position 1 or RACE_PODIUM for 2 or 3; a position of 0 or below, or above
	 * 3, adds nothing.
	 */
	private static ArrayList<CoinEvent> getDriverCoinEvents(GameModel gm,
			ArrayList<CoinEvent> ces, Driver driver, Race r) {
		//event coins
		if (driver.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 1)
			ces.add(CoinEvent.RACE_WIN);
		else if (driver.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition > 0 &&
				driver.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition <= 3)
			ces.add(CoinEvent.RACE_PODIUM);
		return ces;
	}
	
	/**
	 * Funding falls by 2 per place through position 5, by 1 for positions 6 and 7, then stays at
	 * 8: 1→20, 5→12, 6→10, 7→9, 8 and beyond→8. Positions below 1 give more than 20, e.g. 0→22.
	 */
	public static int getFunding(int pos, int numOfTeams) {		
		int funding;
		
		int doubleMaxPos = 6; //pos where the drop per position falls to 1
		int singleMaxPos = 8; //pos from which funding stays the same
		
		if (pos < doubleMaxPos) {
			//reduces by 2 every position
			funding = 20-(pos-1)*2;
		}
		else if (pos < singleMaxPos) {
			//reduces by 1 every position
			funding = 10-(pos-doubleMaxPos);
		}
		else {
			funding = 10-(singleMaxPos-doubleMaxPos);
		}
		
		return funding;
	}
	
	
	public static String getCoinsString(int coins) {
		// Zero shows as +0 here, and negatives keep their own minus sign.
		return (coins >= 0 ? "+":"") + coins;
	}
	
	public static String getSalaryCoinsString(int coins) {
		// Unlike getCoinsString, zero shows without a plus sign.
		return (coins > 0 ? "+":"") + coins;
	}
	
	
}
