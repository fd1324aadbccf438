package dev.symelor.mixin;

import dev.symelor.visual.VisualEffects;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Global fog distance / color control (class_758).
 * Adjusts the view distance passed to method_3211, and tints the fog
 * color returned by method_62185 through the Fog module.
 */
@Mixin(class_758.class)
public abstract class FogRenderingMixin {

    /** Scale the render/fog distance (ordinal 0 = viewDistance). */
    @ModifyVariable(method = "method_3211", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private int symelor$adjustFogDistance(int viewDistance) {
        // When fog is inactive the distance is returned untouched; otherwise the float result is
        // rounded, so 10.5 becomes 11.
        if (!VisualEffects.fogActive()) return viewDistance;
        return Math.round(VisualEffects.fogDistance(viewDistance));
    }

    /**
     * Tint the resolved fog color with the Fog module. Applied on return so
     * it works on the final color vanilla computed; alpha is kept.
     */
    @Inject(method = "method_62185", at = @At("RETURN"), cancellable = true, require = 0)
    private void symelor$tintFog(class_4184 camera, float tickDelta, class_638 world,
                               int viewDistance, float skyDarkness,
                               CallbackInfoReturnable<Vector4f> cir) {
        if (!VisualEffects.fogActive()) return;
        // Returning early on a null color keeps vanilla's result as is.
        Vector4f original = cir.getReturnValue();
        if (original == null) return;

        // Vector4f(r,g,b,a) -> packed ARGB for the shared color transform.
        int a = Math.round(original.w * 255f);
        // Components are expected in 0..1 so each one rounds to a single byte, e.g. x = 0.5 gives
        // r = 128.
        int r = Math.round(original.x * 255f);
        int g = Math.round(original.y * 255f);
        int b = Math.round(original.z * 255f);
        // Packed as ARGB; with a = 255 the int is negative, which the byte masks below still
        // handle.
        int argb = (a << 24) | (r << 16) | (g << 8) | b;

        int tinted = VisualEffects.fog(argb);
        // Only RGB is taken from the tinted value; alpha comes straight from the original vector.
        cir.setReturnValue(new Vector4f(
                ((tinted >> 16) & 0xFF) / 255f,
                ((tinted >> 8) & 0xFF) / 255f,
                (tinted & 0xFF) / 255f,
                original.w));
    }
}
