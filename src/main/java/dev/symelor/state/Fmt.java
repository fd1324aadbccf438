package dev.symelor.state;

import net.minecraft.class_310;

/** Time and name formatting for HUD labels. */
public final class Fmt {

    private Fmt() {}

    /**
     * Pads to two digits only for v < 10 and expects v >= 0, e.g. 7 → "07", 42 → "42".
     */
    private static StringBuilder two(StringBuilder sb, long v) {
        if (v < 10) sb.append('0');
        return sb.append(v);
    }

    /** mm:ss or h:mm:ss */
    public static String clock(long ms) {
        // Negative input is shown as 0. Hours appear only when non-zero, e.g. 65_000 → "01:05" and
        // 3_725_000 → "1:02:05".
        long s = Math.max(0, ms) / 1000;
        long h = s / 3600, m = (s / 60) % 60, sec = s % 60;
        StringBuilder sb = new StringBuilder(8);
        if (h > 0) sb.append(h).append(':');
        two(sb, m).append(':');
        return two(sb, sec).toString();
    }

    /** mm:ss.T (tenths) */
    public static String precise(long ms) {
        // Tenths are truncated, not rounded, e.g. 65_499 → "01:05.4".
        return clock(ms) + "." + (Math.max(0, ms) / 100 % 10);
    }

    /** Dimension display name (locale-independent ids). */
    public static String dimension(class_310 mc) {
        // Shown when no world is loaded.
        if (mc.field_1687 == null) return "—";
        String id = mc.field_1687.method_27983().method_29177().method_12832();
        return switch (id) {
            case "overworld" -> "Верхний мир";
            case "the_nether" -> "Незер";
            case "the_end" -> "Энд";
            // Unknown dimensions show their full namespaced id.
            default -> mc.field_1687.method_27983().method_29177().toString();
        };
    }

    /** Display name for a direction id; unknown ids are returned as is. */
    public static String facing(String id) {
        return switch (id) {
            case "north" -> "Север";
            case "south" -> "Юг";
            case "east" -> "Восток";
            case "west" -> "Запад";
            default -> id;
        };
    }

    /** 24h world time (Minecraft tick 0 = 06:00) for an absolute world time. */
    public static String worldTime(long time) {
        // The double modulo maps negative times into 0..23999 too. Worked values: 0 → "06:00",
        // 1500 → "07:30", 18000 → "00:00".
        long t = ((time % 24000) + 24000) % 24000;
        long h = ((t / 1000) + 6) % 24;
        long m = (t % 1000) * 60 / 1000;
        return two(two(new StringBuilder(5), h).append(':'), m).toString();
    }
}
