// Stand-in for the game's player (class_1657): the effects it holds, a newer one of an effect replacing the older.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1657 {

    public final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    /**
     * Always replaces, unlike the game, which keeps a stronger effect already held.
     */
    public void method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
    }
}
