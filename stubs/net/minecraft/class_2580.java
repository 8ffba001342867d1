// Stand-in for the game's beacon block entity (class_2580), the mixin's target; the game's own effect code is not rebuilt.
package net.minecraft;

public class class_2580 {

    /**
     * Empty, unlike the game, which gives beacon effects to nearby players.
     */
    private static void method_10940(class_1937 world, class_2338 pos, int beaconLevel,
            class_6880<class_1291> primaryEffect, class_6880<class_1291> secondaryEffect) {}
}
