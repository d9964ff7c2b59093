package com.quavolia.racing.utils;

import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.MozRandom;
import com.quavolia.racing.racemodel.RaceWeather;
import com.quavolia.racing.util.SceneEnum;

import java.util.Arrays;
import java.util.Random;

public class RaceUtils {

    /**
     * Builds the weather changes for the current race, seeded from the game
     * model and scene, sorted by {@link RaceWeather}'s natural order.
     *
     * @param gm the game model providing the seed values
     * @param type the scene the weather is generated for
     * @return the sorted weather changes
     */
    public static RaceWeather[] getWeather(GameModel gm, SceneEnum type) {
        int mag = gm.getSeason() * 10000;
        // For season 2, race 3 in the RACE scene, this seed is hashCode + 20000 + 300 + 1; int
        // overflow wraps silently.
        int seed = gm.hashCode() + mag;
        seed = seed + gm.getRaceIndex() * 100;
        seed = seed + (type.equals(SceneEnum.RACE) ? 1 : 2);
        Random r = new MozRandom(seed);
        // Picks one of three seed variants, 0 to 2; the second seed adds i * 100, so each game
        // model, season and race has only three possible weather plans.
        int i = r.nextInt(3);
        mag = gm.getSeason() * 1000;
        seed = gm.hashCode() + mag;
        seed = seed + gm.getRaceIndex();
        seed = seed + i * 100;
        r = new MozRandom(seed);
        final int RACE_FRAMES = 2000000;
        // Between one and four weather changes.
        RaceWeather[] rw = new RaceWeather[r.nextInt(4) + 1];
        for (i = 0; i < rw.length; i++) {
            int frame = i == 0 ? 0 : r.nextInt(RACE_FRAMES); // first entry starts at frame 0
            int weather = r.nextInt(100) + 0;
            rw[i] = new RaceWeather(frame, weather);
        }
        Arrays.sort(rw);
        return rw;
    }
}
