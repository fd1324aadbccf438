package dev.symelor.state;

import dev.symelor.ui.I18n;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;

/**
 * Timer state: stopwatch or countdown.
 * Monotonic-clock based; pure state.
 */
public final class TimerState {

    public enum Mode { STOPWATCH, COUNTDOWN }

    public static Mode mode = Mode.STOPWATCH;
    /** Countdown target in ms; adjustable while stopped. */
    public static long countdownTotalMs = 5 * 60_000L;

    private static boolean running;
    /**
     * Elapsed time = baseMs plus the time since the last resume while running.
     */
    private static long baseMs;   // accumulated elapsed
    private static long startNs;  // nanoTime at the last resume

    private TimerState() {}

    public static boolean isRunning() { return running; }

    /** Elapsed while counting up. */
    public static long elapsedMs() { return baseMs + (running ? (System.nanoTime() - startNs) / 1_000_000L : 0); }

    /** What actually displays: counts up for stopwatch, counts down for countdown. */
    public static long displayMs() {
        return mode == Mode.STOPWATCH ? elapsedMs() : Math.max(0, countdownTotalMs - elapsedMs());
    }

    public static void start() {
        if (running) return;
        // A finished countdown holds baseMs at the total; reset() zeroes it so the countdown
        // starts again from the full total.
        if (mode == Mode.COUNTDOWN && displayMs() <= 0) reset(); // restart a finished countdown
        running = true;
        startNs = System.nanoTime();
    }

    public static void stop() {
        if (!running) return;
        // Must run while running is still true, so that elapsedMs() includes the current segment.
        baseMs = elapsedMs();
        running = false;
    }

    public static void toggle() { if (running) stop(); else start(); }

    public static void reset() {
        running = false;
        baseMs = 0;
    }

    public static void setMode(Mode m) {
        if (mode == m) return;
        mode = m;
        reset(); // switching modes starts over
    }

    /** Countdown target adjust (1 s … 99 h). Only while stopped in countdown mode. */
    public static void addTotal(long deltaMs) {
        if (mode != Mode.COUNTDOWN || running) return;
        // Clamped to 1_000 … 356_400_000 ms (99 h). Example: 5 min plus -10 min gives 1 s.
        countdownTotalMs = Math.max(1_000, Math.min(99L * 3600_000, countdownTotalMs + deltaMs));
        // A paused, partly run countdown starts over against the new total.
        baseMs = 0; // elapsed counts from 0 against the new total
    }

    /** Selector label for the current mode. */
    public static String modeLabel() { return mode == Mode.STOPWATCH ? "Секундомер" : "Таймер"; }

    /** Current display time with tenths (mm:ss.T) — for the HUD timer. */
    public static String formatted() { return Fmt.precise(displayMs()); }

    public static void tick(class_310 mc) {
        if (!running || mode != Mode.COUNTDOWN) return;
        // Fires only once: stop() clears running, and the guard above then returns early.
        if (displayMs() <= 0) {
            stop();
            // Drops the overshoot past zero, so displayMs() is exactly 0 and start() will treat
            // the countdown as finished.
            baseMs = countdownTotalMs; // show 00:00
            // The timer stops even with no player; only the message and the sound are skipped.
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(class_2561.method_43470(I18n.t("[Symelor] Таймер завершён"))
                        .method_27692(class_124.field_1076), true);
                mc.method_1483().method_4873(class_1109.method_4758(class_3417.field_14627, 1.0f));
            }
        }
    }
}
