package com.quavolia.racing.racemodel;

public class RaceWeather implements Comparable<RaceWeather>{
    public int mFrames, mWeather;

    public RaceWeather(int f, int w){
        mFrames = f;
        mWeather = w;
    }
    /**
     * Orders by mFrames ascending, as the weather timeline expects. It never returns 0; equal
     * frames give -1 both ways.
     */
    public int compareTo(RaceWeather rw){
        if(mFrames > rw.mFrames){
            return 1;
        } else {
            return -1;
        }
    }
}
