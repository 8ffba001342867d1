/*
 * After the target's static method_10940 ends on a class_3218 world, applies the primary and
 * secondary effects passed to it to entities within a square of half-width 10 + 10 per level plus
 * a tier bonus. getTierCached serves the tier from a per-world, per-position cache or falls back
 * to scanPyramid, which rates blocks with getBlockTier, and getBonusFromTier converts the tier.
 */
package com.example.beaconplus.mixin;

import com.example.beaconplus.cache.CachedTier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2580;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2580.class)
public abstract class BeaconBlockEntityMixin {

    @Unique
    private static final Map<class_3218, Map<class_2338, CachedTier>> BEACON_CACHE = new WeakHashMap<>();

    @Inject(method = "method_10940", at = @At("TAIL"))
    private static void beaconplus$extendRange(
            class_1937 world,
            class_2338 pos,
            int beaconLevel,
            class_6880<class_1291> primaryEffect,
            class_6880<class_1291> secondaryEffect,
            CallbackInfo ci) {

        // Other worlds return at once, since the cache and the entity query need class_3218.
        if (!(world instanceof class_3218 serverWorld)) return;

        int tier = getTierCached(serverWorld, pos, beaconLevel);
        int bonus = getBonusFromTier(tier);

        // Level 4 gives 10 + 40 = 50, and tier 5 adds 25 for 75.
        int vanillaRange = 10 + beaconLevel * 10;
        int extendedRange = vanillaRange + bonus;

        // Distance is a square on x and z from the block's centre, and height is ignored.
        double cx = pos.method_10263() + 0.5;
        double cz = pos.method_10260() + 0.5;

        List<class_3222> players = serverWorld.method_18766(
                p -> Math.abs(p.method_23317() - cx) <= extendedRange && Math.abs(p.method_23321() - cz) <= extendedRange
        );

        for (class_1657 player : players) {
            if (primaryEffect != null) {
                // The third argument is beaconLevel - 1, e.g. 3 at level 4, while the secondary
                // effect always passes 0.
                player.method_6092(new class_1293(primaryEffect, 260, beaconLevel - 1, true, true));
            }
            // Skipped when equal to the primary, so one effect is not applied twice.
            if (secondaryEffect != null && !secondaryEffect.equals(primaryEffect)) {
                player.method_6092(new class_1293(secondaryEffect, 260, 0, true, true));
            }
        }
    }

    /** Devuelve tier del cache o recalcula si pasaron 200 ticks o cambió el nivel */
    @Unique
    private static int getTierCached(class_3218 world, class_2338 pos, int level) {
        Map<class_2338, CachedTier> worldCache = BEACON_CACHE.computeIfAbsent(world, w -> new HashMap<>());
        long tick = world.method_75260();
        // Each call purges this world's entries 200 or more ticks old, so unqueried positions do
        // not pile up.
        worldCache.values().removeIf(c -> tick - c.tick() >= 200);
        CachedTier cached = worldCache.get(pos);
        // A different level forces a rescan even for a fresh entry.
        if (cached != null && cached.level() == level && (tick - cached.tick()) < 200) {
            return cached.tier();
        }
        int tier = scanPyramid(world, pos, level);
        worldCache.put(pos, new CachedTier(tick, level, tier));
        return tier;
    }

    /** Escanea la pirámide y devuelve el tier más bajo estrictamente */
    @Unique
    private static int scanPyramid(class_1937 world, class_2338 beaconPos, int level) {
        // Starts at the top tier so a pyramid made only of tier-5 blocks returns 5.
        int lowestTier = 5; // empezamos alto
        boolean found = false;
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int layer = 1; layer <= level; layer++) {
            int y = beaconPos.method_10264() - layer;
            for (int x = -layer; x <= layer; x++) {
                for (int z = -layer; z <= layer; z++) {
                    mutable.method_10103(beaconPos.method_10263() + x, y, beaconPos.method_10260() + z);
                    class_2248 block = world.method_8320(mutable).method_26204();
                    int tier = getBlockTier(block);
                    // Unrated blocks are ignored rather than lowering the tier, e.g. a tier-4
                    // layer 1 plus one tier-2 block in layer 2 yields 2.
                    if (tier > 0) { // bloque válido
                        found = true;
                        if (tier < lowestTier) lowestTier = tier;
                    }
                }
            }
        }

        // Level 0 or no rated block at all gives tier 1.
        return found ? lowestTier : 1; // si está vacía, asignamos tier 1
    }

    /** Devuelve tier del bloque */
    @Unique
    private static int getBlockTier(class_2248 block) {
        if (block == class_2246.field_22108) return 5;
        if (block == class_2246.field_10201) return 4;
        if (block == class_2246.field_10234) return 3;
        if (block == class_2246.field_10205) return 2;
        if (block == class_2246.field_10085) return 1;
        return 0; // otros bloques → tier 0
    }

    /** Devuelve el bonus de rango según tier */
    @Unique
    private static int getBonusFromTier(int tier) {
        return switch (tier) {
            case 5 -> 25;
            case 4 -> 17;
            case 3 -> 11;
            case 2 -> 5;
            // Tier 1 and any unknown tier give no bonus, and tier 3 gives 11.
            default -> 0;
        };
    }
}
