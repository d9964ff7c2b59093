/*
 * Holds one racing team's state: car ratings (speed, cornering, reliability), colour, drivers,
 * inbox, coins and per-season targets, and orders teams for the standings. Each rating is wrapped
 * in an anonymous Development whose getValue and setValue read and write this team's own field,
 * and the speed, cornering and reliability setters also refresh race-target emails through the
 * first driver's game model. Development values are reset per race by raceResetDevelopmentValues
 * and per season by resetDevelopment, which also takes the snapshot that restoreBackup later rolls
 * back, coins included. Team equality rests on the name alone.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.ui.home.stats.TeamSeason;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.Nation;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.andengine.util.color.Color;

public class Team implements Serializable, Comparable<Team>, Cloneable {

	private Nation mNation;
	private int mDevelopment;
	private Vector<Email> mEmails;
	private String mName;
	private int mTeamSize;
	private Driver[] mDrivers;
	/**
	 * Same length as mDrivers; filled only through setDriverNewIndex.
	 */
	private Driver[] mDriversNew;
	private int mSpeed;
	private int mCornering;
	private int mReliability;
	/**
	 * Colour components are stored as 0–1 floats, converted from 0–255 ints in the constructor and
	 * setColor, e.g. 51 becomes 0.2.
	 */
	private float mRed;
	private float mGreen;
	private float mBlue;
	/**
	 * Maps a season number to the target position set for that season.
	 */
	private HashMap<Integer, Integer> mTeamSeasonTargets;

	private Development mSpeedDevelopment;
	private Development mCorneringDevelopment;
	private Development mReliabilityDevelopment;
	private NextCarDevelopment mNextCarDevelopment;
	
	/**
	 * Read instead of the current ratings when getTeamRaceSpeedFactor is asked for the starting
	 * grid.
	 */
	private int mOldSpeed;
	private int mOldCornering;
	
	private static final int NEXT_CAR_START = 0;
	private int mNextCar = NEXT_CAR_START;
	/**
	 * Coin snapshot taken by setBackupDevelopmentValues and put back by restoreBackup.
	 */
	private int mBackUpCoins;

	/**
	 * Returned by privateGetTeamPosition for year -1, i.e. the standing before any recorded
	 * season.
	 */
	private int mFirstSeasonPosition;

	public int intA;
	public int intB;
	public int intC;

	private int mPosition;
	private String mOriginalName;
	
	private int mCoins;

	private Manager mManager = new Manager();
	private Random mRandom = new Random();
	
	public Random getRandom() {
		return mRandom;
	}

	public Team() {
		// Default team: no nation, empty name, two driver slots, zero ratings and black.
		this(null, "", 0, 2, 0, 0, 0, 0, 0, 0);
	}

	public Team(Nation nation, String name, int pos, int drivers, int speed,
			int cornering, int reliability, int r, int g, int b) {
		mNation = nation;
		mDevelopment = 0;
		mEmails = new Vector<Email>();
		mName = name;
		mOriginalName = name;
		mTeamSize = drivers;
		mDrivers = new Driver[drivers];
		mDriversNew = new Driver[drivers];
		mSpeed = speed;
		mCornering = cornering;
		mReliability = reliability;
		mRed = r / 255f;
		mGreen = g / 255f;
		mBlue = b / 255f;
		mTeamSeasonTargets = new HashMap<Integer, Integer>();
		mFirstSeasonPosition = pos;
		// setValue dereferences mDrivers[0] to reach the game model, so a driver must be added
		// before any of these three developments is set.
		mSpeedDevelopment = new Development(this, "Speed") {
			@Override
			public void setValue(int v) {
				mSpeed = v;
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}

			@Override
			public int getValue() {
				return mSpeed;
			}
		};
		mCorneringDevelopment = new Development(this, "Cornering") {
			@Override
			public void setValue(int v) {
				mCornering = v;
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}

			@Override
			public int getValue() {
				return mCornering;
			}
		};
		mReliabilityDevelopment = new Development(this, "Reliability", 0.25f) {
			@Override
			public void setValue(int v) {
				mReliability = v;
				TeamUtils.refreshRaceTargetEmails(mDrivers[0].getGameModel());
			}

			@Override
			public int getValue() {
				return mReliability;
			}
		};
		// Unlike the rating developments, storing next-car progress triggers no email refresh.
		mNextCarDevelopment = new NextCarDevelopment(this,
				"Next Seasons Car Development Progress") {
			@Override
			public void setValue(int v) {
				mNextCar = v;
			}

			@Override
			public int getValue() {
				return mNextCar;
			}
		};
		// Must run after all four Development objects exist, since it calls raceReset on each.
		raceResetDevelopmentValues();
	}

	/**
	 * The driver's team is set even when every slot is already full and the driver is not stored.
	 */
	public void addDriver(Driver d) {
		d.setTeam(this);
		boolean done = false;
		for (int i = 0; i < mDrivers.length; i++) {
			// The done flag stops the driver from filling more than the first empty slot.
			if (!done && mDrivers[i] == null) {
				mDrivers[i] = d;
				done = true;
			}
		}
	}

	public Nation getNation() {
		return mNation;
	}

	public int getTeamSize() {
		return mTeamSize;
	}

	public Driver getDriver(int i) {
		return mDrivers[i];
	}

	public int getSpeed() {
		return mSpeed;
	}

	public int getCornering() {
		return mCornering;
	}

	public int getReliability() {
		return mReliability;
	}

	public Color getColor() {
		return new Color(mRed, mGreen, mBlue);
	}

	public String getName() {
		return mName;
	}

	public void addEmail(Email e, GameModel gm) {
		// Only the user's team keeps emails; the check uses equals, so it compares names.
		if (equals(gm.getUserTeam())) {
			mEmails.add(e);
		}
	}
	
	public void addEmail(Email e) {
		mEmails.add(e);
	}

	public Vector<Email> getEmails() {
		return mEmails;
	}

	public void addDevelopment() {
		mDevelopment++;
	}

	public void removeDevelopment() {
		mDevelopment--;
	}

	public void setSpeed(int i) {
		mSpeed = i;
	}

	public void setCornering(int i) {
		mCornering = i;
	}

	public void setReliability(int i) {
		mReliability = i;
	}

	public void addSpeed(int i) {
		mSpeed += i;
	}

	public void addCornering(int i) {
		mCornering += i;
	}

	public int getDevelopment() {
		return mDevelopment;
	}

	public void resetDevelopment() {
		// Each development is season-reset first, then backed up, so the snapshot describes the
		// state after the reset; mNextCar is zeroed last.
		mSpeedDevelopment.seasonReset();
		mCorneringDevelopment.seasonReset();
		mReliabilityDevelopment.seasonReset();
		mNextCarDevelopment.seasonReset();
		setBackupDevelopmentValues();

		mNextCar = NEXT_CAR_START;
	}

	public int getUnreadEmailsSize() {
		int count = 0;
		for (Email e : mEmails) {
			if (!e.getRead()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Averages the first two drivers' factors, e.g. 1.2 and 1.0 give 1.1.
	 */
	public float getTeamAndDriverRaceSpeedFactor() {

		return (getDriver(0).getTeamAndDriverRaceSpeedFactor() + getDriver(1)
				.getTeamAndDriverRaceSpeedFactor()) / 2;
	}

	public void setSeasonTarget(int season, int pos) {
		mTeamSeasonTargets.put(season, pos);
	}

	public int getSeasonTarget() {
		// Returns 0 when no target exists, otherwise the entry stored under key count−1, e.g.
		// targets for seasons 0 and 1 give season 1's.
		return mTeamSeasonTargets.size() == 0 ? 0 : mTeamSeasonTargets
				.get(mTeamSeasonTargets.size() - 1);
	}

	public int getSeasonTarget(int season) {
		return mTeamSeasonTargets.get(season);
	}

	public int getPoints() {
		return getDriver(0).getPoints() + getDriver(1).getPoints();
	}

	public int getWins() {
		return getDriver(0).getWins() + getDriver(1).getWins();
	}

	@Override
	public int compareTo(Team t) {
		int result = 0;

		// most points = lowest position/highest ranking
		if (this.getPoints() > t.getPoints()) {
			result = -1;
		} else if (this.getPoints() < t.getPoints()) {
			result = 1;
		}
		// else these teams have the same points
		else if (this.getTotalPositions() < t.getTotalPositions()) {
			result = -1;
		} else if (this.getTotalPositions() > t.getTotalPositions()) {
			result = 1;
		} else if (this.getSeasonTarget() < t.getSeasonTarget()) {
			result = -1;
		} else if (this.getSeasonTarget() > t.getSeasonTarget()) {
			result = 1;
		} else if (this.getWins() > t.getWins()) {
			result = -1;
		} else if (this.getWins() < t.getWins()) {
			result = 1;
		}
		return result;
	}

	/**
	 * Sum of both drivers' totals; a lower sum ranks higher in compareTo.
	 */
	private int getTotalPositions() {
		return getDriver(0).getTotalPositions() + getDriver(1).getTotalPositions();
	}

	public void setPosition(int p) {
		mPosition = p;
	}

	public int getPosition() {
		return mPosition;
	}

	public int getOldSpeed() {
		return mOldSpeed;
	}

	public int getOldCornering() {
		return mOldCornering;
	}

	public void reset() {
		resetDevelopment();
		mCoins = 0;
		mEmails = new Vector<Email>();
	}

	public boolean isUpgradeAvailable() {
		// True only when the development counter is exactly 2.
		return mDevelopment == 2;
	}

	public boolean isDowngradeAvailable() {
		return mDevelopment == -2;
	}

	public float getTeamRaceSpeedFactor(boolean startingGrid, int speedModifier,
			int corneringModifier) {
		return ((startingGrid ? getOldSpeed() : getSpeed())
				* speedModifier + (startingGrid ? getOldCornering()
				: getCornering())
				* corneringModifier)
				/ 20.0f;
	}
	public float getTeamRaceSpeedFactor(boolean startingGrid) {
		return getTeamRaceSpeedFactor(startingGrid, 10, 10);
	}

	public Driver[] getDrivers() {
		return mDrivers;
	}

	public int getDriverIndex(Driver d) {
		// Returns 0 when d equals the first slot and 1 in every other case, even if d is in
		// neither slot.
		int index = 0;
		if (!mDrivers[0].equals(d)) {
			index = 1;
		}

		return index;
	}
	public void setDriverIndex(Driver d, int index) {
		mDrivers[index] = d;
	}

	public Driver[] getDriversNew() {
		return mDriversNew;
	}

	public int getDriverNewIndex(Driver d) {
		int index = 0;
		if (!mDriversNew[0].equals(d)) {
			index = 1;
		}

		return index;
	}

	public void setDriverNewIndex(Driver d, int index) {
		mDriversNew[index] = d;
	}

	public void setOldSpeed(int oldSpeed) {
		mOldSpeed = oldSpeed;
	}

	public void setOldCornering(int oldCornering) {
		mOldCornering = oldCornering;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		
		if (o instanceof Team) {
			Team t = (Team) o;
			if (getName().equals(t.getName())) {
				equals = true;
			}
		}
		
		return equals;
	}

	/**
	 * Drops the references to drivers, emails and developments, so methods that use them cannot be
	 * called afterwards.
	 */
	public void clear() {
		mDrivers = null;
		mEmails = null;
		mSpeedDevelopment = null;
		mCorneringDevelopment = null;
		mReliabilityDevelopment = null;
		mNextCarDevelopment = null;
	}

	public Manager getManager() {
		return mManager;
	}
	
	public void setManager(Manager m) {
		mManager = m;
	}

	public int getCoins() {
		return mCoins;
	}

	public void setCoins(int coins) {
		mCoins = coins;
	}

	public Development getSpeedDevelopment() {
		return mSpeedDevelopment;
	}

	public Development getCorneringDevelopment() {
		return mCorneringDevelopment;
	}

	public Development getReliabilityDevelopment() {
		return mReliabilityDevelopment;
	}

	public NextCarDevelopment getNextCarDevelopment() {
		return mNextCarDevelopment;
	}

	public int getFundingCoins(GameModel gameModel, int year) {
		// Funding depends on the standing two years back and the total number of teams.
		return CoinUtils.getFunding(privateGetTeamPosition(gameModel, year - 2), gameModel.getTeams().length);
	}
	
	public int getTeamPosition(GameModel gameModel, int year) {
		return privateGetTeamPosition(gameModel, year-2);
	}

	private int privateGetTeamPosition(GameModel gameModel, int year) {
		// Year -1 yields the stored first-season position; otherwise the seasons are sorted and
		// this team's 1-based index is taken, staying 1 if the team is absent.
		int position;
		
		if (year == - 1) {
			position = mFirstSeasonPosition;
		} else {
			position = 1;
			ArrayList<TeamSeason> teamSeasons = RacingUtils.getTeamSeasons(gameModel, year);
			Collections.sort(teamSeasons);
			for (int i=0 ; i<teamSeasons.size() ; i++) {
				if (teamSeasons.get(i).getTeam().equals(this)) {
					position = i + 1;
				}
			}
		}
		
		return position;
	}
	
	public int getFirstSeasonPosition() {
		return mFirstSeasonPosition;
	}
	
	public void raceResetDevelopmentValues() {
		mSpeedDevelopment.raceReset();
		mCorneringDevelopment.raceReset();
		mReliabilityDevelopment.raceReset();
		mNextCarDevelopment.raceReset();
	}
	
	public void setBackupDevelopmentValues() {
		// Snapshot of all four developments plus coins, paired with restoreBackup.
		mSpeedDevelopment.backUp();
		mCorneringDevelopment.backUp();
		mReliabilityDevelopment.backUp();
		mNextCarDevelopment.backUp();
		mBackUpCoins = mCoins;
	}

	public void restoreBackup() {
		mSpeedDevelopment.restoreBackUp();
		mCorneringDevelopment.restoreBackUp();
		mReliabilityDevelopment.restoreBackUp();
		mNextCarDevelopment.restoreBackUp();
		mCoins = mBackUpCoins;
	}

	public void setName(String text) {
		mName = text;
	}

	public void setColor(int c) {
		// Reads the colour channels from a packed Android colour int; alpha is ignored.
		mRed = android.graphics.Color.red(c)/255f;
		mGreen = android.graphics.Color.green(c)/255f;
		mBlue = android.graphics.Color.blue(c)/255f;
	}

	public void setFirstSeasonPosition(int i) {
		mFirstSeasonPosition = i;
	}

	public String getOriginalName() {
		return mOriginalName;
	}

}
