package dev.symelor.ui;

import java.util.ArrayDeque;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

/**
 * Singleton controller for the "achievement card" animation. Entries are queued via
 * {@link #push(Entry)}; the renderer then asks for the current frame via
 * {@link #frame(long)} which advances a small state machine with easing across the
 * phases EXPAND → TEXT_IN → HOLD → TEXT_OUT → COLLAPSE. Queued entries are shown
 * one after another.
 */
public final class AchievementAnim {

    /**
     * Icon and texts are stored as given; challenge is carried through to the renderer and is not
     * read here.
     */
    public record Entry(class_2561 title, class_2561 desc, class_1799 icon, boolean challenge) {}

    // Phase durations (ms).
    public static final long EXPAND_MS   = 380;
    public static final long TEXT_IN_MS  = 420;
    public static final long HOLD_MS     = 4000;
    public static final long TEXT_OUT_MS = 260;
    public static final long COLLAPSE_MS = 380;

    /**
     * All state is static and shared, so every access goes through the synchronized methods.
     */
    private static final ArrayDeque<Entry> QUEUE = new ArrayDeque<>();
    private static Entry current;
    private static long phaseStart;
    private static Phase phase = Phase.IDLE;

    private enum Phase { IDLE, EXPAND, TEXT_IN, HOLD, TEXT_OUT, COLLAPSE }

    private AchievementAnim() {}

    public static synchronized void push(Entry e) { QUEUE.add(e); }

    public static synchronized void reset() {
        QUEUE.clear();
        current = null;
        phase = Phase.IDLE;
        // Zero marks "never called", so the next frame() skips pause compensation.
        lastCall = 0;
    }

    /** Per-frame state, refilled by {@link #frame(long)}. */
    public static final class Frame {
        public Entry entry;
        /** 0..1; expansion progress of the panel. */
        public float expand;
        /** 0..1; watermark alpha (fades out during EXPAND). */
        public float watermarkAlpha = 1f;
        /** 0..1; text alpha. */
        public float textAlpha;
        /** Text slide progress (1 = fully in place). */
        public float textIn;
        /** Whether anything is currently active. */
        public boolean active;
    }

    /**
     * One shared instance is refilled on every call, so callers must read it before the next
     * frame() call.
     */
    private static final Frame FRAME = new Frame();

    private static float easeOut(float t) {
        t = 1f - class_3532.method_15363(t, 0f, 1f);
        return 1f - t * t * t;
    }
    private static float easeInOut(float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        return t * t * (3 - 2 * t);
    }
    private static float easeBack(float t) {
        // Overshoot constant: at t = 0.8 the result is about 1.046, so text slides past its rest
        // position before settling at 1.
        final float c = 1.70158f;
        t = class_3532.method_15363(t, 0f, 1f) - 1f;
        return 1f + t * t * ((c + 1) * t + c);
    }

    /** Advance state to the wall-clock {@code now} (ms) and return the current frame. */
    public static synchronized Frame frame(long now) {
        Frame f = FRAME;
        // If render hasn't run for a while, shift the phase clock forward so the
        // animation doesn't skip ahead as soon as it resumes.
        if (phase != Phase.IDLE && lastCall > 0 && now - lastCall > 250L) {
            phaseStart += now - lastCall;
        }
        lastCall = now;
        if (phase == Phase.IDLE) {
            Entry next = QUEUE.poll();
            if (next == null) { f.active = false; f.expand = 0; f.watermarkAlpha = 1; f.textAlpha = 0; f.entry = null; return f; }
            current = next;
            phase = Phase.EXPAND;
            phaseStart = now;
        }
        // Roll phase forward (loop in case several phases elapsed since the last call).
        for (int guard = 0; guard < 6; guard++) {
            long el = now - phaseStart;
            // Adding the duration rather than setting now carries any overshoot into the next
            // phase.
            if (phase == Phase.EXPAND && el >= EXPAND_MS) { phase = Phase.TEXT_IN;  phaseStart += EXPAND_MS;  }
            else if (phase == Phase.TEXT_IN  && el >= TEXT_IN_MS) { phase = Phase.HOLD;    phaseStart += TEXT_IN_MS; }
            else if (phase == Phase.HOLD     && el >= HOLD_MS)    { phase = Phase.TEXT_OUT; phaseStart += HOLD_MS;    }
            else if (phase == Phase.TEXT_OUT && el >= TEXT_OUT_MS){
                // After text fades out, decide what happens next: another queued entry,
                // or collapse back to the watermark.
                Entry next = QUEUE.poll();
                if (next != null) {
                    current = next;
                    phase = Phase.TEXT_IN;   // skip COLLAPSE if another entry is queued
                    // Restarts from now, dropping the overshoot, since the new text fades in from
                    // zero.
                    phaseStart = now;
                } else {
                    phase = Phase.COLLAPSE;
                    phaseStart += TEXT_OUT_MS;
                }
            }
            else if (phase == Phase.COLLAPSE && el >= COLLAPSE_MS) { phase = Phase.IDLE; current = null; f.active = false; f.expand=0; f.watermarkAlpha=1; f.textAlpha=0; f.entry=null; return f; }
            else break;
        }
        // Clamped so a phaseStart ahead of now never gives negative progress.
        long el = Math.max(0L, now - phaseStart);
        f.active = true;
        f.entry = current;
        switch (phase) {
            case EXPAND -> {
                float t = el / (float) EXPAND_MS;
                f.expand = easeInOut(t);
                // The watermark is fully gone after 40% of EXPAND, which is 152 of 380 ms.
                f.watermarkAlpha = 1f - class_3532.method_15363(t / 0.4f, 0f, 1f);
                f.textAlpha = 0f; f.textIn = 0f;
            }
            case TEXT_IN -> {
                float t = el / (float) TEXT_IN_MS;
                f.expand = 1f; f.watermarkAlpha = 0f;
                f.textIn = easeBack(t);
                f.textAlpha = easeOut(t);
            }
            case HOLD -> {
                f.expand = 1f; f.watermarkAlpha = 0f;
                f.textIn = 1f; f.textAlpha = 1f;
            }
            case TEXT_OUT -> {
                float t = el / (float) TEXT_OUT_MS;
                f.expand = 1f; f.watermarkAlpha = 0f;
                f.textIn = 1f;
                f.textAlpha = 1f - easeInOut(t);
            }
            case COLLAPSE -> {
                float t = el / (float) COLLAPSE_MS;
                f.expand = 1f - easeInOut(t);
                // The watermark returns only after 55% of COLLAPSE (about 209 ms) and reaches 1 at
                // its end.
                f.watermarkAlpha = class_3532.method_15363((t - 0.55f) / 0.45f, 0f, 1f);
                f.textAlpha = 0f; f.textIn = 1f;
            }
            default -> {}
        }
        return f;
    }

    /** Last time {@link #frame(long)} was called — used to compensate for paused render. */
    private static long lastCall = 0;
}
