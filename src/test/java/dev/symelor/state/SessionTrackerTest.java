/*
 * Checks how SessionTracker names the current session. It produces a context key (mp: plus the
 * host, sp: plus the level name, global outside a world, or other) and a display label. These are
 * updated by onJoin, onLeave and tick.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class SessionTrackerTest {
    private final class_310 mc = new class_310();
    private final class_638 world = new class_638();

    @Test
    void serverWorldWithoutAHostAndLeavingEachGetTheirOwnKey() {
        // Joining through a server entry with host play.example.net gives the mp: context and the
        // server label. Leaving resets both.
        mc.joinServer(world, new class_746(world, "Steve"), "play.example.net", 40);
        SessionTracker.onJoin(mc);
        assertEquals("mp:play.example.net", SessionTracker.context());
        assertEquals("Сервер: play.example.net", SessionTracker.label());
        SessionTracker.onLeave(mc);
        assertEquals("global", SessionTracker.context());
        assertEquals("Вне мира", SessionTracker.label());
        mc.leaveWorld();
        mc.field_1687 = world;               // a world with neither an integrated server nor a server entry
        SessionTracker.onJoin(mc);
        assertEquals("other", SessionTracker.context());
    }

    @Test
    void ticksPickUpAWorldChangeOnlyEveryTenthTick() {
        mc.joinWorld(world, new class_746(world, "Steve"), new class_1132("Alpha"));
        // Nine ticks leave the context at global. Only the tenth tick picks up the singleplayer
        // world Alpha.
        for (int i = 0; i < 9; i++) SessionTracker.tick(mc);
        assertEquals("global", SessionTracker.context());
        SessionTracker.tick(mc);
        assertEquals("sp:Alpha", SessionTracker.context());
    }
}
