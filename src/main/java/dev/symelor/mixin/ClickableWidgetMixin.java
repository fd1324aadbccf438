/*
 * Hooks the head of method_25394 on class_339 and styles only class_4185 instances. The guards run
 * in order: button type first, then whether the current screen is a class_442, then whether
 * customMenu is on. If all pass, it draws the same pill as ButtonWidgetMixin through Shapes and
 * the text renderer, then cancels vanilla rendering.
 */
package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Shapes;
import dev.symelor.ui.Theme;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Re-skins vanilla button widgets (class_4185 and its subclasses) on the
 * title screen as outlined pills when the custom menu is on. Non-button
 * widgets are ignored.
 */
@Mixin(class_339.class)
public abstract class ClickableWidgetMixin {

    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true, require = 0)
    private void symelor$styledButton(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!((Object) this instanceof class_4185)) return; // skip non-button widgets (fields, etc.)
        class_310 mc = class_310.method_1551();
        if (!(mc.field_1755 instanceof class_442)) return;
        if (!SymelorConfig.get().customMenu) return;

        // The cast to class_339 gives access to position, size, hover and the
        // field_22763/field_22764 flags used below.
        class_339 self = (class_339) (Object) this;
        if (!self.field_22764) { ci.cancel(); return; } // hidden button draws nothing

        int x = self.method_46426(), y = self.method_46427();
        int w = self.method_25368(), h = self.method_25364();
        boolean hov = self.method_49606();
        boolean act = self.field_22763;

        // Same alpha scheme as the title buttons: hovered active 0xE0, idle active 0xC8, inactive
        // 0x8C.
        int fill = act ? (hov ? 0xE0182030 : 0xC80E1118) : 0x8C0E1118;
        // Theme colours are forced fully opaque with 0xFF000000, so the border stays solid even on
        // translucent fills.
        int border = act ? 0xFF000000 | (hov ? Theme.ACCENT_HI : Theme.ACCENT)
                         : 0xFF000000 | Theme.BORDER;
        int text = act ? 0xFFFFFFFF : 0xFF6B7280;

        Shapes.roundRect(ctx, x, y, w, h, 6, fill);
        Shapes.outline(ctx, x, y, w, h, 6, border);

        class_327 tr = mc.field_1772;
        // Example: w = 150 and a 40-pixel label give tx = x + 55; any odd remainder is dropped by
        // integer division.
        int tx = x + (w - tr.method_27525(self.method_25369())) / 2;
        // Example: h = 20 and field_2000 = 9 place the text at y + 6.
        int ty = y + (h - tr.field_2000) / 2 + 1;
        ctx.method_51439(tr, self.method_25369(), tx, ty, text, false);

        // Cancels so vanilla does not draw a second button on top of the pill.
        ci.cancel();
    }
}
