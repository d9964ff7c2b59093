/*
 * Selectable starting seasons, each with a starting year, spin, retirement and safety-car factors,
 * and the season lengths on offer; toString shows only the year.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public enum SeasonSet implements Serializable {

	Season2015(2015, 1.0f, 1.0f, 1.0f, new Integer[] { 20, 10, 6 }), Season1993(1993, 0.8f, 0.5f, 10.0f, new Integer[] { 16,
			8 });

	private int mYear;
	private float mRel;
	private float mRetFactor;
	private float mSafFactor;
	private Integer[] mLengths;

	/**
	 * The spinFactor argument is stored in mRel, which getSpinFactor returns.
	 */
	private SeasonSet(int year, float spinFactor, float retFactor, float safFactor, Integer[] lengths) {
		this.mYear = year;
		this.mRel = spinFactor;
		this.mRetFactor = retFactor;
		this.mSafFactor = safFactor;
		this.mLengths = lengths;
	}

	public int getYear() {
		return mYear;
	}

	@Override
	public String toString() {
		return String.valueOf(mYear);
	}

	public float getSpinFactor() {
		return mRel;
	}

	public Integer[] getSeasonLengths() {
		return mLengths;
	}

	public float getRetirementFactor() {
		return mRetFactor;
	}

	public float getSafetyCarFactor() {
		return mSafFactor;
	}
}
