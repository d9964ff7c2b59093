/*
 * Describes one planned pit stop for a race driver: the lap it is planned for, a tyre set built at
 * once for that driver and race, and a frame counter that starts at zero until set.
 */
package com.quavolia.racing.racemodel;

public class Pitstop {
    private Tyres mTyres;
    private RaceDriver mRaceDriver;

    // Lap the driver enters the pit lane
    private int mLap;

    // Frames until pit stop is complete
    private int mCounter;

    public Pitstop(RaceDriver rd, int tyre, int lap) {
        mRaceDriver = rd;
        mTyres = new Tyres(rd, tyre, rd.getRace());
        mLap = lap;
        mCounter = 0;
    }

    public void setCounter(int i) {
        mCounter = i;
    }

    /**
     * Subtracts the amount as given, with no floor, so the counter can pass below zero.
     */
    public void tickCounter(int val) {
        mCounter -= val;
    }

    public int getLap() {
        return mLap;
    }

    public int getCounter() {
        return mCounter;
    }

    public Tyres getTyres() {
        return mTyres;
    }

    public void setLap(int lap) {
        mLap = lap;
    }

    public void addLap(int laps) {
        mLap += laps;
    }

    public RaceDriver getRaceDriver() {
        return mRaceDriver;
    }
}
