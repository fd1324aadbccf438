// Stand-in for the game's IntegratedServer (class_1132): the single-player server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    /** Stand-in constructor: a single-player world with the given name. */
    public class_1132(String levelName) { super(levelName); }
}
