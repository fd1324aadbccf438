// Stand-in for the game's ServerWorld (class_3218).
package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Stand-in constructor: a server world of the given dimension ("overworld", "the_nether", ...). */
    public class_3218(MinecraftServer server, String dimension) { super(dimension(dimension), false); }

    @Override public List<class_3222> method_18456() { return players(class_3222.class); }
}
