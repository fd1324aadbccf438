// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list of the joined world.
package net.minecraft;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_634 {
    final Map<UUID, class_640> playerList = new ConcurrentHashMap<>();

    class_634() {
    }

    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}
