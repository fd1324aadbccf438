package dev.symelor.state;

import net.minecraft.class_310;
import net.minecraft.class_642;

/**
 * What world/server context are we in right now, and for how long?
 * Nothing is persisted here.
 */
public final class SessionTracker {

    /** Reference point for {@link #clientMs()}. */
    private static final long LAUNCH_NS = System.nanoTime();

    private static long joinNs = -1;                  // -1 = not in a world
    private static String key = "global";
    private static String label = "Вне мира";
    private static int ticks;

    private SessionTracker() {}

    /** Called when a world is entered. */
    public static void onJoin(class_310 mc) {
        // The key and label are refreshed at once instead of waiting up to 10 ticks for tick().
        joinNs = System.nanoTime();
        refresh(mc);
    }

    public static void onLeave(class_310 mc) {
        // Cleared at once, so notes added right after leaving go to "global".
        joinNs = -1;
        key = "global";
        label = "Вне мира";
    }

    /** Current session length (0 while not in a world). */
    public static long sessionMs() { return joinNs < 0 ? 0 : (System.nanoTime() - joinNs) / 1_000_000L; }

    /** Milliseconds since this class was loaded. */
    public static long clientMs() { return (System.nanoTime() - LAUNCH_NS) / 1_000_000L; }

    /** Stable per-world context key. */
    public static String context() { return key; }

    /** Human label for the current context. */
    public static String label() { return label; }

    public static void tick(class_310 mc) {
        // The key can lag a world change by up to 10 ticks.
        if (++ticks % 10 != 0) return; // refresh every 10 ticks
        refresh(mc);
    }

    private static void refresh(class_310 mc) {
        if (mc.field_1687 == null) {
            key = "global";
            label = "Вне мира";
            return;
        }
        if (mc.method_1542() && mc.method_1576() != null) {
            String name = mc.method_1576().method_27728().method_150();
            // The prefixes keep a singleplayer world and a server of the same name apart. Two
            // singleplayer worlds with the same name share one key and so share notes.
            key = "sp:" + name;
            label = "Мир: " + name;
            return;
        }
        class_642 info = mc.method_1558();
        if (info != null) {
            key = "mp:" + info.field_3761;
            label = "Сервер: " + info.field_3761;
        } else {
            key = "other";
            label = "Другая сессия";
        }
    }
}
