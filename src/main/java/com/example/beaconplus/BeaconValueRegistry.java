/*
 * Looks up a block's extra range in a five-entry table holding the same values as the calculator's
 * table.
 */
package com.example.beaconplus;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

public class BeaconValueRegistry {

    private static final Map<class_2248, Integer> VALUES = new HashMap<>();

    static {
        VALUES.put(class_2246.field_10085, 0);
        VALUES.put(class_2246.field_10205, 5);
        VALUES.put(class_2246.field_10234, 10);
        VALUES.put(class_2246.field_10201, 15);
        VALUES.put(class_2246.field_22108, 20);
    }

    public static int getExtraRange(class_2248 block) {
        // Blocks outside the table yield 0, the same as the lowest listed block.
        return VALUES.getOrDefault(block, 0);
    }
}
