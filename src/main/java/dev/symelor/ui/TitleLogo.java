package dev.symelor.ui;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_442;

import org.joml.Matrix3x2fStack;

/**
 * The title-screen logo: the word {@code symelor} drawn huge and white with the
 * vanilla font (4.5x), centered horizontally.
 */
public final class TitleLogo {
    private TitleLogo() {}

    private static final String TITLE = "symelor";

    /**
     * Draws the big white logotype (only while the title screen is open).
     *
     * @param alpha  the logo opacity (0..1); below a small threshold nothing is drawn
     * @param y      top Y of the logo
     * @return true if this frame was the title screen (so the caller knows a
     *         logo of sorts is already on screen)
     */
    public static boolean draw(class_332 c, int screenWidth, float alpha, int y) {
        class_310 mc = class_310.method_1551();
        if (!(mc.field_1755 instanceof class_442)) return false;
        // Alpha is clamped to 0..1 first, so out-of-range input can't wrap the alpha byte.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        // This still returns true: the title screen is showing even when the logo is too faint to
        // draw.
        if (a < 5) return true;
        class_327 tr = mc.field_1772;
        Matrix3x2fStack m = c.method_51448();
        float bigScale = 4.5f;
        // The width is measured unscaled, so centering multiplies by bigScale. Example: 30 wide
        // becomes 135 px on screen.
        int bigW = tr.method_1727(TITLE);
        m.pushMatrix();
        // centered horizontally on the screen
        m.translate(screenWidth / 2f - bigW * bigScale / 2f, y + 2);
        // Scaling is applied after the translate, so the offset stays in screen pixels and only
        // the glyphs grow.
        m.scale(bigScale, bigScale);
        c.method_51433(tr, TITLE, 0, 0, (a << 24) | 0xFFFFFF, true);
        m.popMatrix();
        return true;
    }
}
