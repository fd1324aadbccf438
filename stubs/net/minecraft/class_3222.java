// Stand-in for the game's ServerPlayerEntity (class_3222): a player on the server with an
// advancement tracker.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final class_2985 advancements;

    /** Stand-in constructor; the player joins through the player manager's join. */
    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        advancements = new class_2985(server.method_3851());
    }

    public class_2985 method_14236() { return advancements; }

    /** Stand-in helper: uses a hand on an entity; Fabric's UseEntityCallback runs first, as in the game. */
    public class_1269 interact(class_1297 entity, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(this, world, hand, entity, null);
    }
}
