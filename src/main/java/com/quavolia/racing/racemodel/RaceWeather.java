package com.quavolia.racing.racemodel;

public class RaceWeather implements Comparable<RaceWeather>{
    public int mFrames, mWeather;

    public RaceWeather(int frames, int weather){
        mFrames = frames;
        mWeather = weather;
    }
    /**
     * Orders by mFrames ascending, as the weather timeline expects; equal frames give 0.
     */
    public int compareTo(RaceWeather rw){
        if(mFrames > rw.mFrames){
            return 1;
        } else if(mFrames < rw.mFrames){
            return -1;
        }
        return 0;
    }
}
