/*
 * Fixed set of driver traits, each with an order number, a flag for positive or negative, and a
 * display name that toString also returns.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public enum DriverTrait implements Serializable {
	WET_WEATHER(1, true, "Rain Master"), HOT_LAP(2, true, "Hot Lap Pro"), OVERTAKING(3, true, "Overtake King"), TYRES(
			4, true, "Tyre Saver"), CONSISTENT(5, true, "Consistent"), STARTER(6, true, "Great Starter"), INCONSISTENT(7,
			false, "Inconsistent"), CRASH(8, false, "Dangerous");

	private int mOrder;
	private boolean mPositive;
	private String mName;

	private DriverTrait(int orderPref, boolean positive, String name) {
		mOrder = orderPref;
		mPositive = positive;
		mName = name;
	}

	public int getNumber() {
		return mOrder;
	}

	public String getName() {
		return mName;
	}

	public boolean isPositive() {
		return mPositive;
	}

	/**
	 * The list is built once from values() in declaration order, so getRandomTrait picks uniformly
	 * among the constants, positive and negative alike, using one shared Random.
	 */
	private static final List<DriverTrait> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
	private static final int SIZE = VALUES.size();
	private static final Random RANDOM = new Random();

	public static DriverTrait getRandomTrait() {
		return VALUES.get(RANDOM.nextInt(SIZE));
	}

	@Override
	public String toString() {
		return mName;
	}

}
