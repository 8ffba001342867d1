// Example host: does the part of Fabric Loader and of the game with Mixin woven in, and no more.
package example;

import com.example.beaconplus.BeaconRangeCalculator;
import com.example.beaconplus.BeaconRangeChecker;
import com.example.beaconplus.BeaconValueRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;

import net.fabricmc.api.ModInitializer;
import net.minecraft.*;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class BeaconHost {

    private static final Map<String, class_2248> BLOCKS = Map.of("iron", class_2246.field_10085,
            "gold", class_2246.field_10205, "emerald", class_2246.field_10234,
            "diamond", class_2246.field_10201, "netherite", class_2246.field_22108);

    /** As Fabric Loader does: runs the main entrypoints and loads the mixin classes that the configs name. */
    public static List<Class<?>> load() throws Exception {
        JsonObject mod = read("fabric.mod.json");
        // Only main entrypoints and each config's mixins array are read; Fabric Loader also runs
        // the other entrypoint kinds and applies a config's client or server lists by environment.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        List<Class<?>> mixins = new ArrayList<>();
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(configName.getAsString());
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                // Mixin classes are loaded here as plain classes, whereas Mixin does not let them
                // be loaded directly and instead weaves them into their targets.
                mixins.add(Class.forName(config.get("package").getAsString() + "." + name.getAsString()));
            }
        }
        return mixins;
    }

    private static JsonObject read(String resource) {
        return new JsonParser().parse(new InputStreamReader(BeaconHost.class.getResourceAsStream("/" + resource))).getAsJsonObject();
    }

    /** As the game with Mixin woven in does on a beacon tick: the effect method, then each handler injected into it. */
    public static void tick(List<Class<?>> mixins, class_1937 world, class_2338 pos, int level,
            class_6880<class_1291> primary, class_6880<class_1291> secondary) throws Exception {
        Method target = class_2580.class.getDeclaredMethod("method_10940",
                class_1937.class, class_2338.class, int.class, class_6880.class, class_6880.class);
        target.setAccessible(true);
        target.invoke(null, world, pos, level, primary, secondary);
        // Every matching handler runs after the target returns, whatever its @At says, with a new
        // CallbackInfo; Mixin places each injection at its @At point.
        for (Class<?> mixin : mixins) {
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject != null && List.of(inject.method()).contains(target.getName())) {
                    handler.setAccessible(true);
                    handler.invoke(null, world, pos, level, primary, secondary, new CallbackInfo(target.getName(), false));
                }
            }
        }
    }

    /** Fills layer n below the beacon, a square of radius n, with the n-th block. */
    public static void pyramid(class_1937 world, class_2338 beacon, class_2248... layers) {
        for (int n = 1; n <= layers.length; n++)
            for (int x = -n; x <= n; x++)
                for (int z = -n; z <= n; z++) world.setBlock(beacon.method_10069(x, -n, z), layers[n - 1]);
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) args = "2 diamond gold 10 34 36".split(" ");
        int level = Integer.parseInt(args[0]), i = 1;
        List<class_2248> layers = new ArrayList<>();
        for (; i < args.length && !args[i].matches("[-\\d.]+"); i++) layers.add(BLOCKS.getOrDefault(args[i], new class_2248()));
        class_3218 world = new class_3218();
        class_2338 beacon = new class_2338(0, 64, 0);
        pyramid(world, beacon, layers.toArray(new class_2248[0]));
        for (; i < args.length; i++) world.addPlayer(new class_3222(Double.parseDouble(args[i]), 0));

        tick(load(), world, beacon, level, new class_6880<>(new class_1291("speed")), new class_6880<>(new class_1291("haste")));
        for (class_3222 player : world.method_18766(p -> true)) {
            System.out.print("player at x=" + player.method_23317() + ":" + (player.effects.isEmpty() ? " no effects" : ""));
            player.effects.values().forEach(e -> System.out.print(" " + e.effect().value().name() + " amplifier " + e.amplifier()));
            System.out.println();
        }
        System.out.println("calculateBeaconRange: " + BeaconRangeCalculator.calculateBeaconRange(world, beacon));
        for (int n = 0; n < layers.size(); n++) System.out.println("getExtraRange(" + args[n + 1] + "): " + BeaconValueRegistry.getExtraRange(layers.get(n)));
        System.out.println("getRangeForLevel(" + level + "): " + BeaconRangeChecker.getRangeForLevel(level));
    }
}
