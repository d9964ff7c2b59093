/*
 * Random subclass whose nextFloat returns multiples of one ten-millionth, from 0 up to below 1.
 */
package com.quavolia.racing.racemodel;

import java.util.Random;

public class MozRandom extends Random {
    public MozRandom() {
    }

    public MozRandom(int seed) {
        super(seed);
    }

    @Override
    public float nextFloat() {
            return (float) nextInt(10000000) / 10000000;
    }
}
