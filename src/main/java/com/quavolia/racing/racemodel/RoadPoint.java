/*
 * Serializable track point with float coordinates built from ints, and a cumulative distance that
 * starts at zero and is set later.
 */
package com.quavolia.racing.racemodel;

import java.io.Serializable;

public class RoadPoint implements Serializable {
    float mCumDist2;
    float x, y;

    public RoadPoint(int x, int y) {
        this.x = x;
        this.y = y;
        mCumDist2 = 0;
    }

    public float getCumDist(){
        return mCumDist2;
    }

    public void setCumDist(float f){
        mCumDist2 = f;
    }
}
