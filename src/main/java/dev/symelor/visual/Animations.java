package dev.symelor.visual;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorTitleScreen;
import dev.symelor.ui.Theme;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.joml.Matrix3x2fStack;

/**
 * Screen open motion — a quick scale-up with a soft overshoot, easing back to
 * rest ("pop"). Done purely with matrix translate/scale around the screen
 * centre, so everything on the screen animates as one piece without needing
 * changes to the screen itself.
 */
public final class Animations {

    private Animations() {}

    private static boolean enabled() {
        return SymelorConfig.get().animations;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    /** Cubic ease-out — smooth, decelerating settle. */
    private static float easeOutCubic(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /** Overshoot "pop" — goes a touch above 1.0 then settles back. */
    private static float easeOutBack(float t) {
        final float c1 = 1.70158f;
        final float c3 = c1 + 1f;
        float u = t - 1f;
        // At t = 0, u = -1 and this gives 1 - 2.70158 + 1.70158 = 0. At t = 1 it gives exactly 1.
        // In between it rises a little above 1, which is the overshoot.
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    // ── Screen pop ──────────────────────────────────────────────────────────

    private static final float SCREEN_DURATION = 0.30f;
    private static final float SCREEN_FROM_SCALE = 0.92f;

    private static class_437 shownScreen;
    private static long screenStartNs;

    /**
     * Call before drawing a screen's content. Returns true if a transform was
     * pushed (so the caller must {@link #endScreen}). Restarts the pop whenever
     * a different screen is encountered.
     */
    public static boolean beginScreen(class_332 ctx, class_437 screen) {
        if (!enabled()) return false;

        long now = System.nanoTime();
        // Compared by identity, so reopening the same instance does not restart the pop. Any other
        // instance resets the start time.
        if (screen != shownScreen) {
            shownScreen = screen;
            screenStartNs = now;
        }

        // The glassy theme gets a slower, more floaty pop.
        boolean glass = Theme.glass();
        float dur = glass ? 0.46f : SCREEN_DURATION;
        // Example: 0.15 s into the 0.30 s default gives t = 0.5.
        float t = clamp01((now - screenStartNs) / 1_000_000_000f / dur);
        // Nothing is pushed once the pop has finished. The caller must pass this return value to
        // endScreen so the pushes and pops stay balanced.
        if (t >= 1f) return false;

        int w = ctx.method_51421();
        int h = ctx.method_51443();
        // Glass starts from a smaller scale.
        float from = glass ? 0.86f : SCREEN_FROM_SCALE;
        // Goes from `from` (0.92 or 0.86) up to 1. Because of easeOutBack it briefly goes above 1
        // before settling.
        float scale = from + (1f - from) * easeOutBack(t);
        float cx = w / 2f;
        float cy = h / 2f;

        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // Translate, scale, then translate back, so the scaling happens around the centre. Without
        // the two translates it would shrink toward the top-left corner.
        m.translate(cx, cy);
        m.scale(scale, scale);
        m.translate(-cx, -cy);
        return true;
    }

    public static void endScreen(class_332 ctx, boolean pushed) {
        if (pushed) ctx.method_51448().popMatrix();
    }

    // ── Title menu transitions ──────────────────────────────────────────────
    // When a title menu is involved in a screen change we give the incoming
    // screen a slide-in from the right + a fade-up from dark.

    private static long menuStartNs = -1L;
    private static final float MENU_DURATION = 0.32f;
    private static final float MENU_SLIDE_PX = 36f;
    private static float menuActiveE = 1f;
    private static class_437 menuTarget;

    private static boolean isMenu(class_437 s) {
        return s instanceof class_442 || s instanceof SymelorTitleScreen;
    }

    /**
     * Called whenever the active screen is about to change. Restarts the
     * slide-in for the incoming screen when a title menu is on either side.
     */
    public static void onSetScreen(class_437 previous, class_437 next) {
        if (!enabled()) return;
        if (next == null) return;
        // Setting the same screen again does not restart the slide.
        if (previous == next) return;
        // Either menu involved — kick off the slide.
        if (isMenu(previous) || isMenu(next)) {
            menuTarget = next;
            menuStartNs = System.nanoTime();
        }
    }

    private static float menuProgress(class_437 screen) {
        // Any screen other than the current target draws at rest.
        if (menuStartNs < 0 || screen != menuTarget) return 1f;
        float dur = Theme.glass() ? 0.44f : MENU_DURATION;
        float t = clamp01((System.nanoTime() - menuStartNs) / 1_000_000_000f / dur);
        if (t >= 1f) {
            // Clears the state when the slide finishes, so later frames skip straight to 1.
            menuStartNs = -1L;
            menuTarget = null;
            return 1f;
        }
        return easeOutCubic(t);
    }

    /**
     * Starts a slide-in for the menu screen if a menu transition is in
     * flight. Returns true and pushes a translate matrix when applied; pair with
     * {@link #endMenuTransition}.
     */
    public static boolean beginMenuTransition(class_332 ctx, class_437 screen) {
        float e = menuProgress(screen);
        // Saved so that endMenuTransition fades with the same frame's progress.
        menuActiveE = e;
        if (e >= 1f) return false;
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        float slide = Theme.glass() ? MENU_SLIDE_PX * 1.6f : MENU_SLIDE_PX;
        m.translate((1f - e) * slide, 0f);
        return true;
    }

    /**
     * Pops the slide matrix and draws a from-black fade overlay above the menu
     * (alpha diminishing as e → 1). Always call after {@link #beginMenuTransition}
     * has been used in the same frame.
     */
    public static void endMenuTransition(class_332 ctx, boolean pushed) {
        if (!pushed) return;
        ctx.method_51448().popMatrix();
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        // Fade a black overlay away — alpha fades out as e rises.
        int darkAlpha = Math.round((1f - menuActiveE) * 200f);
        // No RGB bits are set, so the overlay is black with only alpha.
        if (darkAlpha > 0) ctx.method_25294(0, 0, w, h, darkAlpha << 24);
    }
}
