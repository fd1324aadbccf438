package dev.symelor.server;

import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

/**
 * Grant bridge for the symelor server advancements: grants and checks advancements in the
 * {@code symelor} namespace for players on the live server.
 */
public final class SymelorAdvancements {
    public static final String NS = "symelor";

    /** The live server, for resolving advancement ids to holders. */
    private static volatile MinecraftServer server;

    private SymelorAdvancements() {}

    /**
     * Package-private. Until it is called, grant does nothing and has returns false.
     */
    static void setServer(MinecraftServer s) { server = s; }

    /** Grants {@code symelor:path} to {@code player} if not already done. No-op off-server or when
     *  the advancement is absent. */
    public static void grant(class_3222 player, String path) {
        // The volatile field is read once into a local, so a concurrent setServer cannot null it
        // between the check and the use.
        MinecraftServer s = server;
        if (s == null || player == null) return;
        class_8779 a = s.method_3851().method_12896(class_2960.method_60655(NS, path));
        if (a == null) return;
        class_2985 t = player.method_14236();
        // An already-complete advancement returns early, so callers may grant repeatedly.
        if (t.method_12882(a).method_740()) return;
        t.method_12878(a, "done");
    }

    /**
     * The player must be non-null here. Returns false when off-server or when the id is unknown.
     */
    public static boolean has(class_3222 player, String path) {
        MinecraftServer s = server;
        if (s == null) return false;
        class_8779 a = s.method_3851().method_12896(class_2960.method_60655(NS, path));
        return a != null && player.method_14236().method_12882(a).method_740();
    }
}
