package dev.symelor.ui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Shapes with anti-aliased (edge-feathered) translucent edges.
 *
 * <p>Uniform-radius shapes are drawn from a cached RGBA mask texture baked at the
 * GUI scale (white RGB, coverage in alpha) and tinted with the requested color.
 * When no mask is available, or the corners differ, flat fills are used for the
 * straight parts and each corner is drawn pixel by pixel with its coverage as alpha.
 */
public final class Shapes {
    private Shapes() {}

    /** Cache of baked mask textures; {@code NONE} marks a bake that failed. */
    private static final class_2960 NONE = class_2960.method_60655("symelor", "shape/none");
    private static final Map<Long, class_2960> CACHE = new HashMap<>();
    private static final int MAX_ENTRIES = 400;
    private static final int MAX_SIZE = 2048;
    private static int counter;

    // ---------------------------------------------------------------- public API

    /** Anti-aliased filled rectangle with all four corners rounded by {@code r}. */
    public static void roundRect(class_332 c, int x, int y, int w, int h, int r, int argb) {
        // Routes the uniform case through the per-corner overload, so a single radius can still
        // use the cached mask.
        roundRect(c, x, y, w, h, r, r, r, r, argb);
    }

    /** Anti-aliased filled rectangle with individually rounded corners (tl, tr, br, bl). */
    public static void roundRect(class_332 c, int x, int y, int w, int h, int tl, int tr, int br, int bl, int argb) {
        // A zero alpha byte means nothing would show, so it returns before any mask bake or fill.
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) return;
        // Radii are capped at half the shorter side so opposite corners never overlap. Example:
        // w=40, h=10 gives max=5.
        int max = Math.min(w, h) / 2;
        tl = Math.min(tl, max);
        tr = Math.min(tr, max);
        br = Math.min(br, max);
        bl = Math.min(bl, max);

        // Uniform radius -> a single anti-aliased drawn mask.
        if (tl == tr && tr == br && br == bl) {
            // If the mask can't be used, this falls through to the flat-fill path below.
            if (drawMask(c, x, y, w, h, tl, false, argb)) return;
        }

        // Solid middle band + top/bottom strips, with anti-aliased corners drawn per pixel.
        int top = Math.max(tl, tr);
        int bot = Math.max(bl, br);
        if (h - top - bot > 0) c.method_25294(x, y + top, x + w, y + h - bot, argb);
        if (top > 0) {
            c.method_25294(x + tl, y, x + w - tr, y + top, argb);
            // Below the smaller top corner, down to the band.
            c.method_25294(x, y + tl, x + tl, y + top, argb);
            c.method_25294(x + w - tr, y + tr, x + w, y + top, argb);
        }
        if (bot > 0) {
            c.method_25294(x + bl, y + h - bot, x + w - br, y + h, argb);
            c.method_25294(x, y + h - bot, x + bl, y + h - bl, argb);
            c.method_25294(x + w - br, y + h - bot, x + w, y + h - br, argb);
        }
        cornerFill(c, x, y, w, h, tl, true, true, argb);
        cornerFill(c, x, y, w, h, tr, false, true, argb);
        cornerFill(c, x, y, w, h, br, false, false, argb);
        cornerFill(c, x, y, w, h, bl, true, false, argb);
    }

    /** Anti-aliased rounded 1-px outline (4 straights + 4 corner rings). */
    public static void outline(class_332 c, int x, int y, int w, int h, int r, int argb) {
        // At least 2 px per side is needed so the opposite one-pixel straights don't land on the
        // same row or column.
        if (w <= 1 || h <= 1 || (argb >>> 24) == 0) return;
        r = Math.min(r, Math.min(w, h) / 2);
        // With r=0 no mask is used, and the four straights alone form a square frame.
        if (r > 0 && drawMask(c, x, y, w, h, r, true, argb)) return;
        c.method_25294(x + r, y, x + w - r, y + 1, argb);
        c.method_25294(x + r, y + h - 1, x + w - r, y + h, argb);
        c.method_25294(x, y + r, x + 1, y + h - r, argb);
        c.method_25294(x + w - 1, y + r, x + w, y + h - r, argb);
        if (r <= 0) return;
        cornerRing(c, x, y, w, h, r, true, true, argb);
        cornerRing(c, x, y, w, h, r, false, true, argb);
        cornerRing(c, x, y, w, h, r, false, false, argb);
        cornerRing(c, x, y, w, h, r, true, false, argb);
    }

    /** Anti-aliased filled circle of radius {@code r} centered on {@code (cx, cy)}. */
    public static void circle(class_332 c, int cx, int cy, int r, int argb) {
        if (r < 1 || (argb >>> 24) == 0) return;
        int d = r * 2;
        // d=2r, so r is exactly min(w,h)/2 and roundRect's clamp leaves it unchanged.
        if (drawMask(c, cx - r, cy - r, d, d, r, false, argb)) return;
        roundRect(c, cx - r, cy - r, d, d, r, argb); // fallback only
    }

    // ---------------------------------------------------------------- drawing core

    /** GUI scale factor -- the baked mask is at the on-screen pixel resolution. */
    private static int guiScale() {
        double f = class_310.method_1551().method_22683().method_4495();
        // Fractional GUI scales are rounded, with a minimum of 1, so the mask always has whole
        // texture pixels per logical pixel.
        return Math.max(1, (int) Math.round(f));
    }

    /** Draws the anti-aliased mask for a {@code w x h} box at {@code (x, y)}; false if unavailable. */
    private static boolean drawMask(class_332 c, int x, int y, int w, int h, int r, boolean ring, int argb) {
        // MAX_SIZE is in logical pixels. The texture is w*gs by h*gs.
        if (r < 1 || w > MAX_SIZE || h > MAX_SIZE) return false;
        int gs = guiScale();
        class_2960 id = mask(w, h, r, ring, gs);
        if (id == null) return false;
        int tw = w * gs, th = h * gs; // the quad covers the whole texture
        c.method_25293(class_10799.field_56883, id, x, y, 0f, 0f, w, h, tw, th, tw, th, argb);
        return true;
    }

    /** Anti-aliased mask texture for a box, cached. Returns null on failure (the failure is cached too). */
    private static class_2960 mask(int w, int h, int r, boolean ring, int gs) {
        // Key layout: w from bit 40, h from bit 24, r from bit 8, gs from bit 1, ring in bit 0.
        // Keys stay distinct while h and r are below 65536 and gs is below 128. Example: w=100,
        // h=20, r=6, gs=2, no ring packs as (100<<40)|(20<<24)|(6<<8)|(2<<1).
        long key = ((long) w << 40) | ((long) h << 24) | ((long) r << 8) | ((long) gs << 1) | (ring ? 1 : 0);
        class_2960 id = CACHE.get(key);
        // A cached NONE stops a failed bake from being retried on every frame.
        if (id != null) return id == NONE ? null : id;
        // A full cache is emptied in one go rather than evicted one entry at a time.
        if (CACHE.size() >= MAX_ENTRIES) clearCache();
        try {
            class_1011 img = makeMask(w * gs, h * gs, r * gs, ring, gs);
            class_1043 tex = GlowSprite.create("symelor_shape", img);
            if (tex == null) {
                img.close();
                CACHE.put(key, NONE);
                return null;
            }
            // The counter is never reset, so ids issued after a cache clear never repeat earlier
            // ones.
            class_2960 made = class_2960.method_60655("symelor", "shape/" + (counter++));
            class_310.method_1551().method_1531().method_4616(made, tex);
            CACHE.put(key, made);
            return made;
        } catch (Throwable t) {
            CACHE.put(key, NONE);
            return null;
        }
    }

    private static void clearCache() {
        class_310 mc = class_310.method_1551();
        for (class_2960 id : CACHE.values()) {
            // NONE was never registered, so there is nothing to release for it.
            if (id == NONE) continue;
            try { mc.method_1531().method_4615(id); } catch (Throwable ignored) {}
        }
        CACHE.clear();
    }

    /**
     * Builds an anti-aliased mask: white RGB, coverage in alpha (falloff across
     * the pixels nearest the boundary). Ring = outer coverage minus inner coverage,
     * which leaves a hollow stroke one GUI pixel wide.
     */
    private static class_1011 makeMask(int w, int h, int r, boolean ring, int gs) {
        class_1011 img = new class_1011(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double cov = coverage(x, y, w, h, r);
                if (ring) {
                    // inner-edge coverage (the rounded rect inset by one outline pixel)
                    double inner = (x < gs || y < gs || x >= w - gs || y >= h - gs)
                            ? 0.0 : coverage(x - gs, y - gs, w - 2 * gs, h - 2 * gs, Math.max(0, r - gs));
                    cov = clamp01(cov - inner);
                }
                int a = (int) Math.round(cov * 255.0);
                // The RGB is white, so only the alpha byte's position matters. The tint comes from
                // the draw color.
                img.method_61941(x, y, (a << 24) | 0xFFFFFF); // ABGR: alpha high byte, RGB white
            }
        }
        return img;
    }

    /** 0..1 coverage of the {@code r}-radius rounded rect of {@code w x h} at pixel (px, py). */
    private static double coverage(int px, int py, int w, int h, int r) {
        if (px < 0 || py < 0 || px >= w || py >= h) return 0.0;
        if (r <= 0) return 1.0;
        // -1 marks "not in a corner span". Because r is at most w/2, w-r is at least r, so a real
        // center is never negative.
        double cx = px < r ? r : (px >= w - r ? w - r : -1);
        double cy = py < r ? r : (py >= h - r ? h - r : -1);
        if (cx < 0 || cy < 0) return 1.0; // not in a corner region -> fully inside
        double dx = (px + 0.5) - cx, dy = (py + 0.5) - cy;
        // The edge is feathered across about one pixel around radius r. Example: r=4 at pixel
        // (1,1) gives distance ≈3.54 and coverage ≈0.96. At (0,0) the distance is ≈4.95, so
        // coverage is 0.
        return clamp01(r - Math.sqrt(dx * dx + dy * dy) + 0.5);
    }

    // ---------------------------------------------------------------------- fills

    private static void cornerFill(class_332 c, int x, int y, int w, int h, int r, boolean left, boolean top, int argb) {
        corner(c, x, y, w, h, r, left, top, argb, false);
    }

    private static void cornerRing(class_332 c, int x, int y, int w, int h, int r, boolean left, boolean top, int argb) {
        corner(c, x, y, w, h, r, left, top, argb, true);
    }

    private static void corner(class_332 c, int x, int y, int w, int h, int r, boolean left, boolean top, int argb, boolean ring) {
        if (r <= 0) return;
        for (int j = 0; j < r; j++) {
            for (int i = 0; i < r; i++) {
                double dx = r - (i + 0.5), dy = r - (j + 0.5);
                double d = Math.sqrt(dx * dx + dy * dy);
                double cov = clamp01(r - d + 0.5);
                // For a ring, the coverage of a circle one pixel smaller is subtracted. With r=1
                // there is no inner circle.
                if (ring) cov = clamp01(cov - (r > 1 ? clamp01(r - 1 - d + 0.5) : 0.0));
                // Pixels below 3% coverage (alpha under about 8 of 255) are skipped, which saves
                // one fill call each.
                if (cov < 0.03) continue;
                int px = left ? x + i : x + w - 1 - i;
                int py = top ? y + j : y + h - 1 - j;
                c.method_25294(px, py, px + 1, py + 1, scale(argb, cov));
            }
        }
    }

    private static double clamp01(double v) { return v < 0 ? 0 : (v > 1 ? 1 : v); }

    /** Returns {@code argb} with its alpha multiplied by {@code k} (0..1). */
    private static int scale(int argb, double k) {
        int a = (int) Math.round(((argb >>> 24) & 0xFF) * k);
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
