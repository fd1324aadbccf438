// Stand-in for the game's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public List<class_3222> method_14571() { return players; }

    /** Stand-in helper: a player joins: it is listed and added to its world. Returns the player. */
    public class_3222 join(class_3222 player) {
        players.add(player);
        player.world.spawn(player);
        return player;
    }
}
