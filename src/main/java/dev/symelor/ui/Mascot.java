/*
 * Draws a clickable sprite on the bottom edge of a vertical area, sized to fit the area. A click
 * makes it bounce for 700 ms, shows a speech bubble beside it and plays a sound. The state between
 * frames is only meowUntil and bubble.
 */
package dev.symelor.ui;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class Mascot {

    private static final class_2960 TEXTURE = class_2960.method_60655(
            "symelor", "textures/gui/mascot.png");
    private static final int TEX_SIZE = 192;
    private static final String[] SAYS = {"мяу~", "ня!", "nya~", "мяу!", "mrrp"};

    private long meowUntil;
    private String bubble = "";

    public void render(class_332 ctx, Ui ui, int x, int areaTop, int areaBottom) {
        // The sprite is at most 72px and leaves 6px spare, so an area under 42px tall draws
        // nothing.
        int size = Math.min(72, areaBottom - areaTop - 6);
        if (size < 36) {
            return;
        }
        long now = System.currentTimeMillis();
        boolean meowing = now < meowUntil;
        // The bounce is |sin(remaining/90)|*6; with 141 ms left, 141/90 is about π/2, which gives
        // the full 6px.
        int bounce = meowing ? (int) Math.round(Math.abs(Math.sin((meowUntil - now) / 90.0)) * 6) : 0;
        int y = areaBottom - size - bounce;

        // meowing was read before this check, so a click starts the bounce and the bubble on the
        // next frame.
        if (ui.consume(x, y, size, size, null)) {
            meowUntil = now + 700;
            // The phrase index is the current millisecond clock modulo 5.
            bubble = SAYS[(int) (now % SAYS.length)];
            ui.play(Ui.Snd.MEOW);
        }

        ctx.method_25293(class_10799.field_56883, TEXTURE, x, y, 0f, 0f, size, size, TEX_SIZE, TEX_SIZE, TEX_SIZE, TEX_SIZE, ui.col(0xFFFFFF, 1f));

        if (meowing) {
            int bw = ui.w(I18n.t(bubble)) + 10;
            int bx = x + size + 2;
            int by = y + 6;
            ui.round(ctx, bx, by, bw, 14, Theme.SURFACE_HI, 1f);
            ui.outline(ctx, bx, by, bw, 14, Theme.ACCENT_HI, 1f);
            ui.text(ctx, bubble, bx + 5, by + 3, Theme.TEXT, 1f);
        }
    }
}
