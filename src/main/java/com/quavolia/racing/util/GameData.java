/*
 * Builds the fixed starting data for a racing season. loadTeams creates the teams for the chosen
 * SeasonSet and adds two drivers to each. For pro players it then links chosen drivers to teams,
 * finding both by name through getDriver and getTeam. loadRaces returns that season's race
 * calendar and writes each race's position into it with setIndex. The Race objects are static
 * members shared between calls and seasons. getRandomNationName draws one nation, short code and
 * surname from a hard-coded pool that is rebuilt on every call.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.GameActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

/**
 * All members are static and the class keeps no fields, so callers never need an instance. Each
 * call builds new Team, Driver and NationName objects, but loadRaces hands out the same static
 * Race objects every time.
 */
public class GameData {
    /**
     * Allocates the array for the season and fills every slot with a Team. It adds two Drivers to
     * each team in array order, then, only when ga reports pro, attaches relationships looked up
     * by name. ga is read only for isPro(), and gm is passed on to each Driver. The array order is
     * the order of construction, not the order of the Team constructor's third argument.
     */
    public static Team[] loadTeams(GameActivity ga, GameModel gm, SeasonSet set) {
        // Passed to every Team constructor. getDriver reads exactly slots 0 and 1 of each team,
        // and each team below receives exactly two addDriver calls to match.
        int numDrivers = 2;
        // Stays null when set matches neither case, and loadTeams then returns null. A null set
        // throws NullPointerException at the switch, as any switch on a null enum does.
        Team[] teams = null;
        switch (set) {
            case Season2015:
                // The array size must equal the number of Team assignments that follow. A slot
                // left unfilled would be null and make getTeam or getDriver throw
                // NullPointerException while scanning.
                teams = new Team[10];

                // Across these ten teams the third argument takes each value from 1 to 10 exactly
                // once, in an order that differs from the array index. The remaining numbers go to
                // Team unchanged.
                teams[0] = new Team(Nation.AUSTRIA, "Matador", 2, numDrivers, 15, 17, 8, 157, 18, 0);
                teams[1] = new Team(Nation.GERMANY, "Silver Darts", 1, numDrivers, 18, 18, 17, 40, 137, 113);
                teams[2] = new Team(Nation.ITALY, "Italy Red", 4, numDrivers, 15, 14, 14, 219, 0, 0);
                teams[3] = new Team(Nation.BRITAIN, "Gold Sport", 8, numDrivers, 9, 10, 10, 145, 110, 48);
                teams[4] = new Team(Nation.MALAYSIA, "UK Green", 10, numDrivers, 4, 4, 15, 20, 104, 0);
                teams[5] = new Team(Nation.INDIA, "Asia Orange", 6, numDrivers, 14, 13, 13, 212, 129, 47);
                teams[6] = new Team(Nation.BRITAIN, "Blue Frank", 3, numDrivers, 15, 16, 15, 26, 22, 178);
                teams[7] = new Team(Nation.BRITAIN, "Woking Tech", 5, numDrivers, 15, 15, 14, 90, 90, 90);
                teams[8] = new Team(Nation.SWITZERLAND, "Swiss Blue", 9, numDrivers, 7, 7, 13, 41, 125, 203);
                // Its name starts with Matador, but getTeam compares with exact equals, so a
                // lookup of "Matador" always returns teams[0] and never this team.
                teams[9] = new Team(Nation.ITALY, "Matador JR", 7, numDrivers, 12, 11, 12, 120, 41, 150);

                // The three-letter strings passed as short names, such as RCH, are the keys the
                // pro block below gives to getDriver. Within this season no two drivers share one,
                // so each lookup has a single possible match.
                teams[0].addDriver(new Driver(false,
                        gm,
                        Nation.AUSTRALIA,
                        "RCH",
                        "Richie",
                        3,
                        new DriverAgeModel(25, 25, 33, 35, 18, 19, 16),
                        1,
                        16, 10, 50, 3, 0,
                        new ArrayList<DriverTrait>() {{
                           // Runs in the instance initializer of an anonymous ArrayList subclass
                           // (double-brace initialization), so the traits are already in the list
                           // when the Driver constructor receives it. Inside this static method
                           // the subclass captures no outer instance.
                           add(DriverTrait.CONSISTENT);
                           add(DriverTrait.TYRES);
                        }}
                ));
                teams[0].addDriver(new Driver(false,
                        gm,
                        Nation.RUSSIA,
                        "CAT",
                        "Cattering",
                        26,
                        new DriverAgeModel(20, 23, 28, 33, 16, 19, 17),
                        1,
                        16, 10,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.HOT_LAP);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                teams[1].addDriver(new Driver(false,
                        gm,
                        Nation.GERMANY,
                        "RSE",
                        "Rosebell",
                        6,
                        new DriverAgeModel(29, 26, 34, 37, 18, 18, 16),
                        1,
                        18, 15,
                        147, 8, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[1].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "HEM",
                        "Hemell",
                        44,
                        new DriverAgeModel(30, 23, 33, 36, 19, 19, 18),
                        1,
                        20, 18,
                        129, 33, 2,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.HOT_LAP);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                // VIC is added to Italy Red here, yet the pro block links this driver to Matador,
                // so relationships are not limited to a driver's own team.
                teams[2].addDriver(new Driver(false,
                        gm,
                        Nation.GERMANY,
                        "VIC",
                        "Victor",
                        5,
                        new DriverAgeModel(27, 24, 30, 34, 19, 19, 16),
                        1,
                        16, 20,
                        120, 39, 4,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.STARTER);
                            add(DriverTrait.HOT_LAP);
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[2].addDriver(new Driver(false,
                        gm,
                        Nation.FINLAND,
                        "RAK",
                        "Rakerice",
                        7,
                        new DriverAgeModel(35, 24, 31, 36, 18, 18, 18),
                        1,
                        18, 4,
                        194, 20, 1,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.WET_WEATHER);
                            add(DriverTrait.INCONSISTENT);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                // Passes an empty list rather than leaving the argument out. This driver therefore
                // goes through the same constructor as the drivers with traits, just with no
                // traits. The calls further down that omit the list use a different constructor.
                teams[3].addDriver(new Driver(false,
                        gm,
                        Nation.FRANCE,
                        "GRO",
                        "Groan",
                        8,
                        new DriverAgeModel(28, 25, 31, 32, 15, 15, 13),
                        1,
                        16, 10,
                        10, 45, 0,
                        new ArrayList<DriverTrait>()
                ));
                teams[3].addDriver(new Driver(false,
                        gm,
                        Nation.VENEZUELA,
                        "MAD",
                        "Madracer",
                        13,
                        new DriverAgeModel(30, 25, 30, 33, 16, 16, 16),
                        1,
                        4, 4,
                        57, 1, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.INCONSISTENT);
                            add(DriverTrait.CRASH);
                        }}
                ));
                // COS is also the short name of a 1993 driver. Each call to loadTeams builds only
                // one season, so getDriver never scans both drivers at once.
                teams[4].addDriver(new Driver(false,
                        gm,
                        Nation.JAPAN,
                        "COS",
                        "Coshi",
                        10,
                        new DriverAgeModel(28, 24, 26, 29, 15, 16, 14),
                        1,
                        12, 4,
                        60, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.INCONSISTENT);
                            add(DriverTrait.CRASH);
                        }}
                ));
                teams[4].addDriver(new Driver(false,
                        gm,
                        Nation.GERMANY,
                        "SUE",
                        "Sues",
                        99,
                        new DriverAgeModel(32, 25, 32, 36, 14, 15, 15),
                        1,
                        8, 10,
                        109, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[5].addDriver(new Driver(false,
                        gm,
                        Nation.MEXICO,
                        "PRZ",
                        "Poori",
                        11,
                        new DriverAgeModel(25, 25, 28, 30, 14, 16, 14),
                        1,
                        16, 10,
                        55, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[5].addDriver(new Driver(false,
                        gm,
                        Nation.GERMANY,
                        "HUL",
                        "Hulener",
                        27,
                        new DriverAgeModel(27, 27, 28, 32, 16, 17, 16),
                        1,
                        16, 12,
                        57, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[6].addDriver(new Driver(false,
                        gm,
                        Nation.BRAZIL,
                        "MOS",
                        "Mossani",
                        19,
                        new DriverAgeModel(34, 26, 30, 37, 18, 18, 16),
                        1,
                        8, 16,
                        191, 11, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.WET_WEATHER);
                        }}
                ));
                // No trait list is passed here, so the compiler picks a Driver constructor with
                // one parameter fewer than the calls above.
                teams[6].addDriver(new Driver(false,
                        gm,
                        Nation.FINLAND,
                        "BAA",
                        "Baatz",
                        77,
                        new DriverAgeModel(25, 26, 31, 34, 17, 18, 16),
                        1,
                        12, 12,
                        19, 0, 0
                ));
                teams[7].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "BUT",
                        "Butty",
                        22,
                        new DriverAgeModel(35, 27, 36, 37, 18, 18, 18),
                        1,
                        16, 16,
                        247, 15, 1,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                // Added to Woking Tech here but linked to Italy Red in the pro block. This call
                // also omits the trait list.
                teams[7].addDriver(new Driver(false,
                        gm,
                        Nation.SPAIN,
                        "ALL",
                        "Allzer",
                        14,
                        new DriverAgeModel(33, 24, 34, 36, 19, 19, 17),
                        1,
                        18, 4,
                        216, 32, 2
                ));
                // Built without a trait list, like Baatz above.
                teams[8].addDriver(new Driver(false,
                        gm,
                        Nation.BRAZIL,
                        "NES",
                        "Nessy",
                        21,
                        new DriverAgeModel(22, 25, 30, 33, 14, 17, 16),
                        1,
                        8, 14,
                        0, 0, 0
                ));
                teams[8].addDriver(new Driver(false,
                        gm,
                        Nation.SWEDEN,
                        "ERK",
                        "Erik",
                        9,
                        new DriverAgeModel(24, 25, 26, 28, 13, 15, 15),
                        1,
                        8, 10,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.WET_WEATHER);
                        }}
                ));
                // Both drivers of Matador JR, this one and the next, are built without a trait
                // list.
                teams[9].addDriver(new Driver(false,
                        gm,
                        Nation.SPAIN,
                        "KRL",
                        "Karl",
                        55,
                        new DriverAgeModel(20, 23, 28, 32, 15, 18, 17),
                        1,
                        5, 10,
                        0, 0, 0
                ));
                teams[9].addDriver(new Driver(false,
                        gm,
                        Nation.HOLLAND,
                        "VAN",
                        "Van Holls",
                        33,
                        new DriverAgeModel(17, 24, 28, 30, 13, 16, 15),
                        1,
                        16, 4,
                        0, 0, 0
                ));

                // Relationships are attached only for pro players; otherwise the teams come back
                // without them. The block runs after all twenty drivers exist because getDriver
                // reads both slots of every team it scans before reaching the match.
                if (ga.isPro()) {
                    // getTeam and getDriver throw a bare Exception when a name has no match. The
                    // first failure skips every later line in this block, while the links already
                    // made stay in place.
                    try {
                        // RCH and CAT are linked to their own team. Because getTeam compares
                        // exactly, Matador JR is never returned for this name.
                        getDriver("RCH", teams).addTeamRels(getTeam("Matador", teams));
                        getDriver("CAT", teams).addTeamRels(getTeam("Matador", teams));
                        // VIC is linked to Matador while racing for Italy Red, both found by name
                        // rather than by array index.
                        getDriver("VIC", teams).addTeamRels(getTeam("Matador", teams));

                        // HEM races for Silver Darts but is linked to Woking Tech.
                        getDriver("HEM", teams).addTeamRels(getTeam("Woking Tech", teams));
                        // ALL was added to Woking Tech above and is linked here to Italy Red.
                        getDriver("ALL", teams).addTeamRels(getTeam("Italy Red", teams));
                    }
                    catch (Exception e) {
                        // Log.e takes the tag first, so this text becomes the tag and the message
                        // is empty. The caught exception is not logged, and loadTeams still breaks
                        // out and returns the array.
                        Log.e("Error setting relationships", "");
                    }
                }
                // Without this break, control would fall into the Season1993 case and replace
                // teams with a thirteen-element array.
                break;

            // Thirteen teams and twenty-six drivers. Names shared with 2015, such as Blue Frank,
            // Woking Tech and Italy Red, belong to new Team objects here, not the 2015 ones.
            case Season1993:
                // The size again matches the thirteen assignments that follow, so no slot is left
                // null for the lookups to trip over.
                teams = new Team[13];

                // Here the third argument covers 1 to 13, each value once, in an order unrelated
                // to the array index.
                teams[0] = new Team(Nation.BRITAIN, "Blue Frank", 1, numDrivers, 19, 20, 15, 31, 65, 142);
                teams[1] = new Team(Nation.BRITAIN, "Blue Surrey", 13, numDrivers, 4, 4, 8, 36, 103, 183);
                teams[2] = new Team(Nation.BRITAIN, "UK Yellows", 3, numDrivers, 14, 15, 12, 220, 208, 50);
                teams[3] = new Team(Nation.BRITAIN, "Woking Tech", 2, numDrivers, 16, 15, 14, 160, 160, 160);
                teams[4] = new Team(Nation.BRITAIN, "Stripes", 9, numDrivers, 9, 9, 13, 130, 0, 0);
                teams[5] = new Team(Nation.BRITAIN, "Golden", 6, numDrivers, 11, 9, 10, 102, 135, 159);
                teams[6] = new Team(Nation.IRELAND, "Irish", 11, numDrivers, 9, 10, 17, 28, 35, 165);
                teams[7] = new Team(Nation.FRANCE, "French ITA", 10, numDrivers, 8, 10, 14, 255, 184, 92);
                teams[8] = new Team(Nation.ITALY, "Italy Red JR", 12, numDrivers, 6, 6, 15, 215, 7, 0);
                teams[9] = new Team(Nation.ITALY, "UK Minnows", 8, numDrivers, 11, 8, 13, 100, 100, 100);
                teams[10] = new Team(Nation.FRANCE, "French Auto", 5, numDrivers, 11, 9, 13, 107, 60, 155);
                teams[11] = new Team(Nation.ITALY, "Italy Red", 4, numDrivers, 13, 11, 12, 219, 0, 0);
                teams[12] = new Team(Nation.SWITZERLAND, "Swiss Black", 7, numDrivers, 9, 9, 13, 60, 60, 60);

                // Drivers are again added in pairs per team, two to each of the thirteen teams.
                // Short names such as COS and ALL repeat from 2015 but are unique within this
                // season, so getDriver finds the intended driver.
                teams[0].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "HOL",
                        "Holingda",
                        0,
                        new DriverAgeModel(32, 32, 35, 39, 16, 16, 15),
                        1,
                        6, 16,
                        2, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                teams[0].addDriver(new Driver(false,
                        gm,
                        Nation.FRANCE,
                        "POS",
                        "Postin",
                        2,
                        new DriverAgeModel(38, 23, 36, 39, 17, 20, 19),
                        1,
                        14, 4,
                        186, 44, 3,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                teams[1].addDriver(new Driver(false,
                        gm,
                        Nation.JAPAN,
                        "KAT",
                        "Katooyoo",
                        3,
                        new DriverAgeModel(29, 23, 29, 34, 13, 13, 13),
                        1,
                        15, 10,
                        16, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CRASH);
                        }}
                ));
                // Built without a trait list, which selects the shorter Driver constructor.
                teams[1].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "CES",
                        "Ceseraton",
                        4,
                        new DriverAgeModel(33, 23, 30, 35, 13, 16, 15),
                        1,
                        15, 10,
                        182, 0, 0
                ));
                // SKH races for UK Yellows and is linked to Irish in the pro block.
                teams[2].addDriver(new Driver(false,
                        gm,
                        Nation.GERMANY,
                        "SKH",
                        "Skhooem",
                        5,
                        new DriverAgeModel(24, 27, 36, 38, 18, 20, 19),
                        1,
                        20, 20,
                        21, 1, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.STARTER);
                            add(DriverTrait.WET_WEATHER);
                            add(DriverTrait.HOT_LAP);
                        }}
                ));
                teams[2].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "PAT",
                        "Patty",
                        6,
                        new DriverAgeModel(39, 23, 36, 40, 18, 18, 17),
                        1,
                        10, 10,
                        241, 6, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[3].addDriver(new Driver(false,
                        gm,
                        Nation.FINLAND,
                        "HAT",
                        "Hatticer",
                        7,
                        new DriverAgeModel(25, 30, 34, 34, 16, 20, 18),
                        1,
                        10, 20,
                        32, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                teams[3].addDriver(new Driver(false,
                        gm,
                        Nation.BRAZIL,
                        "SEB",
                        "Sebbering",
                        8,
                        new DriverAgeModel(34, 27, 38, 40, 18, 20, 19),
                        1,
                        16, 16,
                        143, 36, 3,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.HOT_LAP);
                            add(DriverTrait.WET_WEATHER);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                teams[4].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "WAR",
                        "Warham",
                        9,
                        new DriverAgeModel(39, 27, 39, 41, 15, 15, 15),
                        1,
                        8, 6,
                        146, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.WET_WEATHER);
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.OVERTAKING);
                        }}
                ));
                // Another driver built without a trait list.
                teams[4].addDriver(new Driver(false,
                        gm,
                        Nation.JAPAN,
                        "SEZ",
                        "Sezekeri",
                        10,
                        new DriverAgeModel(33, 25, 35, 36, 14, 14, 13),
                        1,
                        8, 6,
                        66, 0, 0
                ));
                teams[5].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "ZOO",
                        "Zoona",
                        11,
                        new DriverAgeModel(27, 22, 29, 29, 17, 17, 17),
                        1,
                        12, 10,
                        6, 0, 0
                ));
                teams[5].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "HAR",
                        "Harrybart",
                        12,
                        new DriverAgeModel(29, 25, 35, 37, 17, 17, 16),
                        1,
                        10, 18,
                        34, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                // BAZ races for Irish and is linked to Italy Red in the pro block.
                teams[6].addDriver(new Driver(false,
                        gm,
                        Nation.BRAZIL,
                        "BAZ",
                        "Bazflute",
                        13,
                        new DriverAgeModel(21, 25, 37, 40, 16, 18, 16),
                        1,
                        8, 20,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[6].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "IRI",
                        "Irishine",
                        14,
                        new DriverAgeModel(28, 26, 35, 38, 16, 17, 17),
                        1,
                        18, 20,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                // A different driver from the 2015 COS. Lookups only ever scan one season's array,
                // so reusing the code causes no clash.
                teams[7].addDriver(new Driver(false,
                        gm,
                        Nation.FRANCE,
                        "COS",
                        "Cosmos",
                        15,
                        new DriverAgeModel(29, 25, 31, 31, 13, 14, 14),
                        1,
                        16, 10,
                        32, 0, 0
                ));
                // Unlike the 2015 ALL, this driver takes part in no relationship below.
                teams[7].addDriver(new Driver(false,
                        gm,
                        Nation.FRANCE,
                        "ALL",
                        "Allyet",
                        16,
                        new DriverAgeModel(39, 25, 39, 41, 13, 15, 14),
                        1,
                        10, 10,
                        199, 5, 0
                ));
                teams[8].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "ALB",
                        "Albertoo",
                        17,
                        new DriverAgeModel(37, 25, 38, 39, 13, 16, 15),
                        1,
                        14, 14,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[8].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "BAD",
                        "Bad",
                        18,
                        new DriverAgeModel(22, 25, 29, 29, 14, 15, 15),
                        1,
                        14, 14,
                        0, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                teams[9].addDriver(new Driver(false,
                        gm,
                        Nation.BRAZIL,
                        "FIT",
                        "Fittiepal",
                        19,
                        new DriverAgeModel(22, 25, 29, 25, 14, 15, 15),
                        1,
                        10, 10,
                        30, 0, 0
                ));
                teams[9].addDriver(new Driver(false,
                        gm,
                        Nation.ITALY,
                        "MAR",
                        "Marteeny",
                        20,
                        new DriverAgeModel(31, 25, 31, 34, 14, 14, 14),
                        1,
                        10, 10,
                        99, 0, 0
                ));
                teams[10].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "BRU",
                        "Brutdella",
                        21,
                        new DriverAgeModel(34, 24, 35, 38, 15, 17, 16),
                        1,
                        12, 16,
                        122, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                            add(DriverTrait.TYRES);
                        }}
                ));
                teams[10].addDriver(new Driver(false,
                        gm,
                        Nation.BRITAIN,
                        "BLU",
                        "Blunderer",
                        22,
                        new DriverAgeModel(27, 24, 35, 30, 15, 16, 16),
                        1,
                        8, 16,
                        16, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                teams[11].addDriver(new Driver(false,
                        gm,
                        Nation.FRANCE,
                        "ALO",
                        "Alooseea",
                        23,
                        new DriverAgeModel(28, 25, 35, 37, 15, 18, 16),
                        1,
                        18, 20,
                        56, 0, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.INCONSISTENT);
                            add(DriverTrait.HOT_LAP);
                        }}
                ));
                teams[11].addDriver(new Driver(false,
                        gm,
                        Nation.AUSTRIA,
                        "BAR",
                        "Barrgaian",
                        24,
                        new DriverAgeModel(33, 25, 35, 38, 15, 19, 17),
                        1,
                        15, 20,
                        128, 9, 0,
                        new ArrayList<DriverTrait>() {{
                            add(DriverTrait.CONSISTENT);
                        }}
                ));
                // The Swiss Black pair, this call and the next, both omit the trait list.
                teams[12].addDriver(new Driver(false,
                        gm,
                        Nation.AUSTRIA,
                        "WEN",
                        "Wenie",
                        25,
                        new DriverAgeModel(25, 26, 30, 28, 14, 14, 14),
                        1,
                        10, 10,
                        16, 0, 0
                ));
                teams[12].addDriver(new Driver(false,
                        gm,
                        Nation.FINLAND,
                        "KJJ",
                        "Kayjj",
                        26,
                        new DriverAgeModel(27, 25, 35, 29, 14, 15, 14),
                        1,
                        10, 10,
                        46, 0, 0
                ));

                // Six links, attached only for pro players. HOL, POS, HAT and SEB point to their
                // own teams; SKH and BAZ point to other teams.
                if (ga.isPro()) {
                    // Same failure rule as the 2015 block: the first unmatched name stops all
                    // remaining links, and earlier ones stay.
                    try {
                        getDriver("HOL", teams).addTeamRels(getTeam("Blue Frank", teams));
                        getDriver("POS", teams).addTeamRels(getTeam("Blue Frank", teams));
                        // SKH's lookup scans UK Yellows' drivers after Blue Frank's and Blue
                        // Surrey's, and finds the driver in slot 0.
                        getDriver("SKH", teams).addTeamRels(getTeam("Irish", teams));
                        getDriver("HAT", teams).addTeamRels(getTeam("Woking Tech", teams));
                        getDriver("SEB", teams).addTeamRels(getTeam("Woking Tech", teams));
                        // BAZ is found in Irish's slot 0 and linked to Italy Red, teams[11].
                        getDriver("BAZ", teams).addTeamRels(getTeam("Italy Red", teams));
                    }
                    catch (Exception e) {
                        Log.e("Error setting relationships", "");
                    }
                }
                // Ends the 1993 case. For a SeasonSet with no case, control reaches the return
                // with teams still null.
                break;
        }
        // The array and its Team objects are allocated anew on each call, so changing one result
        // does not affect the result of another call.
        return teams;
    }

    /**
     * Unlike loadTeams, this method reads the season from gm instead of taking it as a parameter.
     * It picks a fixed calendar and stamps each Race with its position through setIndex before
     * returning the array.
     */
    public static Race[] loadRaces(GameModel gm) {
        // Stays null if the season matches no case below.
        Race[] races = null;

        switch (gm.getSeasonSet()) {
            case Season2015:
                // Twenty races, given positions 0 to 19 by the loop below; for example, BRA2015
                // gets index 18.
                races = new Race[] {
                        Race.AUS2015,
                        Race.MAY2015,
                        Race.BAH2015,
                        Race.CHI2015,
                        Race.SPA2015,
                        Race.MON2015,
                        Race.CAN2015,
                        Race.AUST2015,
                        Race.BRI2015,
                        Race.GER2015,
                        Race.HUN2015,
                        Race.BEL2015,
                        Race.ITA2015,
                        Race.SIN2015,
                        Race.JAP2015,
                        Race.RUS2015,
                        Race.US2015,
                        Race.MEX2015,
                        Race.BRA2015,
                        Race.ABU2015
                };
                // Without this break the 1993 calendar would overwrite the 2015 one.
                break;

            case Season1993:
                // Sixteen races that mix 1993 races with 2015 Race objects. Most reused ones sit
                // at the same position as in the 2015 list (SPA2015 at 4, JAP2015 at 14), but
                // BRA2015 sits at 1 here instead of 18.
                races = new Race[] {
                        Race.SOU1993,
                        Race.BRA2015,
                        Race.EUR1993,
                        Race.SAN1993,
                        Race.SPA2015,
                        Race.MON2015,
                        Race.CAN2015,
                        Race.FRA1993,
                        Race.BRI2015,
                        Race.GER1993,
                        Race.HUN2015,
                        Race.BEL2015,
                        Race.ITA2015,
                        Race.POR1993,
                        Race.JAP2015,
                        Race.AUS1993
                };
                // Leaves races holding the sixteen-element calendar.
                break;
        }

        // If no case matched, races is null and races.length throws NullPointerException. The
        // index written is the position in this array, so the literal order above alone decides
        // calendar order.
        for (int i=0; i<races.length; i++) {
            // Race values are static and shared, so setIndex overwrites whatever an earlier call
            // wrote. Loading 2015 and then 1993 leaves BRA2015 with index 1; loading them in the
            // reverse order leaves it at 18. Only the calendar loaded most recently has current
            // indexes on the races the two lists share.
            races[i].setIndex(i);
        }

        // The array is new on each call, but its elements are the shared static Race objects.
        return races;
    }

    /**
     * Scans teams in array order, comparing getOriginalName with exact, case-sensitive equals, and
     * returns the first match. If nothing matches, it throws a plain Exception with no message. A
     * null name never matches, because String.equals(null) is false. A null element in teams would
     * throw NullPointerException from t.getOriginalName().
     */
    public static Team getTeam(String name, Team[] teams) throws Exception {
        for (Team t : teams) {
            if (t.getOriginalName().equals(name))
                return t;
        }
        // Reached only after every team has failed to match, including when teams is empty.
        throw new Exception();
    }

    /**
     * Checks each team's slot 0 and then slot 1 before moving to the next team, and returns the
     * first driver whose getOriginalShortName equals shortName. Drivers beyond slot 1 are never
     * examined. The teams built by loadTeams hold two drivers each, which fits this pattern.
     */
    public static Driver getDriver(String shortName, Team[] teams) throws Exception {
        for (Team t : teams) {
            // getDriver(0) and getDriver(1) are read for every team scanned before the match, so
            // every earlier team must already hold its two drivers.
            if (t.getDriver(0).getOriginalShortName().equals(shortName))
                return t.getDriver(0);
            if (t.getDriver(1).getOriginalShortName().equals(shortName))
                return t.getDriver(1);
        }
        // Thrown when no slot matches, which includes a null shortName, because
        // String.equals(null) is false.
        throw new Exception();
    }

    /**
     * The fields have package access with no accessors. Code outside com.quavolia.racing.util can
     * receive a NationName from getRandomNationName but cannot read nation, shortName or longName.
     */
    static class NationName {
        /**
         * The nation this pool entry is tagged with; the same surname can appear under several
         * nations.
         */
        Nation nation;
        /**
         * Three uppercase letters in every entry built below, but not unique: WAL stands for both
         * Walker and Walsh.
         */
        String shortName;
        /**
         * Full surname, which can contain spaces or non-ASCII letters, as in De Luca or
         * Østergaard.
         */
        String longName;

        /**
         * Stores the three references as given, with no checks.
         */
        public NationName(Nation nation, String shortName, String longName) {
            this.nation = nation;
            this.shortName = shortName;
            this.longName = longName;
        }
    }

    /**
     * Builds a new Vector of 229 entries on every call and returns the entry at a random index.
     * Each call therefore allocates the whole pool again. The odds follow how often an entry is
     * listed, and four Spanish entries are listed twice.
     */
    public static NationName getRandomNationName() {
        // The Vector is local to this call and never escapes, so its synchronization is never
        // shared with another thread.
        Vector<NationName> names = new Vector<>();

        // Australia contributes 17 entries. WAL appears for both Walker and Walsh, so the short
        // code alone does not identify a surname.
        names.add(new NationName(Nation.AUSTRALIA, "JON", "Jones"));
        names.add(new NationName(Nation.AUSTRALIA, "WIL", "Williams"));
        names.add(new NationName(Nation.AUSTRALIA, "BRO", "Brown"));
        names.add(new NationName(Nation.AUSTRALIA, "KEL", "Kelly"));
        names.add(new NationName(Nation.AUSTRALIA, "WAL", "Walker"));
        names.add(new NationName(Nation.AUSTRALIA, "HAR", "Harris"));
        names.add(new NationName(Nation.AUSTRALIA, "KIN", "King"));
        names.add(new NationName(Nation.AUSTRALIA, "RYN", "Ryan"));
        names.add(new NationName(Nation.AUSTRALIA, "MAR", "Martin"));
        names.add(new NationName(Nation.AUSTRALIA, "ROB", "Robinson"));
        names.add(new NationName(Nation.AUSTRALIA, "LEE", "Lee"));
        names.add(new NationName(Nation.AUSTRALIA, "TMP", "Thompson"));
        names.add(new NationName(Nation.AUSTRALIA, "AND", "Anderson"));
        names.add(new NationName(Nation.AUSTRALIA, "DEN", "Dennett"));
        names.add(new NationName(Nation.AUSTRALIA, "DYR", "Dyer"));
        names.add(new NationName(Nation.AUSTRALIA, "PAL", "Palmer"));
        names.add(new NationName(Nation.AUSTRALIA, "WAL", "Walsh"));

        // Spain's first block of 22 entries. SAN here is both Sanz and Sanchez.
        names.add(new NationName(Nation.SPAIN, "FER", "Fernandez"));
        names.add(new NationName(Nation.SPAIN, "LOP", "Lopez"));
        names.add(new NationName(Nation.SPAIN, "GAR", "Garcia"));
        names.add(new NationName(Nation.SPAIN, "ORT", "Ortiz"));
        names.add(new NationName(Nation.SPAIN, "TOR", "Torres"));
        names.add(new NationName(Nation.SPAIN, "MOR", "Morales"));
        names.add(new NationName(Nation.SPAIN, "MUN", "Munoz"));
        names.add(new NationName(Nation.SPAIN, "SAN", "Sanz"));
        names.add(new NationName(Nation.SPAIN, "MOL", "Molina"));
        names.add(new NationName(Nation.SPAIN, "FUE", "Fuentes"));
        names.add(new NationName(Nation.SPAIN, "LEO", "Leon"));
        names.add(new NationName(Nation.SPAIN, "SAL", "Salas"));
        names.add(new NationName(Nation.SPAIN, "SOT", "Soto"));
        names.add(new NationName(Nation.SPAIN, "PEN", "Pena"));
        names.add(new NationName(Nation.SPAIN, "RIO", "Rios"));
        names.add(new NationName(Nation.SPAIN, "VEG", "Vega"));
        names.add(new NationName(Nation.SPAIN, "JIM", "Jimenez"));
        names.add(new NationName(Nation.SPAIN, "VAR", "Vargas"));
        names.add(new NationName(Nation.SPAIN, "CAS", "Castro"));
        names.add(new NationName(Nation.SPAIN, "CRU", "Cruz"));
        names.add(new NationName(Nation.SPAIN, "REY", "Reyes"));
        names.add(new NationName(Nation.SPAIN, "SAN", "Sanchez"));

        // Canada's 11 entries. Brown, Davis, Jenkins, Butler and Fisher also appear under US with
        // the same codes, so a surname does not fix a nation.
        names.add(new NationName(Nation.CANADA, "WIL", "Wilson"));
        names.add(new NationName(Nation.CANADA, "PAT", "Patel"));
        names.add(new NationName(Nation.CANADA, "TAY", "Taylor"));
        names.add(new NationName(Nation.CANADA, "MOR", "Morin"));
        names.add(new NationName(Nation.CANADA, "TRE", "Trembley"));
        names.add(new NationName(Nation.CANADA, "CAM", "Campbell"));
        names.add(new NationName(Nation.CANADA, "DAV", "Davis"));
        names.add(new NationName(Nation.CANADA, "BRO", "Brown"));
        names.add(new NationName(Nation.CANADA, "JEN", "Jenkins"));
        names.add(new NationName(Nation.CANADA, "BUT", "Butler"));
        names.add(new NationName(Nation.CANADA, "FIS", "Fisher"));

        // Austria's 18 entries. The ten entries from Freud to Winkel are repeated under Germany
        // with only the nation changed.
        names.add(new NationName(Nation.AUSTRIA, "HUB", "Huber"));
        names.add(new NationName(Nation.AUSTRIA, "STE", "Steiner"));
        names.add(new NationName(Nation.AUSTRIA, "SWZ", "Schwarz"));
        names.add(new NationName(Nation.AUSTRIA, "MOS", "Moser"));
        names.add(new NationName(Nation.AUSTRIA, "EDE", "Eder"));
        names.add(new NationName(Nation.AUSTRIA, "LAN", "Langer"));
        names.add(new NationName(Nation.AUSTRIA, "GRU", "Gruber"));
        names.add(new NationName(Nation.AUSTRIA, "HAA", "Haas"));
        names.add(new NationName(Nation.AUSTRIA, "FRE", "Freud"));
        names.add(new NationName(Nation.AUSTRIA, "JUN", "Jung"));
        names.add(new NationName(Nation.AUSTRIA, "HCH", "Hoch"));
        names.add(new NationName(Nation.AUSTRIA, "HER", "Hertz"));
        names.add(new NationName(Nation.AUSTRIA, "BAR", "Barth"));
        names.add(new NationName(Nation.AUSTRIA, "PFE", "Pfeffer"));
        names.add(new NationName(Nation.AUSTRIA, "RIT", "Ritter"));
        names.add(new NationName(Nation.AUSTRIA, "STR", "Strauss"));
        names.add(new NationName(Nation.AUSTRIA, "UNG", "Unger"));
        names.add(new NationName(Nation.AUSTRIA, "WIN", "Winkel"));

        // Britain's 21 entries. PAT Patel also appears under Canada.
        names.add(new NationName(Nation.BRITAIN, "DAV", "Davies"));
        names.add(new NationName(Nation.BRITAIN, "COX", "Cox"));
        names.add(new NationName(Nation.BRITAIN, "WHT", "White"));
        names.add(new NationName(Nation.BRITAIN, "WRI", "Wright"));
        names.add(new NationName(Nation.BRITAIN, "MIT", "Mitchell"));
        names.add(new NationName(Nation.BRITAIN, "PAT", "Patel"));
        names.add(new NationName(Nation.BRITAIN, "KHA", "Khan"));
        names.add(new NationName(Nation.BRITAIN, "ROS", "Rose"));
        names.add(new NationName(Nation.BRITAIN, "MAC", "MacDonald"));
        names.add(new NationName(Nation.BRITAIN, "BAR", "Barnes"));
        names.add(new NationName(Nation.BRITAIN, "DIX", "Dixon"));
        names.add(new NationName(Nation.BRITAIN, "HAR", "Harvey"));
        names.add(new NationName(Nation.BRITAIN, "PRI", "Price"));
        names.add(new NationName(Nation.BRITAIN, "WAT", "Watson"));
        names.add(new NationName(Nation.BRITAIN, "HUN", "Hunt"));
        names.add(new NationName(Nation.BRITAIN, "KNI", "Knight"));
        names.add(new NationName(Nation.BRITAIN, "RUS", "Russell"));
        names.add(new NationName(Nation.BRITAIN, "SHA", "Sharp"));
        names.add(new NationName(Nation.BRITAIN, "BAN", "Banks"));
        names.add(new NationName(Nation.BRITAIN, "BRI", "Briggs"));
        names.add(new NationName(Nation.BRITAIN, "BLA", "Black"));

        // Germany's 21 entries, the last ten shared with Austria.
        names.add(new NationName(Nation.GERMANY, "SCN", "Schneider"));
        names.add(new NationName(Nation.GERMANY, "WAG", "Wagner"));
        names.add(new NationName(Nation.GERMANY, "BEC", "Becker"));
        names.add(new NationName(Nation.GERMANY, "WEB", "Weber"));
        names.add(new NationName(Nation.GERMANY, "SHZ", "Schulz"));
        names.add(new NationName(Nation.GERMANY, "FIS", "Fischer"));
        names.add(new NationName(Nation.GERMANY, "LUS", "Lustenberg"));
        names.add(new NationName(Nation.GERMANY, "KIE", "Kielholz"));
        names.add(new NationName(Nation.GERMANY, "VIL", "Villiger"));
        names.add(new NationName(Nation.GERMANY, "WYS", "Wyss"));
        names.add(new NationName(Nation.GERMANY, "YOD", "Yoder"));
        names.add(new NationName(Nation.GERMANY, "FRE", "Freud"));
        names.add(new NationName(Nation.GERMANY, "JUN", "Jung"));
        names.add(new NationName(Nation.GERMANY, "HCH", "Hoch"));
        names.add(new NationName(Nation.GERMANY, "HER", "Hertz"));
        names.add(new NationName(Nation.GERMANY, "BAR", "Barth"));
        names.add(new NationName(Nation.GERMANY, "PFE", "Pfeffer"));
        names.add(new NationName(Nation.GERMANY, "RIT", "Ritter"));
        names.add(new NationName(Nation.GERMANY, "STR", "Strauss"));
        names.add(new NationName(Nation.GERMANY, "UNG", "Unger"));
        names.add(new NationName(Nation.GERMANY, "WIN", "Winkel"));

        // Italy's 20 entries. ROM covers both Romano and Romagnoli, and the DAU surname contains a
        // typographic apostrophe rather than an ASCII one.
        names.add(new NationName(Nation.ITALY, "ROS", "Rossi"));
        names.add(new NationName(Nation.ITALY, "ROM", "Romano"));
        names.add(new NationName(Nation.ITALY, "MAN", "Mancini"));
        names.add(new NationName(Nation.ITALY, "MOR", "Moretti"));
        names.add(new NationName(Nation.ITALY, "RIZ", "Rizzo"));
        names.add(new NationName(Nation.ITALY, "DEL", "De Luca"));
        names.add(new NationName(Nation.ITALY, "MAT", "Matto"));
        names.add(new NationName(Nation.ITALY, "MAO", "Maturo"));
        names.add(new NationName(Nation.ITALY, "DIM", "Di Mario"));
        names.add(new NationName(Nation.ITALY, "DAU", "D’Auria"));
        names.add(new NationName(Nation.ITALY, "VIT", "Vitolo"));
        names.add(new NationName(Nation.ITALY, "ZOL", "Zolezzi"));
        names.add(new NationName(Nation.ITALY, "ZUN", "Zunino"));
        names.add(new NationName(Nation.ITALY, "NIC", "Nicosia"));
        names.add(new NationName(Nation.ITALY, "CAV", "Cavaleri"));
        names.add(new NationName(Nation.ITALY, "BON", "Bonaccorsi"));
        names.add(new NationName(Nation.ITALY, "ROM", "Romagnoli"));
        names.add(new NationName(Nation.ITALY, "SAM", "Samperi"));
        names.add(new NationName(Nation.ITALY, "GIR", "Giraldo"));
        names.add(new NationName(Nation.ITALY, "IMP", "Impellizzeri"));

        // Japan's 9 entries.
        names.add(new NationName(Nation.JAPAN, "WAT", "Watanabe"));
        names.add(new NationName(Nation.JAPAN, "KAO", "Kato"));
        names.add(new NationName(Nation.JAPAN, "INO", "Inoue"));
        names.add(new NationName(Nation.JAPAN, "KNO", "Kono"));
        names.add(new NationName(Nation.JAPAN, "AOK", "Aoki"));
        names.add(new NationName(Nation.JAPAN, "HAG", "Hagiwara"));
        names.add(new NationName(Nation.JAPAN, "NIS", "Nishiyama"));
        names.add(new NationName(Nation.JAPAN, "SHO", "Shimabukuro"));
        names.add(new NationName(Nation.JAPAN, "SHA", "Shibuya"));

        // Russia's 12 entries. ZOL and MAT reuse codes from the Italy block with different
        // surnames.
        names.add(new NationName(Nation.RUSSIA, "IVA", "Ivanov"));
        names.add(new NationName(Nation.RUSSIA, "SMR", "Smirnov"));
        names.add(new NationName(Nation.RUSSIA, "VOL", "Volkov"));
        names.add(new NationName(Nation.RUSSIA, "PAS", "Pasternak"));
        names.add(new NationName(Nation.RUSSIA, "ZOL", "Zolnerowich"));
        names.add(new NationName(Nation.RUSSIA, "ALK", "Alkaev"));
        names.add(new NationName(Nation.RUSSIA, "FIL", "Filipov"));
        names.add(new NationName(Nation.RUSSIA, "KRU", "Krupin"));
        names.add(new NationName(Nation.RUSSIA, "MAT", "Matveev"));
        names.add(new NationName(Nation.RUSSIA, "ORL", "Orlov"));
        names.add(new NationName(Nation.RUSSIA, "LAG", "Lagunov"));
        names.add(new NationName(Nation.RUSSIA, "KOZ", "Kozlov"));


        // US's 9 entries, five of them matching Canada's codes and surnames.
        names.add(new NationName(Nation.US, "JOH", "Johnson"));
        names.add(new NationName(Nation.US, "MIL", "Miller"));
        names.add(new NationName(Nation.US, "ROD", "Rodriguez"));
        names.add(new NationName(Nation.US, "ROS", "Rose"));
        names.add(new NationName(Nation.US, "DAV", "Davis"));
        names.add(new NationName(Nation.US, "BRO", "Brown"));
        names.add(new NationName(Nation.US, "JEN", "Jenkins"));
        names.add(new NationName(Nation.US, "BUT", "Butler"));
        names.add(new NationName(Nation.US, "FIS", "Fisher"));

        // Brazil's 17 entries.
        names.add(new NationName(Nation.BRAZIL, "SIL", "Silva"));
        names.add(new NationName(Nation.BRAZIL, "LIM", "Lima"));
        names.add(new NationName(Nation.BRAZIL, "MAR", "Martins"));
        names.add(new NationName(Nation.BRAZIL, "RIB", "Ribeiro"));
        names.add(new NationName(Nation.BRAZIL, "SOU", "Sousa"));
        names.add(new NationName(Nation.BRAZIL, "ROC", "Rocha"));
        names.add(new NationName(Nation.BRAZIL, "MOT", "Montes"));
        names.add(new NationName(Nation.BRAZIL, "DIA", "Dias"));
        names.add(new NationName(Nation.BRAZIL, "CLA", "Claudio"));
        names.add(new NationName(Nation.BRAZIL, "AVI", "Avilla"));
        names.add(new NationName(Nation.BRAZIL, "CUS", "Custodio"));
        names.add(new NationName(Nation.BRAZIL, "FEL", "Felix"));
        names.add(new NationName(Nation.BRAZIL, "LEO", "Leonardo"));
        names.add(new NationName(Nation.BRAZIL, "NAV", "Navarra"));
        names.add(new NationName(Nation.BRAZIL, "ORT", "Orta"));
        names.add(new NationName(Nation.BRAZIL, "PAR", "Parreira"));
        names.add(new NationName(Nation.BRAZIL, "PIT", "Pita"));

        // France's 9 entries.
        names.add(new NationName(Nation.FRANCE, "ROB", "Robert"));
        names.add(new NationName(Nation.FRANCE, "PET", "Petit"));
        names.add(new NationName(Nation.FRANCE, "SIM", "Simon"));
        names.add(new NationName(Nation.FRANCE, "ROX", "Roux"));
        names.add(new NationName(Nation.FRANCE, "BON", "Bonnet"));
        names.add(new NationName(Nation.FRANCE, "BEL", "Belrose"));
        names.add(new NationName(Nation.FRANCE, "DUB", "Dubois"));
        names.add(new NationName(Nation.FRANCE, "LAB", "Labelle"));
        names.add(new NationName(Nation.FRANCE, "VIP", "Vipond"));

        // Sweden's 11 entries. KAR is also used in the Finland block for another surname.
        names.add(new NationName(Nation.SWEDEN, "AND", "Andersson"));
        names.add(new NationName(Nation.SWEDEN, "KAR", "Karlsson"));
        names.add(new NationName(Nation.SWEDEN, "LAR", "Larsson"));
        names.add(new NationName(Nation.SWEDEN, "JAK", "Jakobsson"));
        names.add(new NationName(Nation.SWEDEN, "LIN", "Lindberg"));
        names.add(new NationName(Nation.SWEDEN, "EDE", "Edelberg"));
        names.add(new NationName(Nation.SWEDEN, "CLA", "Classon"));
        names.add(new NationName(Nation.SWEDEN, "ELL", "Ellstrom"));
        names.add(new NationName(Nation.SWEDEN, "HOG", "Hogland"));
        names.add(new NationName(Nation.SWEDEN, "HOL", "Holmstrom"));
        names.add(new NationName(Nation.SWEDEN, "SET", "Setterberg"));

        // Finland's 15 entries. Leppälä carries non-ASCII letters in longName, while its code
        // stays plain.
        names.add(new NationName(Nation.FINLAND, "KOR", "Korhonen"));
        names.add(new NationName(Nation.FINLAND, "LAI", "Laine"));
        names.add(new NationName(Nation.FINLAND, "NIE", "Niemi"));
        names.add(new NationName(Nation.FINLAND, "HEI", "Heikkila"));
        names.add(new NationName(Nation.FINLAND, "MAT", "Mattila"));
        names.add(new NationName(Nation.FINLAND, "RAN", "Rantanen"));
        names.add(new NationName(Nation.FINLAND, "KIV", "Kivi"));
        names.add(new NationName(Nation.FINLAND, "MIK", "Mikkonen"));
        names.add(new NationName(Nation.FINLAND, "MAL", "Malinen"));
        names.add(new NationName(Nation.FINLAND, "LEP", "Leppälä"));
        names.add(new NationName(Nation.FINLAND, "OLL", "Ollila"));
        names.add(new NationName(Nation.FINLAND, "PAA", "Paananen"));
        names.add(new NationName(Nation.FINLAND, "JOK", "Jokinen"));
        names.add(new NationName(Nation.FINLAND, "KAR", "Karttunen"));
        names.add(new NationName(Nation.FINLAND, "LEH", "Lehti"));

        // Mexico's 3 entries. Sanchez also appears under Spain, as a separate entry with a
        // different nation.
        names.add(new NationName(Nation.MEXICO, "GON", "Gonzalez"));
        names.add(new NationName(Nation.MEXICO, "FLO", "Flores"));
        names.add(new NationName(Nation.MEXICO, "SAN", "Sanchez"));

        // These four repeat entries from the first Spain block. Each of them has 2 chances in 229
        // of being drawn, against 1 in 229 for an entry listed once, and Spain as a whole has 26
        // in 229.
        names.add(new NationName(Nation.SPAIN, "LEO", "Leon"));
        names.add(new NationName(Nation.SPAIN, "SAL", "Salas"));
        names.add(new NationName(Nation.SPAIN, "SOT", "Soto"));
        names.add(new NationName(Nation.SPAIN, "PEN", "Pena"));

        // Denmark's 10 entries, the last block, bringing the pool to 229.
        names.add(new NationName(Nation.DENMARK, "JEN", "Jensen"));
        names.add(new NationName(Nation.DENMARK, "HAN", "Hansen"));
        names.add(new NationName(Nation.DENMARK, "JOR", "Jorgensen"));
        names.add(new NationName(Nation.DENMARK, "LAR", "Larsen"));
        names.add(new NationName(Nation.DENMARK, "PED", "Pedersen"));
        names.add(new NationName(Nation.DENMARK, "CHR", "Christiansen"));
        names.add(new NationName(Nation.DENMARK, "OST", "Østergaard"));
        names.add(new NationName(Nation.DENMARK, "MOG", "Mogensen"));
        names.add(new NationName(Nation.DENMARK, "HOM", "Holm"));
        names.add(new NationName(Nation.DENMARK, "FRD", "Frandsen"));

        // A fresh Random with the default seed is created on each call, so a draw cannot be
        // replayed from a known seed.
        Random r = new Random();
        // nextInt(names.size()) returns 0 to size minus one, here 0 to 228, so every position can
        // be picked and none falls out of range. The pool is never empty, so nextInt never
        // receives a zero bound.
        NationName n = names.get(r.nextInt(names.size()));
        // The pool is rebuilt on each call, so separate calls return separate NationName objects
        // even when they pick the same entry.
        return n;
    }
}
