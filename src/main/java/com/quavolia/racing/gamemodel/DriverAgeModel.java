/*
 * Models a driver's career curve: start, peak and retirement ages, start, peak and retirement
 * abilities, and the current ability. refreshAbility recomputes the current ability from this
 * curve through RacingUtils. For a driver who has a team and is not retired, it also emails that
 * team whenever the rating rises or falls. Retirement depends on age alone. setAge and setAbility
 * re-roll the retirement age and refresh the ability, so setDriver must be called before either of
 * them.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.Random;

public class DriverAgeModel implements Serializable {

	private int mPeakAbility, mStartAbility, mRetireAge, mRetireAbility;
	private int mPeakAgeStart, mPeakAgeEnd;
	private int mAge;
	private int mStartAge;
	private Driver driver;
	private int mCurrentAbility;
	
	private boolean mRetired;
	
	public DriverAgeModel(int startAge, int peakAgeStart, int peakAgeEnd, int retireAge, int startAbility, int peakAbility, int retireAbility ) {
		init(startAge, peakAgeStart, peakAgeEnd, retireAge, startAbility, peakAbility, retireAbility);
		}
	
	private void init(int startAge, int peakAgeStart, int peakAgeEnd, int retireAge, int startAbility, int peakAbility, int retireAbility ) {
		mAge = startAge;
		mStartAge = mAge;
		this.mStartAbility = startAbility;
		this.mPeakAbility = peakAbility;
		this.mRetireAge = retireAge;
		this.mRetireAbility = retireAbility;
		this.mPeakAgeStart = peakAgeStart;
		this.mPeakAgeEnd = peakAgeEnd;
		this.mCurrentAbility = mStartAbility;
		mRetired = false;
		}
	
	/**
	 * Initialised at its declaration so setAge and setAbility also work on models built by the
	 * seven-argument constructor.
	 */
	Random mRandom = new Random();
	public DriverAgeModel( ) {
		int startAge = 18;
		mRandom = new Random();
		//I want it like: mStartAbility < peakAbility > retireAbility
		int startAbility = mRandom.nextInt(8) + 10;
		// Start ability is 10..17. Peak adds 0..4 to it before RacingUtils.cleanStat is applied,
		// and retirement ability is 0..2 below peak.
		int peakAbility = RacingUtils.cleanStat(mRandom.nextInt(5) + startAbility);
		int retireAbility = peakAbility - mRandom.nextInt(3);
		//I want it like: peakAgeStart < peakAgeEnd < retireAge
		int peakAgeStart = mRandom.nextInt(6) + 21;
		int peakAgeEnd = mRandom.nextInt(10) + 1 + peakAgeStart;
		// The peak starts at age 21..26 and lasts 1..10 years. Retirement comes 1..5 years after
		// the later of peak end and 32, so a peak end of 28 gives a retirement age of 33..37.
		int retireAge = mRandom.nextInt(5) + 1 + Math.max(peakAgeEnd,32);
		
		// Drivers with a peak below 15 retire as soon as their peak ends.
		if(peakAbility < 15) {
			retireAge = peakAgeEnd; //drop dead immediately
			}
		
		init(startAge, peakAgeStart, peakAgeEnd, retireAge, startAbility, peakAbility, retireAbility);
		}
	
	public void setDriver(Driver driver) {
		this.driver = driver;
		}
	
	public void refreshAbility(int season, int racesIndex, int racesLength) {
		int newAbilityInt = RacingUtils.getDriverAbility(this,season,racesIndex,racesLength);
		// Emails go only to the driver's team and only while he is not retired. A rise for a
		// driver aged 18 or younger does not reveal the new number.
		if(getDriver().getTeam() != null && !isRetired()) { 
			if(newAbilityInt > getCurrentAbility()) {
				String s = getAge() <= 18?" We don't yet know his exact ability":" He is now rated " + newAbilityInt +" (up from " + getCurrentAbility() + ")";
				getDriver().getTeam().addEmail(new Email(getDriver().getName() + " improves!","During testing it was noticed that " + getDriver().getName() + " has improved since the last race." + s + ".\n\n  A driver will usually improve early in his career, " +
						        			 										"let's hope he hasn't peaked yet and continues to improve further."));
				} 
			else if(newAbilityInt < getCurrentAbility()) { 
				getDriver().getTeam().addEmail(new Email(getDriver().getName() + " worsens","During testing it was noticed that " + getDriver().getName() +" has worsened since the last race. He is now rated " + newAbilityInt +" (down from " + getCurrentAbility() + ")" +
						"" +
						".\n\n  He's clearly now past his peak and will not improve again and it's only a matter of time until he considers retirement now. We'll keep an eye out for potential replacements should the situation worsen."));	
				}
			}
		setCurrentAbility(newAbilityInt);
		isRetired();
		}
	
	public int getCurrentAbility() {
		return mCurrentAbility;
		}
	
	public void increaseAge() {
		mAge++; 
		}

	/**
	 * returns true if the driver is scheduled to retire during the next
	 * season
	 */
	public boolean isRetiringNextSeason() {
		// True only when retirement is exactly one year away, for example age 33 with retirement
		// age 34.
		if(mRetireAge == (mAge + 1)) {
			return true;
			} 
		return false;
		}

	public boolean isRetired() {
		// Retirement depends only on age reaching the retirement age.
		if(mAge >= mRetireAge) {
			return true;
			} 
		return false;
		}

	public int getStartAbility() {
		return mStartAbility;
		}
	
	public int getPeakAbility() {
		return mPeakAbility;
		}
	
	public int getRetireAge() {
		return mRetireAge;
		}
	
	public int getRetireAbility() {
		return mRetireAbility;
		}
	
	public int getPeakAgeStart() {
		return mPeakAgeStart;
		}
	
	public int getPeakAgeEnd() {
		return mPeakAgeEnd;
		}
	
	public int getAge() {
		return mAge;
		}

	public void setRetired(boolean retired) {
		this.mRetired = retired;
		}

	public int getStartAge() {
		return mStartAge;
		}

	public Driver getDriver() {
		return driver;
		}

	public void setCurrentAbility(int currentAbility) {
		this.mCurrentAbility = currentAbility;
		}

	public void setAge(int age) {
		mAge = age;
		mStartAge = mAge;
		// Re-rolls the retirement age with the same rule the random constructor uses.
		if(mPeakAbility < 15) {
			mRetireAge = mPeakAgeEnd; //drop dead immediately
			} else {
			mRetireAge = mRandom.nextInt(5) + 1 + Math.max(mPeakAgeEnd,32);
			}
		
		// A driver already at or past the new retirement age gets one more year (age 38 against 35
		// gives 39), so he is not retired on arrival and isRetiringNextSeason holds.
		if(mAge >= mRetireAge) {
			mRetireAge = mAge + 1;
			}
		refreshAbility(1, 0, 0);
		}
	
	public void setAbility(int ability) {
		mPeakAbility = ability;
		// Peak becomes the given value, start ability is 1..4 below it, and retirement ability is
		// 0..1 below it.
		mStartAbility = ability - mRandom.nextInt(4) - 1;
		mRetireAbility = ability - mRandom.nextInt(2) + 0;
		if(mPeakAbility < 15) {
			mRetireAge = mPeakAgeEnd; 
			} else {
			mRetireAge = mRandom.nextInt(5) + 1 + Math.max(mPeakAgeEnd,32); 
			}
		// setAge re-rolls the retirement age again, makes the current age the start age and
		// refreshes the ability before the refresh on the next line.
		setAge(getAge());
		refreshAbility(1, 0, 0);
		}
	}
