/*
 * Lists the fixed coin rewards and penalties the game can award, each with a display name, an
 * explanatory description and a coin amount that may be negative. Constants built with the
 * two-argument constructor start at 0 coins. setCoins can change any constant's amount, and
 * because each enum constant is a single shared instance, every later reader sees that change. The
 * string helpers format the amount through CoinUtils for display.
 */
package com.quavolia.racing.gamemodel;

import com.quavolia.racing.util.CoinUtils;

public enum CoinEvent {
	RACE_TARGET_EXCEEDED("Race Target Exceeded", "The targets set in your pre-race email were exceeded", 20), RACE_TARGET_MISSED("Race Target Missed", "The targets set in your pre-race email were not met", -20), 
	RACE_PODIUM("Race Podium", "One of your drivers appeared on the podium", 3),
	RACE_WIN("Race Win", "One of your drivers won the race!", 5), RACE_ONE_TWO("One-Two Finish", "Your drivers placed 1st and 2nd in the race!", 10), 
	PRIZE_FUNDING("Last Season Prize Money", "You receive funding each race depending on your final position in the Constructors Championship the previous season.  See the Standings tab for details."), 
	DRIVER_SALARIES("Driver Salaries", "Each race you pay your drivers salaries, see the Overview tab for more details."), 
	SEASON_TARGET_MISSED("Season Target Missed", "You finished below your team Constructors Championship target position set in your pre-season emails.", 0), 
	SEASON_TARGET_MET("Season Target Met", "You matched your team Constructors Championship target position set in your pre-season emails.", 100), 
	SEASON_TARGET_EXCEEDED("Season Target Exceeded", "You finished above your team Constructors Championship target position set in your pre-season emails.", 200), 
	SEASON_CONSTRUCTORS("1st Constructors Championship", "Your team won the Constructors Championship!", 30),
	SEASON_CONSTRUCTORS_RUNNER("2nd Constructors Championship", "Your team was runner up in the Constructors Championship!", 15), 
	SEASON_DRIVERS("1st Drivers Championship", "One of your drivers won the Drivers Championship!", 30), 
	SEASON_DRIVERS_RUNNER("2nd Drivers Championship", "One of your drivers was runner up in the Drivers Championship!", 15);	
	
	/**
	 * These fields are mutable state on enum constants, so a change made through a setter is
	 * shared by all code that uses the same constant.
	 */
	private int mCoins;
	private String mName;
	private String mDescription;
	
	/**
	 * Used by the entries whose amount is not fixed in the declaration. It delegates with 0 coins,
	 * so their amount stays 0 until setCoins is called.
	 */
	private CoinEvent(String name, String description) {
		this(name, description, 0);
	}
	
	private CoinEvent(String name, String description, int coins) {
		setName(name);
		mDescription = description;
		setCoins(coins);
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		this.mName = name;
	}
	
	public int getCoins() {
		return mCoins;
	}
	
	/**
	 * Changes the amount for every holder of this constant, not just one caller.
	 */
	public void setCoins(int coins) {
		this.mCoins = coins;
	}
	
	public String getCoinsString() {
		return CoinUtils.getCoinsString(getCoins());
	}
	
	/**
	 * For RACE_WIN this is the formatted amount followed by " Coins - Race Win".
	 */
	public String getCoinsExtendedString() {
		return getCoinsString() + " Coins - " + getName();
	}
	
	public String getDescription() {
		return mDescription;
	}
}
