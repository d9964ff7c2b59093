package com.quavolia.racing.racemodel;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.utils.RaceUtils;

/**
 * RaceModel.java
 *
 * The main race model (RaceDriver is sub-model).
 * Has weather and speed multiplier system.
 */
public class RaceModel {
    public static final String DATE = "6th February 2015";
    public static final boolean EXTRA_INFO = false;
    public static final boolean CHEAT = false;
    public static final boolean REAL_ADVERTS = true;
    public static final String IMPROVEMENTS = "\n+ Email\n" + "   bug fix";
    public static final boolean ONE_LAP_RACE = false;
    public static final boolean SHORT_SEASON = false;
    public static final boolean LAP_RANDOMNESS = true;
    public static final boolean START_RANDOMNESS = true;
    public static final boolean WEATHER_EFFECTS = true;
    public static final boolean WEATHER_RANDOM = true;
    public static final boolean TYRES_RANDOM = true;
    public static final boolean TYRES_WEAR = true;
    public static final boolean DRIVER_SPEED = true;
    public static final boolean TEAM_SPEED = true;
    public static final boolean GRID_START = true;
    public static final boolean SHUFFLE = false;
    public static final boolean RANDOM_PITSTOPS = true;
    public static final SeasonSet DEFAULT_SEASON = SeasonSet.Season2015;
    public static final boolean AI_NEGOTIATIONS = false;
    public static final boolean AI_COINS = false;
    public static final boolean SPINNING = true;
    public static final boolean BLOCKING = true;
    public static final boolean QUICK_START_RACE = false;
    public static final boolean OVERTAKE_TEST = false;
    public static final boolean SAFETY_CAR_TEST = false;
    public static final boolean QUICK_START_NEW_GAME = false;
    public static final boolean FAKE_LOW_RAM = false;
    public static final boolean SKIP_VALIDATION = false;
    public static final boolean SKIP_HOME = false;
    public static final boolean LENGTH_FACTOR_OFF = false;
    public static final boolean CLEAR_GAMES = false;
    /**
     * These three are mutable statics, so a change affects every RaceModel created afterwards.
     */
    public static boolean AI_PITSTOPS = false;
    public static boolean ACCELERATE_RACE = false;
    public static int START_SPEED = 2;
    // The Scene
    private RaceScene mRS;
    // The Scene Type
    private SceneEnum mType;
    // True if race has finished
    private boolean mRaceOver;
    // True if a race driver has finished the race.
    private boolean mLeaderFinished;
    // True if the leaderboard needs updating (on positions change)
    private boolean mLeaderboardNeedsUpdate;
    // The weather
    private WeatherEnum mCurrentWeather;
    // Game Model
    private GameModel mGM;
    // Race speed multiplier
    private int mSpeedMultiplier;
    // Race Model
    private Race mRace;
    // Teams
    private Team[] mTeams;
    // Driver Race Info
    private RaceDriver[] mRaceDrivers;
    // Driver Race Info plus the safety car
    private RaceDriver[] mAllRaceDrivers;
    // Safety Car
    private RaceDriver mSafetyCar;
    // Variables for weather update
    private int mFrames;
    private int mRaceWeathersCurrentIndex;
    private RaceWeather[] mRaceWeathers;
    private int mWeatherUpdateCounter;
    private int mCurrentWeatherFloat;

    // Store the number of logic loops per frame
    // The default is 1.
    private int mLogicPerFrame = 1;

    /**
     * Starts at the largest float so the first recorded lap is always faster.
     */
    private float mFastestLap = Float.MAX_VALUE;
    private Driver mFastestLapDriver = null;

    private boolean mPointsAwarded = false;

    // Set up the race at the point of loading race scene.
    public RaceModel(RaceScene rs, GameModel gm, SceneEnum type) {
        mRS = rs;
        mType = type;
        mRaceOver = false;
        mLeaderFinished = false;
        mLeaderboardNeedsUpdate = true;
        mGM = gm;
        // An accelerated race always starts at speed 16, whatever START_SPEED is.
        mSpeedMultiplier = ACCELERATE_RACE ? 16 : START_SPEED;

        mRace = gm.getRace();
        mTeams = gm.getTeams();

        // Set up drivers in RD of correct info from gamemodel
        Driver[] drivers = gm.getDrivers();

        mRaceDrivers = new RaceDriver[drivers.length];
        // One extra slot holds the safety car, which is always the last element.
        mAllRaceDrivers = new RaceDriver[drivers.length + 1];
        for (int i = 0; i < mRaceDrivers.length; i++) {
            mRaceDrivers[i] = new RaceDriver(mRS, this, mRace, drivers[i], i);
            mAllRaceDrivers[i] = mRaceDrivers[i];
        }
        mSafetyCar = new RaceDriver(mRS, this, mRace);
        mAllRaceDrivers[mAllRaceDrivers.length - 1] = mSafetyCar;

        setWeather();
    }

    /**
     * Is the race over?
     *
     * @return true if over, otherwise false
     */
    public boolean isRaceOver() {
        return mRaceOver;
    }

    /**
     * Initially set weather.
     */
    public void setWeather() {
        // Restarts the weather timeline at frame 0, so a new session starts from the first weather
        // entry.
        mFrames = 0;
        mRaceWeathers = RaceUtils.getWeather(mGM, mType);
        mRaceWeathersCurrentIndex = 0;
        mCurrentWeatherFloat = 0;
        setWeather(0);
    }

    /**
     * Refresh weather.
     */
    private void refreshWeather() {
        // Once the last entry is reached, nothing is updated here: its value was set as it was
        // reached.
        if (mRaceWeathersCurrentIndex == mRaceWeathers.length - 1) {

        } else {
            // This expects mRaceWeathers to be sorted by mFrames ascending, and the span is
            // measured from the current entry to the next.
            int weatherFrames = mRaceWeathers[mRaceWeathersCurrentIndex + 1].mFrames -
                    mRaceWeathers[mRaceWeathersCurrentIndex].mFrames;
            int currentFrames = mFrames - mRaceWeathers[mRaceWeathersCurrentIndex].mFrames;

            // The recursion can skip several entries when more than one span has passed since the
            // last refresh.
            if (currentFrames >= weatherFrames) {
                // INCREMENT
                mRaceWeathersCurrentIndex++;
                // REFRESH
                if (mRaceWeathersCurrentIndex == mRaceWeathers.length - 1) {
                    setWeather(0);
                } else {
                    refreshWeather();
                }
            } else {
                // The ratio is 0 at the current entry and approaches 1 at the next.
                float frameRatio = Float.valueOf(currentFrames) / Float.valueOf(weatherFrames);
                setWeather(frameRatio);
            }
        }
    }

    /**
     * Set weather.
     * @param frameRatio how far between current and next weather
     */
    private void setWeather(float frameRatio) {

        // At the last entry the ratio is ignored and the final weather value holds.
        if (mRaceWeathersCurrentIndex == mRaceWeathers.length - 1) {
            mCurrentWeatherFloat = mRaceWeathers[mRaceWeathersCurrentIndex].mWeather;
            mCurrentWeather = RacingUtils.getWeather(mRace, mCurrentWeatherFloat);
        } else {
            int weatherValue = mRaceWeathers[mRaceWeathersCurrentIndex + 1].mWeather -
                    mRaceWeathers[mRaceWeathersCurrentIndex].mWeather;
            // Linear blend, e.g. weather 10 at frame 0 and 30 at frame 20000, with mFrames 5000:
            // ratio 0.25, giving 10 + 20 * 0.25 = 15.
            float adj = weatherValue * frameRatio;
            float weatherFloat = mRaceWeathers[mRaceWeathersCurrentIndex].mWeather + adj;
            // Rounded, so mCurrentWeatherFloat always holds a whole number despite its name.
            mCurrentWeatherFloat = Math.round(weatherFloat);
            mCurrentWeather = RacingUtils.getWeather(mRace, mCurrentWeatherFloat);
        }

        mRS.refreshWeather();
    }

    /**
     * Get the current weather as float.
     */
    public float getCurrentWeatherFloat() { return mCurrentWeatherFloat; }

    /**
     * Get the current weather.
     */
    public WeatherEnum getCurrentWeather() {
        return mCurrentWeather;
    }

    /**
     * Get the current weather as text.
     */
    public String getCurrentWeatherText() {
        return mCurrentWeather.name();
    }

    /**
     * Move the race forward.
     */
    public void eachFrame() {
        // Stays true only if every driver reports race over during this frame's loops.
        boolean everyFinished = true;

        // If so trying to maximise resources per game loops..
        for (int i = 0; i < (ACCELERATE_RACE ? 50 : mLogicPerFrame); i++) {
            // ...Move drivers forward
            mSafetyCar.eachFrame(mSpeedMultiplier);
            for (RaceDriver rd : mRaceDrivers) {

                // Do this logic to move the go forward when  the speed is at least 1
                // (Not too quick in pause mode)
                if (mSpeedMultiplier >= 1) {
                    // This is added once per driver, not once per loop, e.g. 20 drivers at speed 2
                    // advance the weather timeline by 40 frames per loop.
                    mFrames += mSpeedMultiplier;
                    int lapsBefore = rd.getLaps();
                    rd.eachFrame(mSpeedMultiplier);
                    int lapsAfter = rd.getLaps();
                    // If this RaceDriver has  been moved a lap and they are the leader during the SC period set it out
                    if (lapsAfter != lapsBefore && rd.getRacePosition() == 1 &&
                            getSafetyCar().isSafetyCarWaiting()) {
                        for (RaceDriver rd2 : mAllRaceDrivers) {
                            rd2.setSafetyCarOut();
                        }
                    }

                    // Only in a race does the leader reaching the lap count end things here.
                    if (getType() == SceneEnum.RACE) {
                        if (rd.getRacePosition() == 1 && rd.getLaps() >= rd.getRace().getLaps()) {
                            mLeaderFinished = true;
                            rd.setRaceOver(true);
                        }
                    }

                    // Set up the weather
                    mWeatherUpdateCounter += mSpeedMultiplier;
                    if (mWeatherUpdateCounter > 10000) {
                        mWeatherUpdateCounter = 0;
                        refreshWeather();
                    }
                }

                if (!rd.isRaceOver()) {
                    everyFinished = false;
                }
            }

            // Overtaking runs after every car has moved in this loop, and it includes the safety
            // car.
            for (RaceDriver rd : mAllRaceDrivers) {
                if (mSpeedMultiplier >= 1 && !rd.isRetired() && !rd.isInPitstop()) {
                    rd.overtaking();
                }
            }
        }

        // While paused (speed 0), neither the session switch nor the race end happens.
        if (mSpeedMultiplier != 0 && everyFinished) {
            if (mType != SceneEnum.RACE) {
                // Qualifying positions follow the current array order, so they must be set before
                // the drivers are re-initialised below. Cars that crossed the line in this frame
                // are sorted in first.
                mRS.getLeaderboard().eachFrame(true);
                leaveQualifying();
                mRS.resetButton();
                if (!ACCELERATE_RACE) {
                    mRS.setStarted(false);
                }
                // The type must be RACE before setWeather so that RaceUtils.getWeather builds the
                // race timeline.
                mType = SceneEnum.RACE;
                mRS.startRace();
                setWeather();

                // Reset the drivers for the race
                for (int i = 0; i < mAllRaceDrivers.length; i++) {
                    // Each car is re-initialised with its final session position, which becomes
                    // its starting place. This includes the safety car.
                    mAllRaceDrivers[i].init(this, mRace, mAllRaceDrivers[i].getDriver(),
                            mAllRaceDrivers[i].getRacePosition());
                }
                // Call to set up the UI
                mRS.eachFrameUI();
                mRS.refreshDriverBoxPitstops();
                mRS.getLeaderboard().eachFrame(true);
            } else {
                // eachFrame keeps running after the race ends, and this guard stores the driver
                // records only once.
                if (!mPointsAwarded) {
                    mRaceOver = true;
                    mPointsAwarded = true;
                    // Update driver records

                    for (RaceDriver rd : mRaceDrivers) {

                        rd.getDriver().addDriverSeasonRace(mRace, new DriverSeasonRace(
                                rd.getQualyPosition(), rd.getRacePosition(), rd.getFastestLapFrames(),
                                rd.isRetired()));
                    }

                    mRS.resetButton();
                    mRS.setPodiumVisible();

                    // Set the logic per frame back to 1
                    if (mLogicPerFrame == 10) {
                        mLogicPerFrame = 1;
                    }

                    // An accelerated race leaves the race screen without user input.
                    if (ACCELERATE_RACE) {
                        leaveRace();
                    }
                }
            }
        }
    }

    /**
     * Set the speed.
     *
     * @param mult speed
     */
    public void setSpeedMultiplier(int mult) {
        mSpeedMultiplier = mult;
    }

    /**
     * Get the speed.
     *
     * @return speed of race
     */
    public int getSpeedMultiplier() {
        return mSpeedMultiplier;
    }

    /**
     * Get the array of drivers
     *
     * @return array of RaceDriver
     */
    public RaceDriver[] getRaceDrivers() {
        return mRaceDrivers;
    }


    /**
     * Get the array of drivers plus safety car
     *
     * @return array of RaceDriver
     */
    public RaceDriver[] getAllRaceDrivers() {
        return mAllRaceDrivers;
    }

    /**
     * Get the game model
     *
     * @return the game model
     */
    public GameModel getGameModel() {
        return mGM;
    }

    /**
     * Get the race
     *
     * @return the race
     */
    public Race getRace() {
        return mRace;
    }

    /**
     * Set the flag to say the leaderboard needs updating.
     *
     * Set to true, if race driver order has changed.
     *
     * @param b true if the leaderboard needs updating
     */
    public void setLeaderboardNeedsUpdate(boolean b) {
        mLeaderboardNeedsUpdate = b;
    }

    /**
     * True if leaderboard needs updating.
     *
     * @return  true if change in leader board
     */
    public boolean getLeaderboardNeedsUpdate() {
        return mLeaderboardNeedsUpdate;
    }

    /**
     * True if leader has finished.
     *
     * @return true if leader has finished
     */
    public boolean getLeaderFinished() {
        return mLeaderFinished;
    }

    /**
     * Get type of race (RACE / QUALIFYING / PRACTICE).
     *
     * @return type of the race
     */
    public SceneEnum getType(){
        return mType;
    }

    /**
     * Get driver race.
     * @param d the driver
     * @return driver race
     */
    public RaceDriver getRaceDriver(Driver d){
        // Returns the last matching driver, or null if none matches.
        RaceDriver result = null;
        for(RaceDriver rd : getRaceDrivers()){
            if(rd.getDriver().equals(d)){
                result = rd;
            }
        }
        return result;
    }

    /**
     * Called when a race is left.
     */
    public void leaveRace(){
        // The game model is marked over before emails and relationships are processed, and it is
        // saved before the scene changes.
        getGameModel().raceOver();

        // Send the emails
        RacingUtils.sendPostRaceEmails(getGameModel(), this);

        if(getGameModel().getGameActivity().isPro()) {
            // Update driver relationships when a race is over
            RacingUtils.refreshDriverRelationships(getGameModel());
        }

        getGameModel().saveGame();
        getGameModel().getGameActivity().setScene(SceneEnum.MANAGE_HOME);
    }

    /**
     * Called after qualifying.
     * Sets qualifying positions.
     */
    public void leaveQualifying(){
        // Set qualifying positions
        int count = 1;
        // Positions run from 1 upward in array order, so the array must already be sorted by
        // position.
        for(RaceDriver rd: getRaceDrivers()){
            rd.setQualyPosition(count++);
        }
    }

    /**
     * Get the driver with the race's fastest lap.
     * @return driver with fastest lap
     */
    public Driver getFastestLapDriver(){
        return mFastestLapDriver;
    }

    /**
     * Get the fastest lap frames
     * @return the lap frames
     */
    public float getFastestLap() {
        return mFastestLap;
    }

    /**
     * Set the fastest lap.
     * @param d the driver
     * @param lapFrames the lap frames (lowest = fastest)
     */
    public void setFastestLap(Driver d, float lapFrames) {
        mFastestLap = lapFrames;
        mFastestLapDriver = d;
    }

    /**
     * Return the safety car.
     * @return the race driver object that is the safety car
     */
    public RaceDriver getSafetyCar() {
        return mSafetyCar;
    }

    /**
     * True if we are in the safety car period.
     * @return true if in SC period
     */
    public boolean isInSafetyCarPeriod(){
        // Waiting counts as part of the period, not only when the car is out.
        return getSafetyCar().isSafetyCarOut() || getSafetyCar().isSafetyCarWaiting();
    }

    /**
     * Force a logic loop at "req". Default is 1
     * @param req number of logic loops per frame
     */
    public void setLogicPerFrame(int req){
        mLogicPerFrame = req;
    }
}
