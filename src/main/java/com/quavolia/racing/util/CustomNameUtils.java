/*
 * Keeps a list of CustomName entries keyed by season year and original team name.
 */
package com.quavolia.racing.util;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomNameUtils {

    /**
     * Drops every entry with the same year and original team name, then appends the new one, so
     * adding through here keeps one entry per key.
     */
    public static void add(CustomName newCustomName, ArrayList<CustomName> customNames) {
        Iterator<CustomName> iterator = customNames.iterator();

        // Matches are collected and removed after the loop, since removing from the list while its
        // iterator runs would fail.
        ArrayList<CustomName> removes = new ArrayList<CustomName>();

        while (iterator.hasNext()) {
            CustomName customName = iterator.next();
            if (customName.mSeasonYear == newCustomName.mSeasonYear) {
                if (customName.mOriginalTeamName.equals(newCustomName.mOriginalTeamName))
                    removes.add(customName);
            }
        }

        customNames.removeAll(removes);

        customNames.add(newCustomName);
    }

    /**
     * Returns the first entry matching both year and original team name, or null if none does.
     */
    public static CustomName get(String originalTeamName, int seasonYear, ArrayList<CustomName> customNames) {

        Iterator<CustomName> iterator = customNames.iterator();
        while (iterator.hasNext()) {
            CustomName customName = iterator.next();
            if (customName.mSeasonYear == seasonYear) {
                if (customName.mOriginalTeamName.equals(originalTeamName))
                    return customName;
            }
        }

        return null;
    }

}
