/*
 * Draws small pictograms on a 12x12 pixel grid. draw picks a shape by Kind and builds it from
 * filled rectangles through p, with sq for 4x4 blocks with cut corners and ellipse for round and
 * ring outlines. All offsets are relative to the top-left corner (x, y), and each icon uses one
 * colour, computed once per call.
 */
package dev.symelor.ui;

import net.minecraft.class_332;

public final class Icons {

    /**
     * Edge length of the grid that every offset below assumes; ellipse scans exactly 12 rows.
     */
    public static final int SIZE = 12;

    public enum Kind {
        HOME, NOTES, CALC, TIMER, SESSION, VISUAL, BROWSER, WIDGETS, SETTINGS, GALLERY, TROPHY
    }

    private Icons() {
    }

    public static void draw(class_332 ctx, Ui ui, Kind kind, int x, int y, int rgb, float alpha) {
        int c = ui.col(rgb, alpha);
        // A colour whose top byte is zero would draw nothing visible, so the whole icon is
        // skipped.
        if (c >>> 24 == 0) {
            return;
        }
        switch (kind) {
            case HOME -> {
                // Stepped triangle: row 1+i starts at x=5-i with width 2+2i, growing from 2px at
                // x=5 (i=0) to 10px at x=1 (i=4).
                for (int i = 0; i < 5; i++) p(ctx, x, y, 5 - i, 1 + i, 2 + 2 * i, 1, c);
                p(ctx, x, y, 2, 6, 3, 5, c);
                p(ctx, x, y, 7, 6, 3, 5, c);
                p(ctx, x, y, 5, 6, 2, 2, c);
            }
            case NOTES -> {
                // Six 2x2 blocks, each one pixel further right and one pixel higher, from (4,7) to
                // (9,2).
                for (int i = 0; i < 6; i++) p(ctx, x, y, 4 + i, 7 - i, 2, 2, c);
                p(ctx, x, y, 2, 9, 2, 2, c);
                p(ctx, x, y, 6, 11, 5, 1, c);
            }
            case CALC -> {
                p(ctx, x, y, 2, 0, 8, 1, c);
                p(ctx, x, y, 2, 11, 8, 1, c);
                p(ctx, x, y, 2, 0, 1, 12, c);
                p(ctx, x, y, 9, 0, 1, 12, c);
                p(ctx, x, y, 4, 2, 4, 2, c);
                for (int r = 0; r < 3; r++) {
                    p(ctx, x, y, 4, 6 + r * 2, 1, 1, c);
                    p(ctx, x, y, 7, 6 + r * 2, 1, 1, c);
                }
            }
            case TIMER -> {
                // Ring with outer radius 5.2 and inner radius 4.2, centred at (6, 6.5); row 0
                // falls outside it and row 11 is its last row.
                ellipse(ctx, x, y, 6f, 6.5f, 5.2f, 5.2f, 4.2f, 4.2f, c);
                p(ctx, x, y, 5, 0, 2, 1, c);
                p(ctx, x, y, 5, 3, 1, 4, c);
                p(ctx, x, y, 5, 6, 3, 1, c);
            }
            case SESSION -> {
                p(ctx, x, y, 0, 11, 12, 1, c);
                p(ctx, x, y, 1, 7, 2, 4, c);
                p(ctx, x, y, 5, 3, 2, 8, c);
                p(ctx, x, y, 9, 5, 2, 6, c);
            }
            case BROWSER -> {
                ellipse(ctx, x, y, 6f, 6f, 5.6f, 5.6f, 4.6f, 4.6f, c);
                // Narrower ring with the same centre and height, giving an upright oval inside the
                // outer one.
                ellipse(ctx, x, y, 6f, 6f, 2.8f, 5.6f, 1.8f, 4.6f, c);
                p(ctx, x, y, 1, 6, 10, 1, c);
            }
            case VISUAL -> {
                p(ctx, x, y, 4, 2, 4, 1, c);
                p(ctx, x, y, 2, 3, 2, 1, c);
                p(ctx, x, y, 8, 3, 2, 1, c);
                p(ctx, x, y, 1, 4, 1, 1, c);
                p(ctx, x, y, 10, 4, 1, 1, c);
                p(ctx, x, y, 0, 5, 1, 2, c);
                p(ctx, x, y, 11, 5, 1, 2, c);
                p(ctx, x, y, 1, 7, 1, 1, c);
                p(ctx, x, y, 10, 7, 1, 1, c);
                p(ctx, x, y, 2, 8, 2, 1, c);
                p(ctx, x, y, 8, 8, 2, 1, c);
                p(ctx, x, y, 4, 9, 4, 1, c);
                p(ctx, x, y, 5, 4, 2, 5, c);
                p(ctx, x, y, 4, 5, 4, 3, c);
            }
            case WIDGETS -> {
                // Four cut-corner blocks 6px apart form a 2x2 grid covering offsets 1 to 10.
                sq(ctx, x, y, 1, 1, c);
                sq(ctx, x, y, 7, 1, c);
                sq(ctx, x, y, 1, 7, c);
                sq(ctx, x, y, 7, 7, c);
            }
            case SETTINGS -> {
                p(ctx, x, y, 0, 2, 12, 1, c);
                p(ctx, x, y, 0, 6, 12, 1, c);
                p(ctx, x, y, 0, 10, 12, 1, c);
                p(ctx, x, y, 3, 1, 2, 3, c);
                p(ctx, x, y, 7, 5, 2, 3, c);
                p(ctx, x, y, 4, 9, 2, 3, c);
            }
            case GALLERY -> {
                p(ctx, x, y, 0, 1, 12, 1, c);
                p(ctx, x, y, 0, 10, 12, 1, c);
                p(ctx, x, y, 0, 1, 1, 10, c);
                p(ctx, x, y, 11, 1, 1, 10, c);
                p(ctx, x, y, 8, 3, 2, 2, c);
                p(ctx, x, y, 5, 5, 2, 1, c);
                p(ctx, x, y, 4, 6, 4, 1, c);
                p(ctx, x, y, 3, 7, 6, 1, c);
                p(ctx, x, y, 2, 8, 8, 2, c);
            }
            case TROPHY -> {
                p(ctx, x, y, 2, 0, 8, 1, c);
                p(ctx, x, y, 2, 1, 8, 4, c);
                p(ctx, x, y, 3, 5, 6, 1, c);
                p(ctx, x, y, 4, 6, 4, 1, c);
                p(ctx, x, y, 5, 7, 2, 2, c);
                p(ctx, x, y, 3, 9, 6, 1, c);
                p(ctx, x, y, 2, 10, 8, 1, c);
                p(ctx, x, y, 0, 1, 2, 1, c);
                p(ctx, x, y, 0, 2, 1, 2, c);
                p(ctx, x, y, 1, 4, 2, 1, c);
                p(ctx, x, y, 10, 1, 2, 1, c);
                p(ctx, x, y, 11, 2, 1, 2, c);
                p(ctx, x, y, 9, 4, 2, 1, c);
            }
        }
    }

    /**
     * Turns an offset plus width and height into the absolute left, top, right and bottom values
     * that method_25294 receives.
     */
    private static void p(class_332 ctx, int ox, int oy, int x, int y, int w, int h, int c) {
        ctx.method_25294(ox + x, oy + y, ox + x + w, oy + y + h, c);
    }

    /**
     * A 4x4 block without its corner pixels: a 2px row, two 4px rows, then another 2px row.
     */
    private static void sq(class_332 ctx, int ox, int oy, int x, int y, int c) {
        p(ctx, ox, oy, x + 1, y, 2, 1, c);
        p(ctx, ox, oy, x, y + 1, 4, 2, c);
        p(ctx, ox, oy, x + 1, y + 3, 2, 1, c);
    }

    // Draws a filled or ring-shaped ellipse row by row within the 12px icon grid.
    private static void ellipse(class_332 ctx, int ox, int oy, float cx, float cy, float rx, float ry, float rxIn, float ryIn, int c) {
        // Each row's outer half-width is rx*sqrt(1-dy²/ry²), measured at the row centre; rows
        // where the root's argument is not positive lie outside the ellipse and are skipped.
        for (int row = 0; row < 12; row++) {
            float dy = row + 0.5f - cy;
            float t = 1f - (dy * dy) / (ry * ry);
            if (t <= 0f) {
                continue;
            }
            float w = rx * (float) Math.sqrt(t);
            int x0 = Math.round(cx - w), x1 = Math.round(cx + w);
            // A non-positive inner radius means a solid ellipse, drawn as one full span per row.
            if (rxIn <= 0f) {
                p(ctx, ox, oy, x0, row, x1 - x0, 1, c);
                continue;
            }
            float ti = 1f - (dy * dy) / (ryIn * ryIn);
            // Rows above or below the inner ellipse get the whole span, which closes the ring at
            // the top and bottom.
            if (ti <= 0f) {
                p(ctx, ox, oy, x0, row, x1 - x0, 1, c);
                continue;
            }
            float wi = rxIn * (float) Math.sqrt(ti);
            int ix0 = Math.round(cx - wi), ix1 = Math.round(cx + wi);
            // Both walls keep at least 1px, because rs is clamped to x1-1; in the TIMER row 6, an
            // outer span of 1..11 and an inner span of 2..10 give one wall at x=1 and one at x=10.
            p(ctx, ox, oy, x0, row, Math.max(1, ix0 - x0), 1, c);
            int rs = Math.min(x1 - 1, ix1);
            p(ctx, ox, oy, rs, row, x1 - rs, 1, c);
        }
    }
}
