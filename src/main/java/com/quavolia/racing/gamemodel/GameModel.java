/*
 * Holds the state of one saved game: teams, the race calendar, the current season and race index,
 * and per-season driver histories. The constructor loads races and teams, trims the calendar to
 * the chosen length and appends any custom user team. It then runs the RacingUtils pre-season
 * steps in a fixed order. After each race, raceOver either advances the index or ends the season,
 * and resetSeason starts the next season, appends a history snapshot and compresses old snapshots.
 * The activity field is transient, so setGameActivity must be called after loading and before
 * saveGame.
 */
package com.quavolia.racing.gamemodel;

import android.util.Log;

import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameData;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class GameModel implements Serializable {

	public static final int EASY = -1;
	public static final int NORMAL = 0;
	public static final int HARD = 1;
	public static final int LITE_SEASONS = 8;
	private int mDifficulty;
	private int mSeason;
	private int mRace;
	private int mSlot;
	private Random mRandom;
	private Race[] mRaces;
	private Team[] mTeams;
	private Team mUserTeam;
	private boolean mSeasonOver;
	/**
	 * Because it is transient, it is null after deserialization until setGameActivity supplies it.
	 */
	private transient GameActivity mGA;

	public int intA;
	public int intB;
	public int intC;
	public boolean b1 = false;
	public boolean b2 = false;
	public boolean b3 = false;
	public boolean b4 = false;
	public boolean b5 = false;
	private ArrayList<Driver> mTopDrivers;
	public SeasonSet mSeasonSet;
	private int mHashCode;
	private float mRacesFraction;
	private int mCompressAfter;
	private ArrayList<ArrayList<DriverSeason>> mSeasonHistories;
	private boolean mSafetyCar, mTyreCompounds;

	public GameModel(SeasonSet seasonSet, int difficulty, int slot, GameActivity ga, int userTeamIndex, int length,
			Team customTeam, boolean safetyCar, boolean tyreCompounds) {
		mSafetyCar = safetyCar;
		mTyreCompounds = tyreCompounds;
		// The identity hash is captured once and serialized with the object, so a reloaded game
		// keeps the hash it was created with.
		mHashCode = super.hashCode();

		mTopDrivers = new ArrayList<Driver>();
		mSeason = 1;
		mSeasonSet = seasonSet;
		mRandom = new Random();
		mDifficulty = difficulty;
		mSlot = slot;
		mGA = ga;
		mSeasonOver = false;
		mRace = 0;
		mRaces = GameData.loadRaces(this);
		// Fraction of the full calendar being played, computed before the trim so the divisor is
		// the full count; for example, 10 chosen races out of 20 loaded gives 0.5.
		mRacesFraction = length / Float.valueOf(mRaces.length);
		// Keeps the first length races; a length above the loaded count makes arraycopy throw.
		Race[] race = new Race[length];
		System.arraycopy(mRaces, 0, race, 0, length);
		mRaces = race;
		mTeams = GameData.loadTeams(mGA, this, this.getSeasonSet());
		for (Team t : mTeams) {
			TeamUtils.setTeamCustomName(ga, mTeams, t, seasonSet.getYear());
			t.setBackupDevelopmentValues();
		}
		if (customTeam != null) {
			// The custom team is appended before targets are set and teams are sorted, so it takes
			// part in both steps.
			Team[] teams = Arrays.copyOf(mTeams, mTeams.length + 1);
			teams[mTeams.length] = customTeam;
			mTeams = teams;
			mUserTeam = customTeam;
			mUserTeam.getDriver(0).setGameModel(this);
			mUserTeam.getDriver(1).setGameModel(this);
			mUserTeam.resetDevelopment();
		}
		// Create initial targets
		RacingUtils.setPreSeasonTargets(0, this.getTeams());
		// Sort team order
		RacingUtils.sortTeams(this);
		// userTeamIndex is applied after sortTeams, so it indexes the sorted array; it is ignored
		// when a custom team is given.
		if (customTeam == null) {
			mUserTeam = mTeams[userTeamIndex];
		}
		RacingUtils.sendUpgradeEmail(this, mUserTeam);
		RacingUtils.ageAndSwapDrivers(this, false);
		RacingUtils.sendPreSeasonTargetsEmails(this);
		// Set starting positions
		RacingUtils.refreshPositions(this);
		for (Driver d : this.getDrivers()) {
			d.addDriverSeason(this);
			d.setSalary(TeamUtils.getSalary(d, d.getTeam(), d.getDriverAgeModel().getCurrentAbility(), 0));
		}

		// With 15, a season's records are compressed once at least 15 newer seasons have been
		// added after it.
		mCompressAfter = 15;
		mSeasonHistories = new ArrayList<ArrayList<DriverSeason>>();
		refreshSeasonHistory();
	}

	@Override
	public int hashCode() {
		return mHashCode;
	}

	public Driver[] getDrivers() {
		int count = 0;
		for (Team t : mTeams)
			count += t.getTeamSize();
		Driver[] drivers = new Driver[count];
		int driversIndex = 0;
		for (Team t : mTeams) {
			drivers[driversIndex++] = t.getDriver(0);
			drivers[driversIndex++] = t.getDriver(1);
		}

		return drivers;
	}

	public GameActivity getGameActivity() {
		return mGA;
	}

	public Race[] getRaces() {
		return mRaces;
	}

	public Race getRace() {
		return mRaces[mRace];
	}

	public int getRaceIndex() {
		return mRace;
	}

	public Team[] getTeams() {
		return mTeams;
	}

	public void setUserTeam(Team team) {
		mUserTeam = team;
	}

	public Team getUserTeam() {
		return mUserTeam;
	}

	public void raceOver() {
		RacingUtils.refreshPositions(this);
		// Ending the season does not advance the index, so getRace keeps returning the final race
		// until resetSeason sets the index to 0.
		if (getRaceIndex() == getRaces().length - 1) {
			setSeasonOver(true);
			RacingUtils.sendEndSeasonEmails(this);
		} else {
			mRace++;
			RacingUtils.ageAndSwapDrivers(this, false);
		}
	}

	public void tryNegotiatingDrivers(boolean force) {
		// Sends roughly five negotiation emails a season plus one at the last race; for example,
		// 20 races give an interval of 4, so emails go out at indexes 0, 4, 8, 12, 16 and 19.
		// Calendars under five races use an interval of 1.
		int interval = mRaces.length / 5;
		if (interval == 0)
			interval = 1;

		if (mRace % interval == 0 || this.getRaceIndex() == mRaces.length - 1) {
			RacingUtils.sendNegotiateDriversEmail(this, force);
		}
	}

	public int getSlot() {
		return mSlot;
	}

	/**
	 * Also renumbers each race by its array position, so race indexes match the array again after
	 * a game is loaded.
	 */
	public void setGameActivity(GameActivity ga) {
		mGA = ga;

		// Reset Race Indexes
		for (int i = 0; i < mRaces.length; i++)
			mRaces[i].setIndex(i);
	}

	public void saveGame() {
		mGA.saveGame(this);
	}

	public void setSeasonOver(boolean seasonOver) {
		mSeasonOver = seasonOver;
	}

	public boolean needsUpgrade() {
		return mUserTeam.getDevelopment() >= 2;
	}

	public boolean needsDowngrade() {
		return mUserTeam.getDevelopment() <= -2;
	}

	public int getSeason() {
		return mSeason;
	}

	public boolean isSeasonOver() {
		return mSeasonOver;
	}

	public void resetSeason() {
		mSeason++;
		mSeasonOver = false;
		mRace = 0;
		for (Team t : mTeams) {
			t.setOldSpeed(t.getSpeed());
			t.setOldCornering(t.getCornering());
		}
		TeamUtils.resetCars(this);
		for (Team t : mTeams) {
			// Copied again after resetCars, so the old values hold the reset cars' speed and
			// cornering before t.reset runs.
			t.setOldSpeed(t.getSpeed());
			t.setOldCornering(t.getCornering());
			t.reset();
			t.getDriver(0).reset(this);
			t.getDriver(1).reset(this);
		}
		// Age drivers
		RacingUtils.ageAndSwapDrivers(this, true);
		RacingUtils.sendNegotiateDriversEmail(this, true);
		// Create initial targets
		RacingUtils.setPreSeasonTargets(mSeason - 1, this.getTeams());
		// Sort team order
		RacingUtils.sortTeams(this);
		// Send Engineer Emails
		RacingUtils.sendUpgradeEmail(this, mUserTeam);
		// Send Target Emails
		RacingUtils.sendPreSeasonTargetsEmails(this);
		// Set starting positions
		RacingUtils.refreshPositions(this);

		refreshSeasonHistory();
	}

	/**
	 * Appends one list of every driver's current season, each tagged with the driver's team, then
	 * compresses every list more than getCompressAfterSeasons back; with a threshold of 15 and 17
	 * lists, indexes 0 and 1 are compressed.
	 */
	private void refreshSeasonHistory() {
		// Create a new season for all drivers
		ArrayList<DriverSeason> driverSeasons = new ArrayList<DriverSeason>();
		for (Driver d : getDrivers()) {
			d.getCurrentDriverSeason().setTeam(d.getTeam());
			driverSeasons.add(d.getCurrentDriverSeason());
		}
		mSeasonHistories.add(driverSeasons);

		// Compress seasons older than the compress threshold
		for (int i = 0; i < mSeasonHistories.size(); i++) {
			if (i < mSeasonHistories.size() - this.getCompressAfterSeasons()) {
				ArrayList<DriverSeason> ds = mSeasonHistories.get(i);
				for (int j = 0; j < ds.size(); j++) {
					// Seasons that are already compressed are skipped, so each season is
					// compressed and logged only once.
					if (!ds.get(j).isCompressed()) {
						ds.get(j).compress();
						Log.i("Compressed " + ds.get(j).getDriver().getName(),
								String.valueOf(ds.get(j).getSeason()));
					}
				}
			}
		}
	}

	public int getCompressAfterSeasons() {
		return mCompressAfter;
	}

	public void setCompressAfterSeasons(int seasons) {
		mCompressAfter = seasons;
	}

	public ArrayList<DriverSeason> getSeasonHistories(int seasonIndex) {
		return mSeasonHistories.get(seasonIndex);
	}

	public int getDifficulty() {
		return mDifficulty;
	}

	public Random getRandom() {
		return mRandom;
	}

	public SeasonSet getSeasonSet() {
		return mSeasonSet;
	}

	public float getRacesFraction() {
		return mRacesFraction;
	}

	public int getSeasonYear() {
		// The first season uses the set's own year; for example, the 1993 set in season 3 gives
		// 1995.
		return mSeasonSet.getYear() + mSeason - 1;
	}

	public ArrayList<Driver> getTopDrivers() {
		return mTopDrivers;
	}

	public ArrayList<Driver> getAllTopDrivers() {
		ArrayList<Driver> all = new ArrayList<Driver>();
		for (Driver d : mTopDrivers) {
			all.add(d);
		}
		for (Driver d : getDrivers()) {
			if (d.getTotalChampionships() > 0) {
				all.add(d);
			}
		}

		// Sorts by most championships, then most wins; Collections.sort is stable, so drivers who
		// tie keep their list order.
		Comparator<Driver> c = new Comparator<Driver>() {
			public int compare(Driver d1, Driver d2) {
				int result = 0;
				if (d1.getTotalChampionships() > d2.getTotalChampionships())
					result = -1;
				else if (d1.getTotalChampionships() < d2.getTotalChampionships())
					result = 1;
				else if (d1.getTotalWins() > d2.getTotalWins())
					result = -1;
				else if (d1.getTotalWins() < d2.getTotalWins()) {
					result = 1;
				}

				return result;
			}
		};

		Collections.sort(all, c);
		return all;
	}

	public boolean isSafetyCar() {
		return mSafetyCar;
	}

	public void setSafetyCar(boolean safetyCar) {
		this.mSafetyCar = safetyCar;
	}

	public boolean isTyreCompounds() {
		return mTyreCompounds;
	}

	public void setTyreCompounds(boolean tyreCompounds) {
		this.mTyreCompounds = tyreCompounds;
	}

}
