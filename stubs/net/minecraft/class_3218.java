// Stand-in for the game's server world (class_3218): its players and its game time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {

    private final List<class_3222> players = new ArrayList<>();
    private long time;

    public void addPlayer(class_3222 player) {
        players.add(player);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<class_3222> method_18766(Predicate<? super class_3222> filter) {
        return players.stream().filter(filter).toList();
    }

    public long method_75260() {
        return time;
    }
}
