/*
 * Replaces the head of renderWidget on class_4185 with Symelor's outlined-pill drawing. Three
 * conditions must all hold: the current screen (field_1755) is a class_442, and customMenu is on
 * in SymelorConfig. When they hold, it paints a rounded fill, then an outline, then a centred
 * label, and cancels the call. When any check fails, the hook returns early and vanilla draws as
 * usual.
 */
package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Shapes;
import dev.symelor.ui.Theme;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the title menu buttons (class_4185, via renderWidget)
 * with the Symelor outlined-pill style when the custom menu is on.
 */
@Mixin(class_4185.class)
public abstract class ButtonWidgetMixin {

    /**
     * With require = 0, a missing renderWidget target does not stop loading; the hook is simply
     * not applied.
     */
    @Inject(method = "renderWidget", at = @At("HEAD"), cancellable = true, require = 0)
    private void symelor$styled(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (!(mc.field_1755 instanceof class_442)) return;
        if (!SymelorConfig.get().customMenu) return;

        class_4185 self = (class_4185) (Object) this;
        int x = self.method_46426(), y = self.method_46427();
        int w = self.method_25368(), h = self.method_25364();
        boolean hov = self.method_49606();
        boolean act = self.field_22763;

        // The top byte is alpha, so an inactive button (0x8C) is more see-through than an idle
        // active one (0xC8) or a hovered one (0xE0).
        int fill = act ? (hov ? 0xE0182030 : 0xC80E1118) : 0x8C0E1118;
        // ORing with 0xFF000000 makes the outline fully opaque, whatever alpha the Theme constant
        // carries.
        int border = act ? 0xFF000000 | (hov ? Theme.ACCENT_HI : Theme.ACCENT)
                         : 0xFF000000 | Theme.BORDER;
        int text = act ? 0xFFFFFFFF : 0xFF6B7280;

        Shapes.roundRect(ctx, x, y, w, h, 6, fill);
        Shapes.outline(ctx, x, y, w, h, 6, border);

        class_327 tr = mc.field_1772;
        // Centres the label horizontally with integer division, e.g. w = 200 and a 50-pixel label
        // give tx = x + 75.
        int tx = x + (w - tr.method_27525(self.method_25369())) / 2;
        // Example: h = 20 and field_2000 = 9 give ty = y + 5 + 1 = y + 6.
        int ty = y + (h - tr.field_2000) / 2 + 1;
        ctx.method_51439(tr, self.method_25369(), tx, ty, text, false);

        // Cancelling stops vanilla from painting its own button over the pill.
        ci.cancel();
    }
}
