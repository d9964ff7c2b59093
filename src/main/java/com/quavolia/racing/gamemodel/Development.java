/*
 * Tracks coins invested in one team development and turns each full limit of coins into one step
 * of the value exposed by getValue and setValue. The limit grows with the current value and is
 * scaled by a per-development factor. setCoins charges or refunds the team for any change in the
 * balance. raceReset keeps a per-race snapshot for comparison, and backUp and restoreBackUp let
 * pending edits be detected and undone.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public abstract class Development implements Serializable, IDevelopment {

	private String mName;
	private int mCoins;
	private int mOldCoins;
	private int mOldValue;
	private int mBackUpCoins;
	private int mBackUpValue;
	private Team mTeam;
	private float mFactor;
	
	public Development(Team team, String name, float factor) {
		super();
		mName = name;
		mCoins = 0;
		mFactor = factor; 
		mTeam = team;
		}
	
	public Development(Team team, String name) {
		this(team, name, 1);
		}

	/**
	 * this does not add to existing coins
	 * @param coins
	 */
	public void setCoins(Team team, int coins) {
		// diff is the old balance minus the new one. Raising the balance from 10 to 30 gives -20
		// and takes 20 from the team, while lowering it refunds the team.
		int diff = mCoins - coins;
		team.setCoins(team.getCoins() + diff);
		this.mCoins = coins;
		boolean cancel = false;
		// Carries whole limits into value steps. At value 0 the limit is 25, so 30 coins become
		// value 1 with 5 left over, and negative balances step the value down the same way. At the
		// max or min value the balance is clamped to plus or minus the limit and the loop stops.
		while((mCoins >= getLimit() || mCoins <= -getLimit()) && cancel == false) {
			if(mCoins >= getLimit()) { 
				if(getValue() == getMaxValue()) {
					cancel = true;
					mCoins = getLimit();
				} else {
					mCoins -= getLimit();
					setValue(getValue()+1);
					}
				} else if(mCoins <= -getLimit()) {
				if(getValue() == getMinValue()) {
					cancel = true;
					mCoins = -getLimit();
				} else {
					mCoins += getLimit();
					setValue(getValue()-1);
					}
				}
			}
		}
	
	public int getCoins( ) {
		return mCoins;
		}
	
	public String getName( ) {
		return mName;
		}
	
	/**
	 * @param currentLevel current level of development
	 */
	public int getLimit(float currentLevel) {
		// Grows with the square of the level. Level 0 gives 25 and level 22 gives 25 + (22/4.4)^2
		// = 50, and the result is then scaled by the factor and rounded.
		float limit = (float)(25 + Math.pow(currentLevel/4.4f, 2));
		return Math.round(getFactor() * limit);
		}

	protected float getFactor() {
		return mFactor;
		}
	
	public int getLimit( ) {
		return getLimit(getValue());
		}

	public void raceReset( ) {
		mOldValue = getValue();
		mOldCoins = getCoins();
		}
		
	public void backUp( ) {
		mBackUpValue = getValue();
		mBackUpCoins = getCoins();
		}
	
	/**
	 * The value is restored first so the carry in setCoins uses the limit of the backed-up level.
	 * setCoins also settles the coin difference with the stored team.
	 */
	public void restoreBackUp( ) {
		setValue(mBackUpValue);
		setCoins(mTeam, mBackUpCoins);
		}
	
	/**
	 * Compares against the last backUp, not the race snapshot.
	 */
	public boolean isChanged( ) {
		return mBackUpValue != getValue() || mBackUpCoins != mCoins;
		}
	
	public int getOldCoins() {
		return mOldCoins;
		}
	
	public int getOldValue( ) {
		return mOldValue;
		}
	
	public boolean isAvailable(GameModel gm) {
		return !gm.isSeasonOver();
		}
	
	/**
	 * Zeroes the balance directly, without adjusting the team's coins, then takes a fresh race
	 * snapshot.
	 */
	public void seasonReset( ) {
		mCoins = 0;
		raceReset();
		}

	@Override
	public int getMaxValue() {
		return Integer.MAX_VALUE;
		}

	@Override
	public int getMinValue() {
		return 0;
		}
	}
