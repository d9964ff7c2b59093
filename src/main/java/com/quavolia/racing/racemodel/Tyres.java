package com.quavolia.racing.racemodel;

import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.util.color.Color;

public class Tyres {
    // Hard/soft of the Tyres
    public static int HARD = 0;
    public static int SOFT = 1;

    // Colours
    public static Color SOFT_COLOUR = new Color(0.8f,0.4509804f,0f);
    public static Color HARD_COLOUR = new Color(0f,0f,0f);
    // the actual type of the Tyres
    private int mType;
    // the condition of the tyres 0 = destroyed/unsafe
    private float mCondition;
    // the rate of wear (per lap)
    private float mWearRate;
    // the race driver pointer for calculations
    private RaceDriver mRD;
    // the race, used for its length
    private Race mRace;

    public Tyres(RaceDriver rd, int type, Race race) {
        mRace = race;
        if (RaceModel.RANDOM_PITSTOPS) {
            // Condition starts between 90 and just under 100.
            mCondition = rd.getRandom().nextFloat() *10f+90f;
            // set the wear rate randomly here
            mWearRate = rd.getRandom().nextFloat() * 2f + 3f;
            // Drivers with the TYRES trait never exceed 4.5.
            if (rd.traitsContain(DriverTrait.TYRES) && mWearRate > 4.5f) {
                // Cap the tyre wear rate
                mWearRate = 4.5f;
            }
        } else {
            mCondition = 100f;
            mWearRate = 6f;
        }
        if (RaceModel.RANDOM_PITSTOPS) {
            mType = type;
        } else {
            mType = SOFT;
        }
        mRD = rd;
    }

    /**
     * Get the wear rate, scaled by race length.
     *
     * @return the wear rate
     */
    public float getWearRate() {
        // Scaled to a 58-lap race, e.g. a raw rate of 4 in a 29-lap race becomes 8 per lap, so a
        // set lasts a similar share of any race.
        return getRawWearRate() * (58f/mRace.getLaps());
    }

    /**
     * Get the wear rate.
     *
     * @return the wear rate
     */
    public float getRawWearRate() {
        float wearRate = mWearRate;
        if(!RaceModel.RANDOM_PITSTOPS){
            wearRate = 6f;
        }
        // increase the wear rate for soft tyres
        float addOnWear = 0f;
        if (getType() == SOFT) {
            // Soft adds 1 whether or not pit stops are random.
            addOnWear = RaceModel.RANDOM_PITSTOPS ? 1f : 1f;
        }
        wearRate += addOnWear;

        // Capped at 5 even for the fixed rate of 6, so a soft tyre with a base rate of 4 or more
        // wears at 5.
        return Math.min(wearRate, 5f);
    }

    /**
     * Adjust condition
     */
    public void eachLap(RaceDriver rd) {

        if(!rd.isRaceOver()) {
            // Get the effect of the aggressiveness of driver - i.e. how much wear
            float effect;
            if (getType() == HARD) {
                // Both branches are identical. Aggression 20 gives effect 0.5 (1.5 times the
                // wear), and aggression 10 gives -0.25 (0.75 times the wear).
                effect = (float) Math.pow(rd.getAverageAggression() / 20f, 2) - 0.5f;
            } else {
                effect = (float) Math.pow(rd.getAverageAggression() / 20f, 2) - 0.5f;
            }

            mCondition -= getWearRate() + getWearRate() * effect;
            // Condition never goes below 0.
            if (mCondition < 0) {
                mCondition = 0;
            }
        }
    }

    /**
     * Get the condition
     *
     * @return the condition
     */
    public float getCondition() {
        return mCondition;
    }

    /**
     * Get the speed multiplier
     *
     * @return the speed multiplier for the tyre type
     */
    public float getSpeedMultiplier() {
        // Hard tyres run 0.3% slower.
        return getType() == SOFT ? 1f : 0.997f;
    }

    /**
     * Get the type of tyre
     *
     * @return the type of the tyre
     */
    public int getType() {
        // Qualifying and non-pro games always report HARD, whatever type is stored.
        if((mRD.getRaceModel().getType() == SceneEnum.QUALIFYING) ||
                !mRD.getRaceModel().getGameModel().getGameActivity().isPro()){
            return HARD;
        }
        return mType;
    }

    /**
     * Set the Tyre type
     */
    public void setType(int type) {
        mType = type;
    }

}
