/*
 * Range is 16 per level, so level 3 gives 48.
 */
package com.example.beaconplus;

public class BeaconRangeChecker {

    public static final int BASE_BEACON_RANGE = 16;

    public static int getRangeForLevel(int level) {
        return BASE_BEACON_RANGE * level;
    }
}
