/*
 * Simulates one car in a race or qualifying session, either a competing driver or the safety car,
 * advanced in steps of several frames at a time by eachFrame. Construction seeds a per-car random
 * generator and derives the base speed, the weather ability and a three-slot pitstop plan. Each
 * step may re-roll the speed, handles spins, pitstops, lap completion, crashes and
 * disqualification, and moves the lap position. overtaking reads the cached list of nearby cars
 * and mMultiplier, which eachFrame sets, so eachFrame must run first. The safety car shares the
 * class: its mRetired flag means "off track", and its lap countdown decides when it comes in.
 */
package com.quavolia.racing.racemodel;

import android.util.Log;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RaceDriver implements Comparable<RaceDriver>{
	/**
	 * Used as the safety car's base speed in init, and reapplied every frame in eachFrame.
	 */
	private static final float SAFETY_CAR_SPEED = 0.6f;
	private int mStrategy;
	private int mPosition;
	private float mSpeed;
	private Driver mDriver;
	private Race mRace;
	private float mLapPos;
	private Tyres mTyres;
	private Tyres mStartTyres;
	private int mPitstopsCount;
	private Pitstop[] mPitstops;
	private int mLaps;
	/**
	 * Cleared once the car first reaches lap position 0; grid slots start at negative positions.
	 */
	private boolean mFirstLap;
	private boolean mSafetyCarWaiting;
	/**
	 * False for a driver from setSafetyCarOut until the first lap end after the safety car has
	 * left, which then forces a speed re-roll.
	 */
	private boolean mSafetyCarIn;
	private boolean mHasUsedSoftTyres;
	private float mLapFrames;
	private float mTotalLapFrames;
	private float mQualyFrames;
	private float mFastestLap;
	private float mBaseSpeed;
	private float mWeatherPeakAbility;
	private String mMessage;
	private boolean mRaceOver;
	private int mQualyPosition;
	private Random mRandom;
	private float mRandomDriverFactor;
	
	/**
	 * Scales a per-frame expectation to one call that covers mMultiplier frames; e.g. multi(200)
	 * with multiplier 4 gives 50, so a 1-in-N roll keeps about the same rate per simulated frame.
	 * mMultiplierFloat is only set in eachFrame, so this must not be called before the first
	 * eachFrame.
	 */
	public float multi(float expectation) {
		return expectation / mMultiplierFloat;
	}
	
	private int mMultiplier;
	private Float mMultiplierFloat;
	public static final int DRIVER = 0;
	public static final int SAFETY = 1;
	private int mType;
	private RaceModel mRM;
	private RaceDriver[] mAllRaceDrivers;
	private List<RaceDriver> mClosestDrivers;
	private float mClosestDriversCounter;
	private RaceScene mRS;
	private float mRaceLengthFactor;
	private float mTargetBoxY;
	private boolean mNeedsBlockAnimation;
	private boolean mTargetHitBoxYHit;
	private float mBoxY;
	private int mAggression;
	private int mBlocking;
	private boolean mUserTeam;

	private int mRotation;
	private int mSpinningFrames;
	private int mStartSpinningFrames;
	private float mTotalLapAggression;
	private boolean mForceSpeedChange;
	private int mSafetyCarLaps;
	private DriverTrait mActiveDriverTrait;
	private boolean mRetired = false;
	private boolean mStarted;
	private boolean mDQed;
	private float mPeakFraction;

	/**
	 * Safety car: it starts with mRetired true, which isSafetyCarOut reads as "not on track".
	 */
	public RaceDriver(RaceScene rs, RaceModel rm, Race race) {
		mType = SAFETY;
		mRandom = new MozRandom();
		mRS = rs;
		mSafetyCarWaiting = false;
		mRetired = true;
		init(rm, race, null, 0);
	}
	/**
	 * mFastestLap starts at Integer.MAX_VALUE so the first completed lap always becomes the
	 * fastest. mRS is assigned after init, so nothing init calls may use the scene.
	 */
	public RaceDriver(RaceScene rs, RaceModel rm, Race race, Driver driver, int position) {
		mFastestLap = Integer.MAX_VALUE;
		mType = DRIVER;
		mUserTeam = false;
		mActiveDriverTrait = null;
		mRotation = 0;
		if(rm.getGameModel().getUserTeam() == driver.getTeam()) {
			mUserTeam = true;
		}
		init(rm, race, driver, position);
		mRS = rs;
	}
	public void init(RaceModel rm, Race race, Driver driver, int position) {
		mDQed = false;
		mStarted = false;
		mHasUsedSoftTyres = false;
		// The seed combines game, driver, season, race index and session type, so replaying the
		// same session with the same inputs gives the same random sequence.
		int seed = rm.getGameModel().hashCode() + (driver == null ? 0 : driver.hashCode()) + rm.getGameModel().getSeason() * 10000;
		seed += rm.getGameModel().getRaceIndex() * 100 + (rm.getType().equals(SceneEnum.RACE) ? 1 : 2);
		mRandom = new MozRandom(seed);
		mClosestDrivers = new ArrayList<RaceDriver>();
		mClosestDriversCounter = 0;
		mSafetyCarIn = true;
		mForceSpeedChange = false;
		mRaceLengthFactor = race.getLengthFactor();
		mTargetBoxY = 0;
		mTargetHitBoxYHit = true;
		mBoxY = 0;
		mTotalLapAggression = 0;
		mMessage = null;
		mNeedsBlockAnimation = false;
		mRaceOver = false;
		mPitstopsCount = 0;
		mRM = rm;
		mAllRaceDrivers = mRM.getAllRaceDrivers();
		mFirstLap = true;
		mDriver = driver;
		mRace = race;
		mLaps = 0;
		mLapFrames = 0;
		mSpinningFrames = 0;
		mBlocking = 0;
		mLapPos = 0;
		// Only drivers get tyres; the safety car keeps mTyres null, and every tyre access below is
		// guarded by the DRIVER type.
		if(mType == DRIVER) {
			mTyres = new Tyres(this, Tyres.HARD, mRace);
			mStartTyres = mTyres;
			if(rm.getType() == SceneEnum.RACE && mType == DRIVER) {
				setStartPosition(position);
			}
			
			// Cubing a uniform value skews it toward 0; e.g. 0.5 becomes 0.125, and with current
			// ability 60 and peak 80 the factor is 60 + 0.125*20 = 62.5.
			mPeakFraction = (float) Math.pow(mRandom.nextFloat(), 3);
			int currentAbility = mDriver.getDriverAgeModel().getCurrentAbility();
			mRandomDriverFactor = currentAbility + mPeakFraction*(driver.getDriverAgeModel().getPeakAbility() - currentAbility);
			float f = mDriver.getTeamAndDriverRaceSpeedFactor(mRace);
			if(mRM.getType() == SceneEnum.QUALIFYING && traitsContain(DriverTrait.HOT_LAP)) {
				f += 0.5f;
			}
			float range = 3;
			if(mRM.getType() == SceneEnum.RACE) {
				if(traitsContain(DriverTrait.CONSISTENT)) {
					range = 1.5f;
				}
				if(traitsContain(DriverTrait.INCONSISTENT)) {
					range = 6f;
				}
			} 
			// Adds a uniform offset in [-range/2, range/2), e.g. ±1.5 for the default range 3.
			f += mRandom.nextFloat() * range - range/2;
			
			int max = 20;
			f = max - f;
			mBaseSpeed = 1;
			// Base speed is 1 - (20 - f)*0.004; e.g. f = 15 gives 0.98, and any f above 20 lifts
			// it above 1.
			mBaseSpeed -= f/1000.0f * 4;
			
			int tyreLack = 4;
			if(!traitsContain(DriverTrait.WET_WEATHER)) {
				tyreLack = 0;
			}
			
			// Example: WET_WEATHER and peak ability 10 give tyreLack 14, wa 6 or 5, and a weather
			// ability of 0.994 or 0.995.
			tyreLack += driver.getDriverAgeModel().getPeakAbility();
			
			int wa = max;
			wa -= tyreLack;
			wa -= mRandom.nextInt(2);
			mWeatherPeakAbility = 1.0f - (wa)/1000.0f;
		} else {
				mBaseSpeed = SAFETY_CAR_SPEED;
				mWeatherPeakAbility = 1f;
		}
		mSpeed = mBaseSpeed;
		
		// The rounded result at the setStrategy call is the number of stops; the ±0.5 jitter can
		// shift the model's value by one either way.
		float strat = RacingUtils.getRaceStrategy(rm.getGameModel(), race) + (mRandom.nextFloat() - 0.5f);
		mPitstops = new Pitstop[3];
		
		if(mType == DRIVER) {
			// Initial stops fall at a quarter, half and three quarters of the race, e.g. laps 15,
			// 30 and 45 of 60, with ±2 laps of jitter for AI cars; setStrategy below reschedules
			// them.
			mPitstops[0] = new Pitstop(this, Tyres.HARD, (int) (Math.round(mRace.getLaps() / 4f * 1f) + (mUserTeam && !RaceModel.AI_PITSTOPS ? 0 : 4*mRandom.nextFloat() - 2)));
			mPitstops[1] = new Pitstop(this, Tyres.HARD, (int) (Math.round(mRace.getLaps() / 4f * 2f) + (mUserTeam && !RaceModel.AI_PITSTOPS ? 0 : 4*mRandom.nextFloat() - 2)));
			mPitstops[2] = new Pitstop(this, Tyres.HARD, (int) (Math.round(mRace.getLaps() / 4f * 3f) + (mUserTeam && !RaceModel.AI_PITSTOPS ? 0 : 4*mRandom.nextFloat() - 2)));
			
			// A user team without AI pitstops always starts on a three-stop plan.
			if(mUserTeam && !RaceModel.AI_PITSTOPS) {
				setStrategy(3);
			} else {
				setStrategy(Math.round(strat));
			}
			
			refreshHasUsedSoftTyres();
		}
	}

	public int getType() {
		return mType;
	}
	/**
	 * Only pushes a leaderboard refresh when the active trait actually changes.
	 */
	private void setActiveDriverTrait(DriverTrait dt) {
		if(mActiveDriverTrait != dt) {
			mActiveDriverTrait = dt;
			mRS.getLeaderboard().refreshDriver(this);
		}
	}
	public boolean traitsContain(DriverTrait dt) {
		return mDriver.getTraits().contains(dt);
	}
	public float getTargetBoxY() {
		return mTargetBoxY;
	}
	public int getBoxYInt() {
		return Math.round(mBoxY);
	}
	public int getBoxY() {
		return Math.round(mBoxY);
	}
	public Random getRandom() {
		return mRandom;
	}
	public void resetTotalFrames() {
		mTotalLapFrames = 0;
	}
	public Driver getDriver() {
		return mDriver;
	}

	public void eachFrame(int multiplier) {
		if(mType == DRIVER) {
			//DRIVER TRAITS
			if(mRM.getType() == SceneEnum.RACE) {
				if(mLaps == 0) {
					if(traitsContain(DriverTrait.STARTER)) {
						setActiveDriverTrait(DriverTrait.STARTER);
					} else {
						setActiveDriverTrait(null);
					}
				} else {
					setActiveDriverTrait(null);
				}
			} else {
				if(traitsContain(DriverTrait.HOT_LAP)) {
					setActiveDriverTrait(DriverTrait.HOT_LAP);
				} else {
					setActiveDriverTrait(null);
				}
			}	
		}
		
		mNeedsBlockAnimation = false;
		mMultiplier = multiplier;
		mMultiplierFloat = (float) multiplier;
		
		// distance covered this frame uses the speed from before any speed change
		float currentSpeed = mSpeed;
		WeatherEnum weather = mRM.getCurrentWeather();
		//////////////////////////
		/// SPEED
		if(mType == DRIVER) {
			if(!mRaceOver) {
				// True only on the very first call of the session, before mLapFrames has been
				// advanced.
				boolean lapStart = mLapFrames == 0 && mTotalLapFrames == 0; 
				
				float timeToChange;
				if(mRM.getType() == SceneEnum.RACE) {
					timeToChange = multi(200);
				} else {
					timeToChange = multi(50);
				}
				
				float randomFloat = mRandom.nextFloat() * timeToChange;
				// A draw in [0, T) rounds to 0 only below 0.5, so the chance is 0.5/T per call;
				// e.g. race with multiplier 1 gives T = 200 and 1 in 400, multiplier 4 gives T =
				// 50 and 1 in 100 per call, the same rate per frame.
				boolean randomChange =Math.round(randomFloat) == 0;
				if(randomChange || lapStart || mForceSpeedChange) {
					if(mForceSpeedChange) {
						mForceSpeedChange = false;
					}
					// The speed is rebuilt from the base each time, so blocking slowdowns applied
					// through setV last only until the next re-roll.
					mSpeed = mBaseSpeed;
					
					mSpeed *= weather.getDriverAndCarRatio();
					mSpeed += mWeatherPeakAbility * weather.getPeakAbilityRatio();
					mSpeed = mSpeed / 100 ;
					mSpeed -= weather.getWeatherSpeedOffset()/1000f;
					if(mRM.getType() == SceneEnum.RACE) {
						if(lapStart && weather != WeatherEnum.CYCLONE) {
							timeToChange = 25;
						} else {
							timeToChange = 100;
						}
					} else {
						timeToChange = 200;
					}
					float speedForChance = timeToChange;
					// A random bonus of up to 1/speedForChance follows; e.g. 100 with weather
					// factor 1 allows up to 0.01, while the race start (not in a cyclone) uses 25
					// and allows up to 0.04.
					speedForChance = speedForChance/weather.getFactor();
				
					float randomChance2 = mRandom.nextFloat();
					mSpeed += randomChance2 / speedForChance;
					if(traitsContain(DriverTrait.STARTER) && mRM.getType() == SceneEnum.RACE) {
						if(mLaps == 0) {
							mSpeed += 0.25f / speedForChance;
						}
					}
					
					if(mRM.getType() == SceneEnum.RACE ) {
						mSpeed = mSpeed * mTyres.getSpeedMultiplier();
						float wear = 0;
						wear = 100 - mTyres.getCondition();
						// Wear penalty grows faster than linearly: condition 75 gives wear 25,
						// 25^1.5 = 125, and a loss of 0.01.
						mSpeed -=  0.00008 * Math.pow(wear, 1.5);
					}
					
					if(mRM.getType() == SceneEnum.RACE && ! lapStart) {
						// Aggression bonus, e.g. 20 gives 1/50 = 0.02 and 10 gives about 0.574/50
						// ≈ 0.0115; it is not applied on the first frame.
						mSpeed += (Math.pow(mAggression/20f, 0.8) / 50);
					}
					
					// Each speed re-roll also rebuilds the nearby-car list used by overtaking.
					refreshClosestDrivers();
				}
			} else {
				// Once its race is over a driver cruises at a fixed 0.5.
				mSpeed = 0.5f;
			}
		} else {
			mSpeed = SAFETY_CAR_SPEED;
		}
		
		
		if(isSpinning()) {
			mSpinningFrames -= multiplier;
			// Distance this step is halved while spinning, but the stored speed is left as it is.
			currentSpeed = currentSpeed * 0.5f;
			if(mSpinningFrames <= 0) {
				int chance = 2;
				// With retirement factor 1 the draw rounds to 0 when below 0.25, so about one spin
				// in four ends the race; this only applies in a race session.
				int retirement = Math.round(mRandom.nextFloat() * chance * mRM.getGameModel().getSeasonSet().getRetirementFactor());
				if(retirement == 0 && mRM.getType() == SceneEnum.RACE) {
						mRetired = true;
						mRaceOver = true;
						setMessage("I've crashed out!");
						Log.i("Retired " + mLaps, getDriver().getNumber() + " " + getDriver().getName());
						mRS.addNews(this, getDriver().getShortName() + " RET");
						float sc = mRandom.nextFloat() * mRM.getGameModel().getSeasonSet().getSafetyCarFactor();
						// A retirement can call the safety car, unless it is already out.
						if(sc <= mRace.getSafetyCarChance() && !mRM.getSafetyCar().isSafetyCarOut()) {
							mRM.getSafetyCar().setSafetyCarWaiting();
						}
				} else {
					setMessage("I've spun and lost time!");
					mRS.addNews(this, getDriver().getShortName() + " SPUN");
					refreshClosestDrivers();
				}
			}
		}
		// Lap frames keep counting while the car is in the pits or spinning, so both add to its
		// lap time.
		mLapFrames += mMultiplier;
		if(mLapPos >= 0 && mFirstLap) {
			mFirstLap = false;
		}
		
		////////////////////////////
		/// MOVE LAPPOS
		if(mType == DRIVER && mPitstopsCount < 3 && isInPitstop()) {
			mPitstops[mPitstopsCount].tickCounter(mMultiplier);
			
			if(mPitstops[mPitstopsCount].getCounter() <= 0) {
				//MOVE ON THAT PITSTOP
				mTyres = mPitstops[mPitstopsCount].getTyres();
				int condition = Math.round(mTyres.getCondition());
				if(condition > 95) {
					setMessage("The new tyres feel great!");
				} else if(condition < 85) {
					setMessage("These new tyres feel slow...");
				}
				
				mPitstopsCount++;
				refreshClosestDrivers();
			}
		} else if(!mRetired){
			//////MOVING LAPPOS
			mLapPos += mMultiplier * currentSpeed/mRaceLengthFactor;
			
			mTotalLapAggression += mAggression * mMultiplier;
			// mStarted becomes true on the first movement; from then on setStrategy and
			// refreshHasUsedSoftTyres treat the car as running.
			if(!mStarted) {
				mStarted = true;
				if(mType == DRIVER && mDriver.getTeam().equals(mRM.getGameModel().getUserTeam())) {
					mRS.refreshDriverBoxPitstops();
				}
			}
			if(mType == DRIVER) {
				refreshHasUsedSoftTyres();
			}
		}
		
		/////FINISH LAP
		if(mLapPos >= mRace.getLength()) {
			// After the race is over the car still crosses the line, but no more laps or total
			// frames are counted.
			if(!mRaceOver) {
				mLaps++;
			}
			mLapPos -= mRace.getLength();
			// The travel past the line is turned back into frames. It is removed from this lap and
			// carried into the next lap below.
			float overlap = mLapPos/currentSpeed;
			mLapFrames -= overlap;
			if(mRM.getType() == SceneEnum.RACE && getFastestLapFrames() > mLapFrames) {
				setFastestLap(mLapFrames);
			}
			if(mRM.getType() == SceneEnum.RACE && mRM.getFastestLap() > mLapFrames) {
				mRM.setFastestLap(getDriver(), mLapFrames);
			}
			// In qualifying the session ends after this one lap (see below), so the timed lap is
			// kept as the result.
			if(mRM.getType() == SceneEnum.QUALIFYING ) {
				mQualyFrames = mLapFrames;
			}
			
			if(!mRaceOver) {
				mTotalLapFrames += mLapFrames;
			}
			if(mType == DRIVER) {
				//LOWER TYRES HEALTH
				mTyres.eachLap(this);
				// A driver first notices here that the safety car has gone, and the forced re-roll
				// drops any speed it was given while following.
				if(!mSafetyCarIn && !mRM.getSafetyCar().isSafetyCarOut()) {
					mSafetyCarIn = true;
					mForceSpeedChange = true;
				}
			} else {
				// The safety car counts down its laps: at 1 it shows the "in this lap" message, at
				// 0 it leaves the track.
				mSafetyCarLaps--;
				checkSafetyCarMessage();
				if(isSafetyCarInThisLap()) {
					setSafetyCarIn();
				}
			}
			overlap = mLapPos/currentSpeed;
			mLapFrames = overlap;
			mRM.setLeaderboardNeedsUpdate(true);
			if(mType == DRIVER && mRM.getType() == SceneEnum.RACE) {
				//CHECK PITSTOPS
				if(mPitstopsCount < 3 && mStrategy > mPitstopsCount) {
					// mLaps has already been incremented, so mLaps-1 is the lap just finished. A stop
					// whose lap has already passed is made now.
					if(mPitstops[mPitstopsCount].getLap() <= (mLaps-1) ) {
						// No stop is started on the final lap.
						if(mRM.getRace().getLaps() != mLaps) {
							boolean safetyCarOut = mRM.getSafetyCar().isSafetyCarOut();
							// While the safety car is out or waiting, the due stop is pushed back
							// one lap and tried again at the next lap end.
							if(safetyCarOut || mRM.getSafetyCar().isSafetyCarWaiting()) {
								mPitstops[mPitstopsCount].setLap(mPitstops[mPitstopsCount].getLap() + 1);
								mRS.refreshDriverBoxPitstops();
							} else {
								// Pit time is 175 to 194 frames, counted down in the pitstop
								// branch above.
								mPitstops[mPitstopsCount].setCounter((int)(175 + mRandom.nextFloat() * 20));
								mRS.refreshDriverBoxPitstops();
							}
						}
					}
				}
			}

			if(mRM.getType() == SceneEnum.RACE) {
				// Once the leader has finished, every other car's race ends the next time it
				// crosses the line.
				if(mRM.getLeaderFinished()) {
					mRaceOver = true;
				}
			} else {
				mRaceOver = true;
			}
			
			mTotalLapAggression = 0;
		}
		// The crash chance is about 0.5*crashFactor/100000 per call; e.g. aggression 10,
		// multiplier 1 and weather factor 1 give 1 in 200000, and aggression 20 gives 1 in 50000.
		// With aggression 0 the divisor is zero and any nonzero draw becomes infinite, so no crash
		// occurs.
		float crashFactor = (float) (Math.pow(mAggression, 2)/100);
		crashFactor *= mMultiplier;
		crashFactor *= weather.getFactor();
		float randomFloat = mRandom.nextFloat();
		boolean crash = false;
		if(!mRM.getSafetyCar().isSafetyCarOut() && mType == DRIVER && !mRaceOver) {
			randomFloat = 100000f * randomFloat;
			randomFloat = randomFloat / crashFactor;
			if(traitsContain(DriverTrait.CRASH)) {
				// Shrinking the value makes a round to 0 more likely, so CRASH raises the chance
				// by a factor of 1/0.7.
				randomFloat = randomFloat * 0.7f;
			}
			randomFloat = randomFloat * mRM.getGameModel().getSeasonSet().getSpinFactor();
			crash = Math.round(randomFloat) == 0;
		}
		if(crash) {
			float fraction = 1;
			float power = (float) Math.pow(mRandom.nextFloat() * fraction, 3);
			// Spins last 50 to 500 frames, skewed short by the cube; e.g. a draw of 0.5 gives 56 +
			// 50 = 106.
			mSpinningFrames =  Math.round(450 * power) + 50;
			mStartSpinningFrames = mSpinningFrames;
		}
		
		if(mType == DRIVER) {
			if(!mDQed) {
				if(mRaceOver) {
					if(willbeDQed() && mRM.getGameModel().getGameActivity().isPro()) {
						mDQed = true;
						mRetired = true;
						mRS.addNews(this, getDriver().getShortName() + " D");
						// Zeroing laps makes compareTo rank a disqualified car behind every car
						// that completed a lap.
						mLaps = 0;
					}
				}
			}
		}
	}
	
	/**
	 * For AI cars a soft compound counts at once; a user-team car only counts it after it has
	 * started, so the start tyres can still be changed on the grid.
	 */
	public void refreshHasUsedSoftTyres() {
		if(!mHasUsedSoftTyres) {
			if(mTyres.getType() == Tyres.SOFT) {
				if(hasStarted() || !mRM.getGameModel().getUserTeam().equals(getDriver().getTeam())) {
					mHasUsedSoftTyres = true;
				}
			}
		}
	}
	
	private void setFastestLap(float lapFrames) {
		mFastestLap = lapFrames;
	}
	public float getFastestLapFrames() {
		return mFastestLap;
	}
	
	/**
	 * Divides the race into strat+1 equal stints: for strat 2 with no jitter, stop 0 is 1/3 and
	 * stop 1 is 1/3 + 1/3 = 2/3, so laps 20 and 40 of 60. softTime picks which tyre set is soft:
	 * -1 for the start tyres, otherwise that stop index.
	 */
	public void setStrategy(int strat) {
		float[] stops = new float[strat];
		int softTime = -1;
		if(mStartTyres.getCondition() <= 97 || RaceModel.AI_PITSTOPS) {
			double random = Math.random();
			int delta = 0;
			if(hasStarted()) {
				delta = 0;
			} else {
				delta = 1;
			}
			// Example: before the start, with no stops made and strat 2, delta is 2 and softTime
			// is -1, 0 or 1; after one stop, with strat 2, delta is 0 and softTime is 1, the next
			// stop.
			delta = delta - 1 + stops.length - getPitstopCount();
			softTime = (int) (Math.round(delta * random) + getPitstopCount() + (hasStarted() ? 0 : -1));
		}
		float remain = 1f;
		float total = 0;
		for(int i=0; i<stops.length; i++) {
			int delta = strat- i + 1;
			stops[i] = (float) (remain/delta + (mUserTeam && !RaceModel.AI_PITSTOPS ? 0 :(mRandom.nextFloat()*0.03-0.015)));
			// In pro mode AI stops after the soft stop come 0.025 of the race earlier, and later
			// fractions are built on the shifted value.
			if(i > softTime && (!mUserTeam || RaceModel.AI_PITSTOPS) && mRM.getGameModel().getGameActivity().isPro()) {
				stops[i] = (float) (stops[i] - 0.025);
			}
			total += stops[i];
			stops[i] += 1 - remain;

			remain = 1 - stops[i];
		}

		if(!hasStarted()) {
			getTyres().setType(Tyres.HARD);
		}
		// Only stops not yet made are rescheduled and reset to hard; unused slots are set past the
		// last lap so they are never reached.
		for(int i=0; i<mPitstops.length; i++) {
			if(getPitstopCount() <= i) {
				if(i < stops.length ) {
						mPitstops[i].setLap(Math.round(mRace.getLaps() * stops[i]));
				} else {
					mPitstops[i].setLap(Math.round(mRace.getLaps() + 1));
				}
				mPitstops[i].getTyres().setType(Tyres.HARD);
			}
		}
		// Soft tyres go on only if not yet used: on stop softTime if that lap is still ahead, or
		// on the current tyres when softTime is negative.
		if(!mHasUsedSoftTyres && softTime < 3) {
			if(softTime >= 0) {
				if(mPitstops[softTime].getLap() > getLaps()) {
					mPitstops[softTime].getTyres().setType(Tyres.SOFT);

				}
			} else {
				mTyres.setType(Tyres.SOFT);
			}
		}
		
		// A two-stop AI runs at aggression 7; every other plan sets 10 for any car, user team
		// included.
		if(strat == 2) {
			if(!mUserTeam || RaceModel.AI_PITSTOPS) {
				mAggression = 7;
			}
		} else {
			mAggression = 10;
		}
		
		mStrategy = strat;
		if(mRM.getType() == SceneEnum.RACE) {
			// Wear rates are rounded to one decimal for the text, e.g. 1.234 becomes 1.2.
			float start = Math.round(mStartTyres.getRawWearRate() * 10);
			start = start / 10f;
			String s = "LAP: 0 " + (mStartTyres.getType() == Tyres.HARD ? "HARD" : "SOFT") + " WEAR:" + start + "\t";
			for(int i=0; i<mPitstops.length && i<strat;i++) {
				Pitstop p = mPitstops[i];
				start = Math.round(p.getTyres().getRawWearRate() * 10);
				start = start / 10f;
				s += " LAP: " + p.getLap() + " " + (p.getTyres().getType() == Tyres.HARD ? "HARD" : "SOFT") + " WEAR:" + start + "\t";
			}
		}
	}
	
	public boolean isInPitstop() {
		// A stop counts as in progress while the current slot's counter is positive.
		return mType == DRIVER && mPitstopsCount < 3 && mPitstops[mPitstopsCount].getCounter() > 0 && !mRetired;
	}
	
	/**
	 * For each nearby car rd that is on the same lap (or the safety car is involved), is behind
	 * this car within the race's block window, and is faster, this car may block it: this car
	 * loses myBlockSpeed and rd drops to this car's new speed minus otherBlockSpeed. Then the
	 * lateral box position is steered to pass or hold.
	 */
	public void overtaking() {
		mClosestDriversCounter += 1f * mMultiplier;
		if(mClosestDriversCounter >= 60) {
			refreshClosestDrivers();
		}
		RaceDriver blocking = null;
		RaceDriver blocked = null;
		// The block roll hits when the draw rounds to exactly 1, roughly 1 in blockDivider; e.g.
		// blocking 20 and multiplier 1 give 200/1.5 ≈ 133.
		float blockDivider = multi(200);
		blockDivider = blockDivider/(1+(mBlocking/40f));
		float otherBlockSpeed = 0.003f *(1f+(mBlocking/20f))/mRM.getCurrentWeather().getFactor();
		// Blocking 20 costs the blocker 0.003 and the follower 0.006; with blocking 0 the blocker
		// loses nothing and the follower 0.003.
		float myBlockSpeed = 0.003f *(0 + (mBlocking/20f))/mRM.getCurrentWeather().getFactor();
		for(RaceDriver rd : getClosestDrivers()) {
			if(rd != null && !rd.isRetired() && !rd.isInPitstop()) {
				boolean safetyCarOut = mRM.getSafetyCar().isSafetyCarOut();
				// Under the safety car the gap check also wraps across the start line and accepts
				// any positive gap up to the block end, so cars bunch up behind whoever is ahead.
				// Teammates never block each other otherwise.
				if(mRM.getType() == SceneEnum.RACE
						&& (getType() == SAFETY || getLaps() == rd.getLaps() || safetyCarOut)
						&& (
							(
							 getLapPos() - rd.getLapPos() < mRace.getBlockEnd() 
							 && getLapPos() - rd.getLapPos() > mRace.getBlockStart()
							) 
							|| (
								safetyCarOut
								&&
								(
								 (
								  getLapPos() - (rd.getLapPos() - mRace.getLength()) < mRace.getBlockEnd() 
								  && getLapPos() - (rd.getLapPos() - mRace.getLength()) > 0
								 )
								 || (
									 getLapPos() - rd.getLapPos() < mRace.getBlockEnd() 
									 && getLapPos() - rd.getLapPos() > 0
								 )
								)
							)
						)
				&& getV() < rd.getV()
				&& (getType() == SAFETY || safetyCarOut
						|| !getDriver().getTeam().equals(rd.getDriver().getTeam()))
						&& !isSpinning()){
					// A follower with OVERTAKING escapes about 20% of blocks, since the block goes
					// ahead only when a draw exceeds 0.2.
					if((Math.round(mRandom.nextFloat() * blockDivider) == 1 || safetyCarOut)
							&&(!rd.traitsContain(DriverTrait.OVERTAKING) || mRandom.nextFloat() > 0.2f || safetyCarOut)) {
								setV(getV() - (safetyCarOut ? 0 : myBlockSpeed));
						rd.setV(getV() - (safetyCarOut ? 0 : otherBlockSpeed));
						rd.setNeedsBlockAnimation(!safetyCarOut);
					}
				}
				if(!safetyCarOut) {
					// Finds the nearest car just ahead within blockStart and the nearest car just
					// behind, both checked across the start line too.
					if((rd.getLapPos() - getLapPos() > 0 && ((rd.getLapPos() - getLapPos() < mRace.getBlockStart()) || (rd.getLapPos() + mRace.getLength()) - getLapPos()< mRace.getBlockStart()))  &&(blocking == null || blocking.getLapPos() > rd.getLapPos())) {
						blocking = rd;
					}
					if((rd.getLapPos() - getLapPos() < 0  && ((rd.getLapPos() - getLapPos() > -mRace.getBlockStart() || (rd.getLapPos() - (getLapPos() + mRace.getLength())) > -mRace.getBlockStart())) && (blocked == null || blocked.getLapPos() < rd.getLapPos()))) {
						blocked = rd;
					}
				}
			}
		}
		// In free air a car more than 10 off its target returns to the centre; otherwise there is
		// a 1-in-60 chance of a random nudge of up to ±9.
		if(blocking==null &&blocked ==null) {
			if(Math.abs(mTargetBoxY) > 10) {
				setTargetBoxY(0);
			} else {
				int r = mRandom.nextInt(60);
				if(r == 0){
					int way = mRandom.nextInt(2);
					int howMuch = mRandom.nextInt(10);
					setTargetBoxY(((way == 0) ? -1 : 1)*(howMuch));
				}
			}
			
		} else {
			// A car ahead in nearly the same lane makes this car pull out by 20 to 43 to a random
			// side.
			if(blocking != null && Math.abs(blocking.getTargetBoxY() - getTargetBoxY()) < 10) {
				int way = mRandom.nextInt(2);
				int howMuch = mRandom.nextInt(24);
				setTargetBoxY(((way == 0) ? -1 : 1)*(howMuch + 20));
			}
			if(blocked != null && blocked.getBoxYInt() != 0 && (blocking == null)) {
				setTargetBoxY(0);
			}
		}
		int delta = Math.abs(Math.round(getTargetBoxY()) - Math.round(mBoxY));
		float d;
		// Lateral speed is 0.2 per frame beyond 5 units and eases off linearly closer in; e.g. 3
		// units away gives 0.12. The rotation tilts the sprite toward the direction of travel.
		if(delta > 5) {
			d = 0.2f;
		} else {
			float f =delta/5f;
			d = 0.2f * f;
		}
		
		if(Math.round(delta) != 0 && !mTargetHitBoxYHit ) {
			if(Math.round(mBoxY) < getTargetBoxY()) {
				mBoxY += mMultiplier * d;
				mRotation = -5;
			} else if(Math.round(mBoxY) > getTargetBoxY()) {
				mBoxY -= mMultiplier * d;
				mRotation = 5;
			}
			
		} else {
			mTargetHitBoxYHit = true;
			mRotation = 0;
		}
	}
	
	private void refreshClosestDrivers() {
		mClosestDriversCounter = 0;
		List<RaceDriver> rds = new ArrayList<RaceDriver>();
		for(RaceDriver rd : mRM.getRaceDrivers()) {
			// Keeps cars within 30 of this car's lap position, which can include this car itself;
			// the safety car is always appended so the blocking checks can see it.
			if(rd != null && Math.abs(rd.getLapPos() - getLapPos()) < 30) {
				rds.add(rd);
			}
		}
		rds.add(mRM.getSafetyCar());
		mClosestDrivers = rds;
		if(getDriver() != null) {
			getDriver().getNumber();
		}
	}
	private List<RaceDriver> getClosestDrivers() {
		return mClosestDrivers;
	}
	private void setTargetBoxY(float i) {
		mTargetBoxY = i;
		// Clearing the hit flag lets overtaking start moving the box toward the new target.
		mTargetHitBoxYHit = false;
	}
	public boolean isRetired() {
		return mRetired;
	}
	private void setV(float v) {
		mSpeed = v;
	}
	public float getTotalLapFrames() {
		return mTotalLapFrames;
	}
	/**
	 * Sorting in ascending order puts the leader first: more laps ranks higher, and on equal laps
	 * fewer accumulated frames ranks higher.
	 */
	@Override
	public int compareTo(RaceDriver another) {
		int result;
		if(mLaps > another.getLaps()) {
			result = -1;
		} else if(mLaps < another.getLaps()) {
			result = 1;
		} else {
			if(getTotalLapFrames() < another.getTotalLapFrames()) {
				result = -1;
			} else if(getTotalLapFrames() > another.getTotalLapFrames()) {
				result = 1;
			} else {
				result = 0;
			}
		}
		return result;
	}
	public int getLaps() {
		return mLaps;
	}
	public float getLapPos() {
		return mLapPos;
	}
	public Race getRace() {
		return mRace;
	}
	
	public float getV() {
		return mSpeed;
	}
	public float getQualyFrames() {
		return mQualyFrames;
	}
	public void setStartPosition(int startPos) {
		// Even positions sit on the left, 2 units further forward; e.g. slot 0 gives -2 and box
		// 20, slot 1 gives -8 and box -20, slot 2 gives -10.
		boolean isLeft = startPos % 2 == 0;
		float pos = -0;
		pos += (isLeft ? 2 : 0);
		pos += -((startPos+1) * 4);
		mLapPos = pos;
		mBoxY = 0 + (isLeft? 20 : -20);
	}
	
	public boolean isSpinning() {
		return mSpinningFrames > 0;
	}
	public float getFractionOfSpin() {
		// Runs from 1 at the start of a spin down to 0 at its end.
		return Float.valueOf(mSpinningFrames) / mStartSpinningFrames;
	}
	public float getRotation() {
		return mRotation;
	}
	public float getSpinRotation() {
		float result;
		if(mSpinningFrames <= 0) {
			result = 0;
		} else {
			// Four full turns over the whole spin; e.g. fraction 0.5 gives 720 degrees.
			result= (getFractionOfSpin() * 360 * 4);
		}
		return result;
	}
	public void setAggression(int aggro) {
		// Aggression is clamped to 0..20, the range the speed bonus and crash formulas above are
		// scaled for.
		if(aggro > 20) {
			aggro = 20;
		} else if(aggro < 0) {
			aggro = 0;
		}
		mAggression = aggro;
	}
	public void setBlocking(int blocking) {
		if(blocking > 20) {
			blocking = 20;
		} else if(blocking < 0) {
			blocking = 0;
		}
		mBlocking = blocking;
	}
	public float getAggression() {
		return mAggression;
	}
	
	public float getBlocking() {
		return mBlocking;
	}
	public int getPitstopCount() {
		return mPitstopsCount;
	}
	
	public Pitstop getPitstop(int index) {
		return mPitstops[index];
	}
	public Tyres getTyres() {
		return mTyres;
	}
	public Tyres getStartTyres() {
		return mStartTyres;
	}
	public void setPosition(int position) {
		mPosition = position;
	}

	public int getRacePosition() {
		return mPosition;
	}
	public boolean needsBlockAnimation() {
		return mNeedsBlockAnimation ;
	}
	private void setNeedsBlockAnimation(boolean b) {
		mNeedsBlockAnimation = b;
	}
	
	public RaceModel getRaceModel() {
		return mRM;
	}
	public void setRaceOver(boolean raceOver) {
		mRaceOver = raceOver;
	}
	public boolean isRaceOver() {
		return mRaceOver;
	}

	public String getMessage() {
		return mMessage;
	}
	public void setMessage(String string) {
		mMessage = string;
	}
	public float getSpeed() {
		float f = 0;
		// Reports zero while pitting, before the first movement or after retirement, regardless of
		// the stored speed.
		if(!isInPitstop() && hasStarted() && !isRetired()) {
			f = mSpeed;
		}
		return f;
	}
	public float getAverageAggression() {
		getDriver().getNumber();
		// Aggression is accumulated as aggression times frames and reset at each lap end, so this
		// gives the average for the current lap.
		return mTotalLapAggression/mLapFrames;
	}
	
	public int getStrategy() {
		return mStrategy;
	}
	
	public DriverTrait getActiveDriverTrait() {
		return mActiveDriverTrait;
	}
	public void setSafetyCarWaiting() {
		mSafetyCarWaiting = true;
		mRS.setSafetyCarSpriteMessage("SAFETY CAR", "", true);
		// The car is placed at lap position 40 but stays retired, so it does not move until
		// setSafetyCarOut.
		mLapPos = 40f;
	}
	public void setSafetyCarOut() {
		if(mType == SAFETY) {
			mSafetyCarWaiting  = false;
			mRetired = false;
			// The safety car stays out for 1 to 3 laps; for a driver this call only clears
			// mSafetyCarIn.
			mSafetyCarLaps = 1 + mRandom.nextInt(3);
			checkSafetyCarMessage();
		} else {
			mSafetyCarIn = false;
		}
	}
	public void setSafetyCarIn() {
		if(mType == SAFETY) {
			mSafetyCarIn = true;
			mRetired = true;
			mRS.turnOffSafetyCarSprite();
		}
	}
	public boolean isSafetyCarOut() {
		// Only meaningful on the safety car, where mRetired marks it as off track.
		return !mRetired;
	}
	public boolean isSafetyCarInThisLap() {
		return mSafetyCarLaps == 0;
	}
	public boolean isSafetyCarWaiting() {
		return mSafetyCarWaiting;
	}
	private void checkSafetyCarMessage() {
		if(mSafetyCarLaps == 1) {
			mRS.setSafetyCarSpriteMessage("SAFETY CAR", "IN THIS LAP",false);
		}
	}
	
	public float getRandomDriverFactor() {
		return mRandomDriverFactor;
	}
	
	public void setQualyPosition(int position) {
		mQualyPosition = position;
	}
	
	public int getQualyPosition() {
		return mQualyPosition;
	}
	public boolean hasStarted() {
		return mStarted;
	}
	
	public boolean willbeDQed() {
		boolean result = false;
		// In a pro race a car must run both compounds across its start tyres and its first
		// mStrategy stops, or it is disqualified at the finish.
		if(!(mRM.getType() == SceneEnum.QUALIFYING)) {
			if(mRM.getGameModel().getGameActivity().isPro()) {
				boolean softUsed = false;
				if(mType == DRIVER && mStartTyres.getType() == Tyres.SOFT) {
					softUsed = true;
				}
				for(int i=0;i<mStrategy; i++) {
					if(mPitstops[i].getTyres().getType() == Tyres.SOFT) {
						softUsed = true;
					}
				}
				boolean hardUsed = false;
				if(mType == DRIVER && mStartTyres.getType() == Tyres.HARD) {
					hardUsed = true;
				}
				for(int i=0;i<mStrategy; i++) {
					if(mPitstops[i].getTyres().getType() == Tyres.HARD) {
						hardUsed = true;
					}
				}
				if(softUsed && hardUsed) {
					result = false;
				} else {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public boolean isDQed() {
		return mDQed;
	}
	
	public boolean hasUsedSoftTyres() {
		return mHasUsedSoftTyres;
	}
}
