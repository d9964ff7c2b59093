/*
 * Weather levels indexed 0 to 5. Each has a factor, a driver-and-car ratio and a speed offset, and
 * these grow harsher as the index rises.
 */
package com.quavolia.racing.racemodel;

public enum WeatherEnum {
    CLEAR(0, 1f, 100, 0),
    CLOUDY(1, 1f, 100, 0),
    DRIZZLE(2, 1.5f, 90, 20),
    RAIN(3, 2f, 70, 40),
    STORM(4, 4f, 50, 80),
    CYCLONE(5, 8f, 30, 160);

    public int mIndex;
    public float mFactor;
    private int mRatio;
    private int mWeatherSpeedOffset;

    WeatherEnum(int index, float factor, int ratio, int speedOffset) {
        mIndex = index;
        mFactor = factor;
        mRatio = ratio;
        mWeatherSpeedOffset = speedOffset;
    }

    public float getFactor() {
        return mFactor;
    }

    public int getDriverAndCarRatio() {
        return mRatio;
    }

    /**
     * Remainder of the ratio out of 100; for RAIN, 100 - 70 gives 30.
     */
    public int getPeakAbilityRatio() {
        return (100 - mRatio);
    }

    public int getWeatherSpeedOffset() {
        return mWeatherSpeedOffset;
    }
}
