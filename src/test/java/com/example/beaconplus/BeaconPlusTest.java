/*
 * Loads the mod once through the example host, then checks beacon range by building pyramids below
 * a beacon at (0, 64, 0), with 61 players spaced one block apart along x, ticking the beacon and
 * reading which players got effects. The loaded mixin list is shared static state that every tick
 * needs, so load must run before any test.
 */
package com.example.beaconplus;

import static net.minecraft.class_2246.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.beaconplus.mixin.BeaconBlockEntityMixin;
import example.BeaconHost;
import java.lang.ref.WeakReference;
import java.util.List;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.util.Annotations;

class BeaconPlusTest {

    /**
     * STONE is a fresh block instance, so it equals none of the blocks named in the game's block
     * table.
     */
    static final class_2248 GOLD = field_10205, DIAMOND = field_10201, STONE = new class_2248();
    static final class_6880<class_1291> SPEED = new class_6880<>(new class_1291("speed")),
            HASTE = new class_6880<>(new class_1291("haste"));
    static final class_2338 BEACON = new class_2338(0, 64, 0);
    static List<Class<?>> mixins;

    @BeforeAll
    static void load() throws Exception {
        mixins = BeaconHost.load();
    }

    /** A server world with the pyramid and a player at each whole distance 0 to 60 from the beacon. */
    static class_3218 world(class_2248... layers) {
        class_3218 world = new class_3218();
        BeaconHost.pyramid(world, BEACON, layers);
        // Players stand on the z = 0 line at x = d + 0.5, added in order of d.
        for (int d = 0; d <= 60; d++) world.addPlayer(new class_3222(0.5 + d, 0));
        return world;
    }

    static class_3222 player(class_3218 world, int distance) {
        // The list index equals the distance because world() adds players in distance order and
        // the always-true filter keeps that order.
        return world.method_18766(p -> true).get(distance);
    }

    /** Ticks the beacon; returns the farthest distance at which a player got the primary effect. */
    static int range(class_3218 world, int level) throws Exception {
        List<class_3222> players = world.method_18766(p -> true);
        // Effects left from an earlier tick are cleared first, because a player keeps them and a
        // stale entry would count toward the range.
        players.forEach(p -> p.effects.clear());
        BeaconHost.tick(mixins, world, BEACON, level, SPEED, HASTE);
        int range = -1;
        // Keeps the last hit, so the farthest player with the effect wins even if a nearer one
        // lacks it; -1 means no player got it.
        for (int d = 0; d <= 60; d++) if (players.get(d).effects.containsKey(SPEED)) range = d;
        return range;
    }

    @Test
    void loadRunsTheEntrypointAndFindsTheBeaconMixin() throws Exception {
        assertEquals(List.of(BeaconBlockEntityMixin.class), mixins);
        ClassNode node = new ClassNode();
        new ClassReader(mixins.get(0).getName()).accept(node, 0);
        // Reads @Mixin from the class bytes, since it is not visible to reflection, and checks
        // that it targets class_2580.
        assertEquals(List.of(Type.getType(class_2580.class)), Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value", true));
    }

    @Test
    void playersInTheExtendedRangeGetBothEffects() throws Exception {
        class_3218 world = world(DIAMOND);
        assertEquals(37, range(world, 1));
        assertEquals(0, player(world, 37).effects.get(SPEED).amplifier());
        assertEquals(0, player(world, 37).effects.get(HASTE).amplifier());
        assertTrue(player(world, 38).effects.isEmpty());

        world = world(DIAMOND, DIAMOND, DIAMOND);
        BeaconHost.tick(mixins, world, BEACON, 3, SPEED, SPEED);
        assertEquals(2, player(world, 0).effects.get(SPEED).amplifier());

        // A plain class_1937 has no players or game time, and ticking with it must still not
        // throw.
        assertDoesNotThrow(() -> BeaconHost.tick(mixins, new class_1937(), BEACON, 1, SPEED, HASTE));
    }

    @Test
    void tierIsTheLowestListedBlockInTheScannedLayers() throws Exception {
        // Netherite over gold at level 2 ranks as gold (35). Stone under diamond leaves diamond's
        // 47, so an unlisted block does not count. Stone alone gives 20. Gold in layer 2 lies
        // outside a level-1 scan, leaving diamond's 37.
        assertEquals(35, range(world(field_22108, GOLD), 2));
        assertEquals(47, range(world(DIAMOND, STONE), 2));
        assertEquals(20, range(world(STONE), 1));
        assertEquals(37, range(world(DIAMOND, GOLD), 1));
    }

    @Test
    void tierIsCachedUnder200TicksWhileTheLevelIsUnchanged() throws Exception {
        class_3218 world = world(DIAMOND, DIAMOND);
        world.setTime(1000);
        // The position is reachable only through the weak reference, so the later null check shows
        // the beacon state does not keep it alive.
        var removed = new WeakReference<>(new class_2338(9, 64, 9));
        BeaconHost.tick(mixins, world, removed.get(), 2, SPEED, HASTE);
        assertEquals(47, range(world, 2));
        // The gold rebuild is read at time 1199, 199 ticks after the tier was read at 1000, so the
        // old diamond 47 still holds; at 1200, 200 ticks on, gold's 35 appears.
        BeaconHost.pyramid(world, BEACON, GOLD, GOLD);
        world.setTime(1199);
        assertEquals(47, range(world, 2));
        world.setTime(1200);
        assertEquals(35, range(world, 2));
        System.gc();
        assertNull(removed.get());
        // Time stays at 1200, so getting 37 for diamond at level 1 shows that a changed level
        // alone brings a fresh scan.
        BeaconHost.pyramid(world, BEACON, DIAMOND);
        assertEquals(37, range(world, 1));
        // Dropping the last strong reference must let the world be collected, so nothing kept per
        // world may hold it.
        var unloaded = new WeakReference<>(world);
        world = null;
        System.gc();
        assertNull(unloaded.get());
    }

    @Test
    void publicCalls() {
        class_1937 world = new class_1937();
        // Each pyramid call rewrites only the layers it names, so layers 3 and 4 still hold iron
        // and netherite during the later stone checks.
        BeaconHost.pyramid(world, BEACON, GOLD, field_10234, field_10085, field_22108);
        assertEquals(45, BeaconRangeCalculator.calculateBeaconRange(world, BEACON));
        BeaconHost.pyramid(world, BEACON, GOLD, STONE);
        assertEquals(15, BeaconRangeCalculator.calculateBeaconRange(world, BEACON));
        BeaconHost.pyramid(world, BEACON, STONE);
        assertEquals(0, BeaconRangeCalculator.calculateBeaconRange(world, BEACON));

        assertEquals(15, BeaconValueRegistry.getExtraRange(DIAMOND));
        assertEquals(0, BeaconValueRegistry.getExtraRange(STONE));
        assertEquals(48, BeaconRangeChecker.getRangeForLevel(3));
    }
}
