package dev.symelor.mixin;

import dev.symelor.visual.VisualEffects;

import net.minecraft.class_11661;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Adjusts the glint flag and tint color passed to the render command
 * queue submit (class_11661.method_73494) through VisualEffects.
 */
@Mixin(class_11661.class)
public abstract class OrderedRenderCommandQueueImplMixin {

    /**
     * ordinal 1 selects the second boolean parameter of method_73494.
     */
    @ModifyVariable(method = "method_73494", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private boolean symelor$glint(boolean hasGlint) {
        return VisualEffects.handGlint(hasGlint);
    }

    /**
     * ordinal 2 selects the third int parameter of method_73494.
     */
    @ModifyVariable(method = "method_73494", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private int symelor$tint(int tintedColor) {
        return VisualEffects.handTint(tintedColor);
    }
}
