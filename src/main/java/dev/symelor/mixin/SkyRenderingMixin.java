/*
 * Replaces the sky colour argument of method_62302 on entry with the value VisualEffects.sky
 * returns.
 */
package dev.symelor.mixin;

import dev.symelor.visual.VisualEffects;

import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Tints the sky colour passed into sky rendering. */
@Mixin(class_9975.class)
public abstract class SkyRenderingMixin {

    /**
     * ordinal 0 with argsOnly targets the first int parameter only.
     */
    @ModifyVariable(method = "method_62302", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private int symelor$tintSky(int color) {
        return VisualEffects.sky(color);
    }
}
