// Stand-in for the game's world (class_1937): blocks by position, air where none is set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {

    private final Map<class_2338, class_2248> blocks = new HashMap<>();

    public void setBlock(class_2338 pos, class_2248 block) {
        blocks.put(pos, block);
    }

    public class_2680 method_8320(class_2338 pos) {
        return new class_2680(blocks.getOrDefault(pos, class_2246.field_10124));
    }
}
