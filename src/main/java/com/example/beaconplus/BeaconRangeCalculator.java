/*
 * Computes a range from up to four square layers below a position: each full layer adds its
 * highest table value, 10 is added on top, and the first block missing from the table stops the
 * scan.
 */
package com.example.beaconplus;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

public class BeaconRangeCalculator {

    private static final int MAX_LAYERS = 4;

    // Tabla de bloques y valores
    private static final Map<class_2248, Integer> BLOCK_VALUES = new HashMap<>();

    static {
        BLOCK_VALUES.put(class_2246.field_10085, 0);
        BLOCK_VALUES.put(class_2246.field_10205, 5);
        BLOCK_VALUES.put(class_2246.field_10234, 10);
        BLOCK_VALUES.put(class_2246.field_10201, 15);
        BLOCK_VALUES.put(class_2246.field_22108, 20);
    }

    public static int calculateBeaconRange(class_1937 world, class_2338 beaconPos) {

        int totalBonusRange = 0;
        boolean hasAnyValidLayer = false;

        for (int layer = 1; layer <= MAX_LAYERS; layer++) {

            int bestBlockValue = -1;

            for (int dx = -layer; dx <= layer; dx++) {
                for (int dz = -layer; dz <= layer; dz++) {

                    // Layer L is the square of side 2L+1 centred L blocks below, so 3 by 3 at
                    // depth 1 up to 9 by 9 at depth 4.
                    class_2338 checkPos = beaconPos.method_10069(dx, -layer, dz);

                    class_2248 block = world.method_8320(checkPos).method_26204();

                    Integer value = BLOCK_VALUES.get(block);

                    // Si encuentra cualquier bloque no válido → parar escaneo
                    if (value == null) {
                        // A completed layer 1 with best value 15 followed by an unlisted block in
                        // layer 2 gives 10 + 15 = 25, while an unlisted block in layer 1 gives 0.
                        return hasAnyValidLayer ? 10 + totalBonusRange : 0;
                    }

                    bestBlockValue = Math.max(bestBlockValue, value);
                }
            }

            hasAnyValidLayer = true;
            totalBonusRange += bestBlockValue;
        }

        if (!hasAnyValidLayer) return 0;

        return 10 + totalBonusRange;
    }
}
