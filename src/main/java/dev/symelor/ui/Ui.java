package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;

import org.joml.Matrix3x2fStack;

import static dev.symelor.ui.Theme.ACCENT;
import static dev.symelor.ui.Theme.ACCENT_HI;
import static dev.symelor.ui.Theme.BORDER;
import static dev.symelor.ui.Theme.ON_ACCENT;
import static dev.symelor.ui.Theme.SURFACE;
import static dev.symelor.ui.Theme.SURFACE_HI;
import static dev.symelor.ui.Theme.TEXT;
import static dev.symelor.ui.Theme.TEXT_DIM;

/**
 * Pixel-precise 2D primitives: rounded/clipped shapes, text, opacity-aware
 * interactive widgets, scaled text for headings, and global UI sounds.
 *
 * <p>All UI opacity is applied here: every draw alpha is multiplied by
 * {@link #alpha} via {@link #col}.
 *
 * <p>Animation: widget hover and active intensities go through
 * {@link #anim}, an exponential out-curve that decelerates into the
 * target, so transitions ease instead of snapping.
 */
public final class Ui {
    public final class_310 mc = class_310.method_1551();
    public final class_327 tr = mc.field_1772;

    /** Current render opacity (0..1), set by {@link #begin}. */
    public float alpha = 1f;
    /** Current backdrop opacity (0..1). */
    public float opacity = 0.9f;
    public double mx, my;
    public boolean mouseDown;

    /** One left-click per frame; the first consumer that hits owns it. */
    private boolean clickPending;
    private double clickX, clickY;
    /** Slider (by id) currently being dragged. */
    private String activeSlider;

    private boolean clipOn;
    private int clipTop, clipBottom;

    // ==== per-widget-instance animation --------------------------------------
    // Each widget claims a *scope*, and within that scope every anim() call
    // claims the next slot in stable call order, so widgets in different
    // scopes never share animation state.
    private static final int SCOPES = 16;   // animation scopes
    private static final int REGIONS = 4;   // base + up to 3 variant passes
    private static final int SLOTS = 256;   // anim() calls per region
    /**
     * Flat table of animation slots: slot k of region r in scope s sits at (s * REGIONS + r) *
     * SLOTS + k, so 16 * 4 * 256 = 16384 floats in all. Region 0 is the scope's base pass and
     * regions 1..3 are its variants.
     */
    private final float[] anim = new float[SCOPES * REGIONS * SLOTS];
    private int animBase, animSeq;
    private int scopeId;

    private float dt = 1f / 60f;   // current frame time step (seconds)
    private boolean animOn = true;    // config.animations snapshot

    public Ui() {
        // NaN marks a slot that has never been written, so anim() snaps to the target on first
        // sight instead of easing in from 0.
        Arrays.fill(anim, Float.NaN);
    }

    /** Feedback sounds. */
    public enum Snd {
        CLICK, TAB, ON, OFF, TICK, OPEN, CLOSE, OK, DELETE,
        /** Mascot cat sound; vanilla cat fallback if the bundled ogg is missing. */
        MEOW
    }

    public void setClip(int top, int bottom) {
        clipOn = true;
        clipTop = top;
        clipBottom = bottom;
    }

    public void clearClip() {
        clipOn = false;
    }

    public void begin(double mx, double my, float alpha, float opacity, float dt) {
        this.mx = mx;
        this.my = my;
        this.alpha = alpha;
        this.opacity = opacity;
        this.dt = dt;
        this.animOn = SymelorConfig.get().animations;
        scope(0);   // catch-all scope for immediate (non-registered) widgets
    }

    /** Start a new animation scope. */
    public void scope(int id) {
        // Out-of-range ids clamp to scope 0 or 15, so they share that scope's slots.
        scopeId = Math.max(0, Math.min(SCOPES - 1, id));
        animBase = scopeId * REGIONS * SLOTS;   // region 0; resets the slot counter
        animSeq = 0;
    }

    /** Switch to variant region {@code v} of the current scope. */
    public void variant(int v) {
        // v is clamped to 0..2, which maps to regions 1..3 and keeps region 0 for the base pass.
        // For example, scope 2 with v 0 starts at (8 + 1) * 256 = 2304.
        animBase = (scopeId * REGIONS + 1 + Math.max(0, Math.min(REGIONS - 2, v))) * SLOTS;
        animSeq = 0;
    }

    /** Hard-reset every animation slot of one scope. */
    public void resetScope(int id) {
        // Clears all four regions of the scope. The current slot counter is left as it is.
        int s = Math.max(0, Math.min(SCOPES - 1, id)) * REGIONS * SLOTS;
        Arrays.fill(anim, s, s + REGIONS * SLOTS, Float.NaN);
    }

    /**
     * Exponentially smooth value toward {@code target}. Called once per slot
     * per frame, in stable call order. Higher {@code lambda} is snappier.
     * config.animations off → instant.
     */
    public float anim(float target, float lambda) {
        // Past 256 calls in one region the value comes back unanimated and no slot of the next
        // region is overwritten.
        if (animSeq >= SLOTS) return target;
        // A slot is identified only by call order within the region, so a widget drawn
        // conditionally shifts the slots of every anim() call after it in the same region.
        int i = animBase + animSeq++;
        float v = anim[i];
        if (!animOn || Float.isNaN(v)) {
            anim[i] = target;            // first sighting: snap to target
            return target;
        }
        // The eased fraction depends on dt, so the speed holds at any frame rate. For example,
        // lambda 18 at dt 1/60 closes 1 - e^-0.3, about 26% of the gap, per frame.
        v += (target - v) * (1f - (float) Math.exp(-lambda * dt));
        // Snap once within 0.002 so the slot settles on the exact target instead of creeping
        // toward it forever.
        if (Math.abs(target - v) < 0.002f) v = target;
        anim[i] = v;
        return v;
    }

    /** Continuous exponential easing toward {@code target}. */
    public float smooth(float cur, float target, float lambda) {
        // The caller keeps the state here. The snap threshold of 0.05 is coarser than anim()'s
        // 0.002.
        if (!animOn) return target;
        float v = cur + (target - cur) * (1f - (float) Math.exp(-lambda * dt));
        return Math.abs(target - v) < 0.05f ? target : v;
    }

    /** Linear RGB blend between two 0xRRGGBB colors, {@code t} clamped to 0..1. */
    public static int mix(int a, int b, float t) {
        // The result never carries an alpha byte; col() adds it. For example, mix(0x000000,
        // 0xFFFFFF, 0.5f) rounds 127.5 to 128 per channel, giving 0x808080.
        if (t <= 0f) return a & 0xFFFFFF;
        if (t >= 1f) return b & 0xFFFFFF;
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    /** Per-frame reset after all widgets have consumed their clicks. */
    public void endFrame() {
        // Must run after every widget of the frame; a click nobody consumed is dropped rather than
        // carried into the next frame.
        clickPending = false;
    }

    /** A left-click occurred this frame at (x, y). */
    public void onClick(double x, double y, int button) {
        // Only button 0 is recorded; other buttons never reach consume().
        if (button == 0) {
            clickPending = true;
            clickX = x;
            clickY = y;
        }
    }

    public void onRelease() {
        // The tick plays only when a slider drag ends, not on every release.
        if (activeSlider != null) play(Snd.TICK);
        mouseDown = false;
        activeSlider = null;
    }

    public boolean hover(int x, int y, int w, int h) {
        // While a clip is set, a mouse outside the band [clipTop, clipBottom) reports no hover
        // even inside the rect.
        if (clipOn && (my < clipTop || my >= clipBottom)) return false;
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Consume this frame's click if it is inside the rect; plays {@code snd}.
     * Click coordinates are frozen, so the hit also only counts inside the
     * current clip.
     */
    public boolean consume(int x, int y, int w, int h, Snd snd) {
        // The clip test uses the stored click position, not the current mouse position.
        if (clipOn && (clickY < clipTop || clickY >= clipBottom)) return false;
        if (clickPending && clickX >= x && clickX < x + w && clickY >= y && clickY < y + h) {
            // Clearing the flag makes the first widget checked win, so when rects overlap the draw
            // order decides which one fires.
            clickPending = false;
            if (snd != null) play(snd);
            return true;
        }
        return false;
    }

    /** Plays a UI sound if the sound setting is on. */
    public void play(Snd s) {
        if (!SymelorConfig.get().sounds) return;
        class_1144 sm = mc.method_1483();
        switch (s) {
            case CLICK -> sm.method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
            case TAB -> sm.method_4873(class_1109.method_47978(class_3417.field_15015, 1.25f));
            case ON -> sm.method_4873(class_1109.method_47978(class_3417.field_15015, 1.5f));
            case OFF -> sm.method_4873(class_1109.method_47978(class_3417.field_15015, 0.75f));
            case TICK -> sm.method_4873(class_1109.method_47978(class_3417.field_15015, 1.7f));
            case OPEN -> sm.method_4873(class_1109.method_4758(class_3417.field_14699, 1.1f));
            case CLOSE -> sm.method_4873(class_1109.method_4758(class_3417.field_15105, 0.9f));
            case OK -> sm.method_4873(class_1109.method_4758(class_3417.field_14627, 1.3f));
            case DELETE -> sm.method_4873(class_1109.method_4758(class_3417.field_15105, 0.7f));
            case MEOW -> {
                // Bundled cat sound if the ogg is present; otherwise a vanilla
                // sound with a randomized pitch.
                if (mc.method_1478()
                        .method_14486(class_2960.method_60655("symelor", "sounds/meow.ogg"))
                        .isPresent()) {
                    sm.method_4873(class_1109.method_4758(
                            class_3414.method_47908(
                                    class_2960.method_60655("symelor", "mascot.meow")), 1.0f));
                } else {
                    sm.method_4873(class_1109.method_4758(class_3417.field_15051,
                            0.9f + ThreadLocalRandom.current().nextFloat() * 0.5f));
                }
            }
        }
    }

    // ==== primitives --------------------------------------------------------

    /**
     * Rounding inset curve: {@code INSETS[r][k]} is how far rounded-corner row
     * k (from the corner, k=0 topmost/outermost) is pulled in from the rect
     * edge, measured at the row center.
     */
    private static final float[][] INSETS = new float[24][];

    private static float inset(int r, int k) {
        // Radii of 24 or more read slot 23, fail the length check and are recomputed on every call
        // without being cached.
        if (r <= 0 || k >= r) return 0f;
        float[] t = INSETS[Math.min(r, INSETS.length - 1)];
        if (t == null || t.length != r) {
            t = new float[r];
            for (int i = 0; i < r; i++) {
                float dy = r - i - 0.5f;                                  // row center distance from corner center
                // Distance from the circle edge to the straight edge at the row center. For
                // example, r 4, row 0: dy 3.5 gives 4 - sqrt(3.75), about 2.06; row 3: dy 0.5
                // gives about 0.03.
                t[i] = (float) r - (float) Math.sqrt(Math.max(0f, r * r - dy * dy));
            }
            if (r < INSETS.length) INSETS[r] = t;
        }
        return t[k];
    }

    /** RGB with {@code a} × {@link #alpha} as straight alpha → final gui color. */
    public int col(int rgb, float a) {
        // The widget alpha and the global alpha multiply, then clamp to 0..1. For example, 0.5 *
        // 0.9 * 255 = 114.75, which rounds to 115.
        int al = Math.round(class_3532.method_15363(a * alpha, 0f, 1f) * 255f);
        return (al << 24) | (rgb & 0xFFFFFF);
    }

    public void rect(class_332 c, int x, int y, int w, int h, int rgb, float a) {
        c.method_25294(x, y, x + w, y + h, col(rgb, a));
    }

    /** Default border radius, never more than half the rect's smaller side. */
    public static final int DEF_R = 4;

    private static int defR(int w, int h) {
        // Keeps the corners from overlapping on small rects. For example, a 6 px high rect gets
        // min(4, 3) = 3.
        return Math.min(DEF_R, Math.min(w, h) / 2);
    }

    /** Rounded rect at the default radius. */
    public void round(class_332 c, int x, int y, int w, int h, int rgb, float a) {
        roundRect(c, x, y, w, h, defR(w, h), defR(w, h), defR(w, h), defR(w, h), rgb, a);
    }

    /** Rounded rect with the same radius on every corner. */
    public void round(class_332 c, int x, int y, int w, int h, int r, int rgb, float a) {
        roundRect(c, x, y, w, h, r, r, r, r, rgb, a);
    }

    /** One pixel row from {@code il} to {@code w - ir}, with partial-alpha edge pixels. */
    private void span(class_332 c, int x, int y, int w, float il, float ir, int rgb, float a, int k) {
        // Insets round up to whole pixels, and the pixel given up is drawn at coverage l - il. For
        // example, il 2.06 gives l 3 and an edge pixel at 0.94 of a.
        int l = (int) Math.ceil(il);
        int r = (int) Math.ceil(ir);
        if (x + l < x + w - r) {
            c.method_25294(x + l, y, x + w - r, y + 1, k);
        }
        if (l > il + 0.01f) {
            c.method_25294(x + l - 1, y, x + l, y + 1, col(rgb, a * (l - il)));
        }
        if (r > ir + 0.01f) {
            c.method_25294(x + w - r, y, x + w - r + 1, y + 1, col(rgb, a * (r - ir)));
        }
    }

    /**
     * Rounded rect with per-corner radii {@code rTL..rBL}.
     *
     * <p>When {@link Theme#glass()} is on and the fill is a surface color, the
     * rect is drawn as a glass pane ({@link #glassRect}) instead of a plain fill.
     */
    public void roundRect(class_332 c, int x, int y, int w, int h,
                          int rTL, int rTR, int rBR, int rBL, int rgb, float a) {
        // Only surface colors turn into glass; accents and other fills stay flat.
        if (Theme.glass() && Theme.isSurface(rgb)) {
            glassRect(c, x, y, w, h, rTL, rTR, rBR, rBL, rgb, a);
        } else {
            Shapes.roundRect(c, x, y, w, h, rTL, rTR, rBR, rBL, col(rgb, a));
        }
    }

    /** Glass body: translucent tinted base, a light upper half, a bright top edge and a moving sheen. */
    private void glassRect(class_332 c, int x, int y, int w, int h,
                           int rTL, int rTR, int rBR, int rBL, int rgb, float a) {
        // Translucent base, then a faint white wash over the top half.
        Shapes.roundRect(c, x, y, w, h, rTL, rTR, rBR, rBL, col(rgb, a * 0.74f));
        // At least 1 px, so even a 1 px high rect gets the wash.
        int hh = Math.max(1, h / 2);
        Shapes.roundRect(c, x, y, w, hh, rTL, rTR, 0, 0, col(0xFFFFFF, a * 0.08f));
        // Bright 1px top edge, kept inside the corner curve.
        int edgeL = x + Math.max(rTL, 2);
        int edgeR = x + w - Math.max(rTR, 2);
        if (edgeR > edgeL) c.method_25294(edgeL, y, edgeR, y + 1, col(0xFFFFFF, a * 0.42f));
        glassSheen(c, x, y, w, h, a);
    }

    /** One faint light band sweeping across each glass pane every few seconds. */
    private void glassSheen(class_332 c, int x, int y, int w, int h, float a) {
        final float period = 3400F;
        // The phase comes from the wall clock, so every pane sweeps in step with a 3.4 s cycle.
        float phase = (System.currentTimeMillis() % (long) period) / period;
        // Band width is a fifth of the pane, clamped to 8..72 px. For example, w 200 gives 40.
        int band = Math.max(8, Math.min(w / 5, 72));
        // start runs from x - band to x + w, so the band enters and leaves the pane fully.
        float start = x - band + phase * (w + band);
        int from = Math.max(x + 2, Math.round(start));
        int to = Math.min(x + w - 2, Math.round(start + band));
        for (int px = from; px < to; px++) {
            float t = (px - start) / (float) band;       // 0..1 across the band
            float shape = (float) Math.sin(Math.PI * class_3532.method_15363(t, 0f, 1f));
            float al = shape * shape * 0.13f * a;
            // Columns stop short of the top and bottom rows and 2 px from each side.
            if (al > 0.003f) c.method_25294(px, y + 1, px + 1, y + h - 1, col(0xFFFFFF, al));
        }
    }

    /** 1px ring at the default radius. */
    public void outline(class_332 c, int x, int y, int w, int h, int rgb, float a) {
        outline(c, x, y, w, h, defR(w, h), rgb, a);
    }

    /** 1px rounded-rect ring, alpha applied through {@link #col}. */
    public void outline(class_332 c, int x, int y, int w, int h, int r, int rgb, float a) {
        Shapes.outline(c, x, y, w, h, r, col(rgb, a));
    }

    /** Paint the corner wedges outside an {@code r}-radius rounded box in {@code rgb}. */
    public void maskCorners(class_332 c, int x, int y, int w, int h, int r, int rgb, float a) {
        // The radius is clamped to half the smaller side, the same cap as defR.
        r = Math.min(r, Math.min(w, h) / 2);
        for (int j = 0; j < r; j++) {
            float in = inset(r, j);
            // Whole pixels of the inset are painted solid and the remainder becomes one partial
            // rim pixel.
            int full = (int) Math.floor(in);
            float part = in - full;
            // Bottom rows mirror the top rows.
            int ty = y + j, by = y + h - 1 - j;
            if (full > 0) {
                int k = col(rgb, a);
                c.method_25294(x, ty, x + full, ty + 1, k);
                c.method_25294(x + w - full, ty, x + w, ty + 1, k);
                c.method_25294(x, by, x + full, by + 1, k);
                c.method_25294(x + w - full, by, x + w, by + 1, k);
            }
            if (part > 0.02f) {
                int k = col(rgb, a * part);                   // fractional rim pixel
                c.method_25294(x + full, ty, x + full + 1, ty + 1, k);
                c.method_25294(x + w - full - 1, ty, x + w - full, ty + 1, k);
                c.method_25294(x + full, by, x + full + 1, by + 1, k);
                c.method_25294(x + w - full - 1, by, x + w - full, by + 1, k);
            }
        }
    }

    /** Soft 5-step shadow under a rect ({@code r} = the box's own radius). */
    public void shadow(class_332 c, int x, int y, int w, int h, int r, float a) {
        for (int i = 5; i >= 1; i--) {
            // Each ring is i px larger on every side and sits 3 px lower, so the five 10% layers
            // stack darkest near the box.
            roundRect(c, x - i, y - i + 3, w + 2 * i, h + 2 * i, r + i, r + i, r + i, r + i, 0, a * 0.10f);
        }
    }

    /** Text width — through the loaded font so measure == render. */
    public int w(String s) {
        return UiFont.width(tr, s, false);
    }

    /** Bold width — same variant the bold render path draws. */
    public int wBold(String s) {
        return UiFont.width(tr, s, true);
    }

    /** Alpha-multiplied text. */
    public void text(class_332 c, String s, int x, int y, int rgb, float a) {
        // Text whose combined alpha is below 0.05 is skipped entirely.
        if (a * alpha < 0.05f) return;
        String str = rawText ? s : I18n.t(s);
        if (UiFont.active()) {
            c.method_51439(tr, UiFont.text(str, boldNext), x, y, col(rgb, a), false);
        } else {
            c.method_51433(tr, str, x, y, col(rgb, a), false);
        }
    }

    /** Flags for the current text() call: skip translation / draw bold. */
    private boolean rawText, boldNext;

    /** Bold text. */
    public void textBold(class_332 c, String s, int x, int y, int rgb, float a) {
        boldNext = true;
        try { text(c, s, x, y, rgb, a); } finally { boldNext = false; }
    }

    /** Literal text — code/values, never touched by I18n. */
    public void textRaw(class_332 c, String s, int x, int y, int rgb, float a) {
        rawText = true;
        try { text(c, s, x, y, rgb, a); } finally { rawText = false; }
    }

    /** Right-aligned (right edge at {@code rx}) — translates the key, then aligns. */
    public void textRight(class_332 c, String s, int rx, int y, int rgb, float a) {
        s = I18n.t(s);
        // Width is measured on the translated string, so the right edge matches what is drawn.
        text(c, s, rx - w(s), y, rgb, a);
    }

    /** Horizontally centered text — translates the key first. */
    public void textCenter(class_332 c, String s, int cx, int y, int rgb, float a) {
        s = I18n.t(s);
        text(c, s, cx - w(s) / 2, y, rgb, a);
    }

    /** Scaled text (heading). */
    public void bigText(class_332 c, String s, int x, int y, float scale, int rgb, float a) {
        Matrix3x2fStack m = c.method_51448();
        m.pushMatrix();
        // Translate before scaling so x and y stay in unscaled GUI pixels.
        m.translate(x, y);
        m.scale(scale, scale);
        textBold(c, s, 0, 0, rgb, a);
        m.popMatrix();
    }

    /** Truncate a key's translation to fit {@code w} px. */
    public String trim(String s, int w) {
        return trimRaw(I18n.t(s), w);
    }

    /** Truncate a LITERAL (runtime data, e.g. a search query) to fit {@code w} px. */
    public String trimRaw(String s, int w) {
        // Binary search for the longest prefix that still fits together with "...". If even "..."
        // does not fit, the result is "..." alone, which can be wider than w.
        if (w(s) <= w) return s;
        int ell = w("...");
        int lo = 0, hi = s.length();
        while (lo < hi) {
            // Rounding mid up keeps lo = mid from looping forever.
            int mid = (lo + hi + 1) >>> 1;
            if (w(s.substring(0, mid)) + ell <= w) lo = mid;
            else hi = mid - 1;
        }
        return s.substring(0, lo) + "...";
    }

    // ==== widgets (all builders are RESULTS — no callbacks) ------------------

    /**
     * Pill-rounded button; returns true on click. {@code active} tints it
     * accent (selected tab/filter). The hover intensity AND the active tint
     * both ease continuously.
     */
    public boolean button(class_332 c, int x, int y, int w, int h, String label, boolean active, boolean enabled) {
        boolean hov = enabled && hover(x, y, w, h);
        // Two slots per button, hover first and then active; keep this order stable across frames.
        float hv = anim(hov ? 1f : 0f, 18f);
        float ac = anim(active ? 1f : 0f, 14f);
        int r = Math.min(6, h / 2);

        // Fill eases surface → surface_hi on hover, and onto an accent wash
        // when active; the border follows the same two axes.
        int bg = mix(mix(SURFACE, SURFACE_HI, hv), mix(ACCENT, ACCENT_HI, hv * 0.3f), ac);
        // The press darkening needs both hover and the button held.
        if (hov && mouseDown) bg = mix(bg, 0x000000, 0.18f);   // press: deepen
        float a = enabled ? 1f : 0.5f;
        round(c, x, y, w, h, r, bg, a);
        outline(c, x, y, w, h, r, mix(mix(BORDER, ACCENT, hv), ACCENT_HI, ac), a);
        if (h >= 14) {
            // Top-edge glow strengthens with hover intensity.
            rect(c, x + r, y + 1, Math.max(0, w - 2 * r), 1, 0xFFFFFF, (0.05f + 0.07f * hv) * a);
        }
        int txt = mix(enabled ? TEXT : TEXT_DIM, ON_ACCENT, ac);
        // Centers a 9 px text line. For example, h 20 gives y + 6.
        textCenter(c, label, x + w / 2, y + (h - 9) / 2 + 1, txt, 1f);
        // A disabled button never consumes, so its click stays available to later widgets.
        return enabled && consume(x, y, w, h, Snd.CLICK);
    }

    /** Left-nav pill; returns true so you know which tab was clicked. */
    public boolean navItem(class_332 c, int x, int y, int w, int h, String label, boolean active) {
        boolean hov = hover(x, y, w, h);
        float hv = anim(hov ? 1f : 0f, 18f);
        float ac = anim(active ? 1f : 0f, 14f);
        // Hover backdrop eases to half strength under the active fill.
        float bgA = Math.max(ac, hv * 0.5f);
        if (bgA > 0.01f) round(c, x, y, w, h, 6, SURFACE_HI, bgA);
        if (ac > 0.01f) round(c, x, y + 4, 3, h - 8, 1, ACCENT, ac);
        text(c, label, x + 10, y + (h - 9) / 2 + 1,
            mix(TEXT_DIM, TEXT, Math.max(ac, hv)), 1f);
        return consume(x, y, w, h, Snd.CLICK);
    }

    /**
     * Dock-rail item: an icon tile followed by a label. {@code iconA} and
     * {@code labelA} fade the icon and the label independently.
     */
    public boolean dockItem(class_332 c, int x, int y, int w, int h, Icons.Kind icon,
                            String label, boolean active, float iconA, float labelA) {
        boolean hov = hover(x, y, w, h);
        float hv = anim(hov ? 1f : 0f, 18f);
        float ac = anim(active ? 1f : 0f, 14f);

        float hb = hv * (1f - ac);                     // hover backdrop yields to active
        if (hb > 0.01f) round(c, x, y, w, h, 7, SURFACE_HI, 0.55f * hb);

        int ts = h - 6;                                // icon tile size
        if (iconA > 0.02f) {
            round(c, x + 6, y + 3, ts, ts, 6, mix(SURFACE, ACCENT, ac), iconA);
            outline(c, x + 6, y + 3, ts, ts, 6, mix(mix(BORDER, ACCENT, hv), ACCENT_HI, ac), iconA);
            int is = Icons.SIZE;
            Icons.draw(c, this, icon, x + 6 + (ts - is) / 2, y + 3 + (ts - is) / 2,
                mix(ACCENT_HI, ON_ACCENT, ac), iconA);
        }
        if (labelA > 0.02f) {
            // Label sits right of the icon tile and nudges further right on hover.
            int lx = x + 12 + Math.round((ts + 2) * iconA) + Math.round(2f * hv);
            text(c, label, lx, y + (h - 9) / 2 + 1,
                mix(TEXT_DIM, TEXT, Math.max(ac, hv)), labelA);
        }
        return consume(x, y, w, h, Snd.TAB);
    }

    /** Module card; returns true on click. */
    public boolean card(class_332 c, int x, int y, int w, int h, String title, String l1, String l2) {
        return card(c, x, y, w, h, null, title, l1, l2);
    }

    /**
     * Module card with an optional top-right category icon. The hover glow,
     * accent-ribbon height, and title indent all ease so the card feels
     * weighted instead of binary.
     */
    public boolean card(class_332 c, int x, int y, int w, int h, Icons.Kind icon,
                        String title, String l1, String l2) {
        boolean hov = hover(x, y, w, h);
        float hv = anim(hov ? 1f : 0f, 16f);
        round(c, x, y, w, h, 8, mix(SURFACE, SURFACE_HI, hv), 1f);
        outline(c, x, y, w, h, 8, mix(BORDER, ACCENT, hv), 1f);
        // The ribbon is h - 20 tall and grows by up to 8 on hover. For example, h 52 gives 32..40.
        int bar = Math.round((h - 20) + 8f * hv);
        round(c, x + 5, y + (h - bar) / 2, 3, bar, 1, mix(ACCENT, ACCENT_HI, hv), 1f);

        int tx = x + 14 + Math.round(2f * hv);
        text(c, title, tx, y + 8, TEXT, 1f);
        // The first line reserves 18 px for the icon; the second line does not.
        int tw = w - 24 - (icon != null ? 18 : 0);   // clear the icon glyph
        text(c, trim(l1, tw), tx, y + 24, ACCENT_HI, 1f);
        text(c, trim(l2, w - 24), tx, y + 38, TEXT_DIM, 1f);
        if (icon != null) {
            Icons.draw(c, this, icon, x + w - Icons.SIZE - 10, y + 8,
                mix(TEXT_DIM, ACCENT_HI, hv), 1f);
        }
        return consume(x, y, w, h, Snd.CLICK);
    }

    /** ON/OFF switch row; returns the NEW value on a click. */
    public boolean toggle(class_332 c, int x, int y, int w, String label, boolean v) {
        boolean hov = hover(x, y, w, 16);
        float t = anim(v ? 1f : 0f, 16f);                 // knob slide + track tint
        float hv = anim(hov ? 1f : 0f, 18f);
        text(c, trim(label, w - 42), x, y + 3, mix(TEXT, ACCENT_HI, hv * 0.35f), 1f);
        int sx = x + w - 30;
        round(c, sx, y, 30, 14, 7, mix(SURFACE_HI, ACCENT, t), 1f);
        // Rim: hover brightens it.
        outline(c, sx, y, 30, 14, 7, mix(mix(BORDER, ACCENT, hv), ACCENT_HI, t), 1f);
        // Knob travel is 16 px: a 30 px track minus a 10 px knob minus 2 px inset per side.
        int kx = sx + 2 + Math.round(16f * t);            // knob slides left ↔ right
        round(c, kx, y + 2, 10, 10, 5, mix(TEXT_DIM, ON_ACCENT, t), 1f);
        // The click is taken silently so the sound can follow the new state.
        if (consume(x, y, w, 16, null)) {
            play(v ? Snd.OFF : Snd.ON);
            return !v;
        }
        return v;
    }

    /**
     * Horizontal drag slider; returns the (possibly new) value.
     *
     * @param id identity for active-drag tracking
     */
    public float slider(class_332 c, String id, int x, int y, int w, float v,
                        float min, float max, String label, String valueText) {
        text(c, trim(label, w - 56), x, y, TEXT, 1f);
        textRight(c, valueText, x + w, y, TEXT_DIM, 1f);

        int ty = y + 18;
        // The hit band is padded 4 px on each side and 5 px above the track. Once grabbed, the
        // drag follows the mouse even outside it until onRelease.
        if (consume(x - 4, ty - 5, w + 8, 14, null)) activeSlider = id;
        boolean active = id.equals(activeSlider) && mouseDown;
        if (active) {
            // Mouse x maps linearly to the value and is clamped. For example, x 100, w 200 and mx
            // 150 give min + 0.25 * (max - min).
            v = min + (max - min) * (float) class_3532.method_15350((mx - x) / w, 0, 1);
        }

        // Thumb grows + brightens while dragged or hovered.
        float hv = anim(active ? 1f : hover(x - 4, ty - 5, w + 8, 14) ? 0.6f : 0f, 18f);
        float t = (v - min) / (max - min);
        // The fill is at least 4 px so its rounded shape still shows at the minimum value.
        int fill = Math.min(w, Math.max(4, (int) (w * t)));
        round(c, x, ty, w, 4, 2, SURFACE_HI, 1f);
        round(c, x, ty, fill, 4, 2, mix(ACCENT, ACCENT_HI, hv), 1f);
        int ts = 10 + Math.round(2f * hv);
        // The thumb is centered on the value's pixel.
        int tx = x + (int) (w * t) - ts / 2;
        if (hv > 0.05f) {
            // Soft halo behind the thumb.
            round(c, tx - 2, ty + 2 - ts / 2 - 2, ts + 4, ts + 4, (ts + 4) / 2, ACCENT, 0.30f * hv);
        }
        round(c, tx, ty + 2 - ts / 2, ts, ts, ts / 2, TEXT, 1f);
        return v;
    }
}
