package dev.symelor.ui;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/**
 * Armor durability HUD. Shows each equipped armor piece as a row: item icon +
 * percentage + a 3px colored durability bar underneath. Color indicates health:
 * green &gt;= 50%, amber 20–50%, red &lt; 20%. Empty slots are hidden; if nothing
 * is equipped, a single placeholder row is drawn so the edit handle stays grabbable.
 */
public final class ArmorHud {
    private ArmorHud() {}

    static final int WIDTH = 92;
    /**
     * Height grows by one ROW per equipped piece: two pieces give 4*2 + 2*22 = 52.
     */
    static final int ROW   = 22;
    static final int PAD   = 4;

    // Layout inside a row.
    private static final int ICON_X = 6;
    private static final int TEXT_X = 28;
    private static final int BAR_H  = 3;

    private static final class_1304[] SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };

    private static final int GOOD = 0xFF55FF7A;
    private static final int WARN = 0xFFFFD84A;
    private static final int BAD  = 0xFFFF5D6C;

    public static int width() { return WIDTH; }

    public static int height(class_310 mc) {
        // At least one row, matching the placeholder drawn when nothing is equipped.
        int rows = Math.max(1, countEquipped(mc));
        return PAD * 2 + rows * ROW;
    }

    private static int countEquipped(class_310 mc) {
        if (mc.field_1724 == null) return 0;
        int n = 0;
        for (class_1304 s : SLOTS) if (!mc.field_1724.method_6118(s).method_7960()) n++;
        return n;
    }

    /** 0..100 health for a given stack. */
    public static int percent(class_1799 st) {
        int max = st.method_7936();
        // A non-positive maximum is reported as full health.
        if (max <= 0) return 100;
        int left = max - st.method_7919();
        // Example: max 363 with 100 damage leaves 263, and 263*100/363 = 72.45 rounds to 72.
        return class_3532.method_15340(Math.round(left * 100f / max), 0, 100);
    }

    private static int colorFor(int pct) {
        // 50 and above is GOOD, 20 to 49 is WARN, below 20 is BAD.
        if (pct >= 50) return GOOD;
        if (pct >= 20) return WARN;
        return BAD;
    }

    public static void render(class_332 ctx, class_310 mc, int px, int py,
                              boolean editing) {
        if (mc.field_1724 == null) return;
        int h = height(mc);
        // Panel background.
        Shapes.roundRect(ctx, px, py, WIDTH, h, 6, 0xB0000000 | Theme.BG);
        Shapes.outline(ctx, px, py, WIDTH, h, 6, 0xFF000000 | (editing ? Theme.ACCENT_HI : Theme.BORDER));
        // Left accent stripe.
        ctx.method_25294(px, py + 6, px + 2, py + h - 6, 0xFF000000 | Theme.ACCENT);

        int row = 0;
        for (class_1304 slot : SLOTS) {
            class_1799 st = mc.field_1724.method_6118(slot);
            if (st.method_7960()) continue;
            // Only non-empty slots advance row, so hidden slots leave no gaps and rows follow
            // SLOTS order.
            int ry = py + PAD + row * ROW;
            row++;

            // Item icon.
            ctx.method_51427(st, px + ICON_X, ry + 1);

            // Percent + bar.
            int pct = percent(st);
            int color = colorFor(pct);
            String text = pct + "%";
            ctx.method_51433(mc.field_1772, text, px + TEXT_X, ry + 1, 0xFF000000 | color, true);

            // Durability bar — wide enough to be readable, colored.
            int barW = 56;
            // The bar sits 12 px below the row top, under the percentage text.
            int by = ry + 12;
            ctx.method_25294(px + TEXT_X, by, px + TEXT_X + barW, by + BAR_H, 0x80000000);
            // 72% of 56 is 40.32, which rounds to 40 px; a fill of 0 draws only the dark track.
            int fill = Math.round(barW * pct / 100f);
            if (fill > 0) ctx.method_25294(px + TEXT_X, by, px + TEXT_X + fill, by + BAR_H, 0xFF000000 | color);
        }

        // Placeholder when no armor is equipped (so edit-mode still has something to grab).
        if (row == 0) {
            ctx.method_51433(mc.field_1772, I18n.t("Броня"), px + 8, py + PAD + 5, 0xFF000000 | Theme.TEXT_DIM, true);
        }
    }
}
