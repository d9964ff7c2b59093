/*
 * Base for developments that are always available, have a maximum value of 4, and are set back to
 * 0 at each season reset before the parent's reset runs.
 */
package com.quavolia.racing.gamemodel;

public abstract class NextCarDevelopment extends Development {

	public static final int[] COINS = { 25, 50, 100, 200, 400 };

	public NextCarDevelopment(Team t, String name) {
		super(t, name);
	}

	@Override
	public boolean isAvailable(GameModel gm) {
		return true;
	}
 
	@Override
	public int getLimit(float value) {
		// The value is rounded first, so 1.4 costs 50 and 2.5 rounds to 3 and costs 200; negative
		// values and values from 4 up both fall to the default of 400.
		switch (Math.round(value)) {
		case 0:
			return COINS[0];
		case 1:
			return COINS[1];
		case 2:
			return COINS[2];
		case 3:
			return COINS[3];
		default:
			return COINS[4];
		}
	}

	@Override
	public int getLimit() {
		return getLimit(getValue());
	}

	public String getDescription(int value) {
		String description = "";
		if (value <= 0)
			description = "None";
		else if (value >= 4)
			description = "Exceptional";
		else
			switch (value) {
			case 1:
				description = "Low";
				break;
			case 2:
				description = "Normal";
				break;
			case 3:
				description = "High";
				break;
			}
		return description;
	}

	@Override
	public void seasonReset() {
		this.setValue(0);
		super.seasonReset();
	}

	@Override
	public int getMaxValue() {
		return 4;
	}

}
