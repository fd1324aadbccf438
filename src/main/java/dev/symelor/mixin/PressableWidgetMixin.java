/*
 * Restyles pressable widgets by hooking the start of their render method and, when they qualify,
 * drawing a replacement and cancelling the stock drawing. Three checks run in order: the widget
 * must be a class_4185, the current screen must be a class_442, and the config flag must be set;
 * failing any one leaves rendering untouched. The widget's bounds, hover and active state then
 * pick fill, border and text colours for a rounded box with a centred label.
 */
package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Shapes;
import dev.symelor.ui.Theme;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restyles buttons on the title screen. Buttons are only restyled when {@code customMenu}
 * is on; otherwise they keep their stock look.
 */
@Mixin(class_4264.class)
public abstract class PressableWidgetMixin {

    /**
     * With require = 0, Mixin does not fail at load if this target is not found.
     */
    @Inject(method = "method_48579", at = @At("HEAD"), cancellable = true, require = 0)
    private void symelor$styledPressable(class_332 ctx, int mouseX, int mouseY,
                                       float delta, CallbackInfo ci) {
        // Other class_4264 subclasses skip the restyle and draw normally.
        if (!((Object) this instanceof class_4185)) return;

        class_310 mc = class_310.method_1551();
        if (!(mc.field_1755 instanceof class_442)) return;
        if (!SymelorConfig.get().customMenu) return;

        class_4264 self = (class_4264) (Object) this;
        int x = self.method_46426();
        int y = self.method_46427();
        int w = self.method_25368();
        int h = self.method_25364();
        boolean hov = self.method_49606();
        boolean act = self.field_22763;

        // Inactive buttons use one fill whatever the hover state; active ones switch fill on
        // hover.
        int fill = act ? (hov ? 0xE0182030 : 0xC80E1118) : 0x8C0E1118;
        // OR-ing with 0xff000000 makes the border fully opaque whatever alpha the theme colour
        // carries.
        int border = act
            ? 0xff000000 | (hov ? Theme.ACCENT_HI : Theme.ACCENT)
            : 0xff000000 | Theme.BORDER;
        int text = act ? 0xFFFFFFFF : 0xFF6B7280;

        // Rounded background with a matching outline.
        int r = 6;
        Shapes.roundRect(ctx, x, y, w, h, r, fill);
        Shapes.outline(ctx, x, y, w, h, r, border);

        class_327 tr = mc.field_1772;
        // Centres the label horizontally; with w = 200 and a label 60 wide, tx = x + 70.
        int tx = x + (w - tr.method_27525(self.method_25369())) / 2;
        // Integer halving then a one-pixel nudge down; with h = 20 and a text height of 9, ty = y
        // + 5 + 1 = y + 6.
        int ty = y + (h - tr.field_2000) / 2 + 1;
        ctx.method_51439(tr, self.method_25369(), tx, ty, text, false);

        // Reached only after the custom drawing, so the original render body is skipped only for
        // restyled buttons.
        ci.cancel();
    }
}
