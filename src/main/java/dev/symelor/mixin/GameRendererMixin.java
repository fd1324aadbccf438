package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Aspect Ratio (class_757.method_22973). Pre-multiplies the projection
 * with an X scale of actualAspect/targetAspect so the scene is rendered
 * with the configured aspect ratio; the vertical FOV is left untouched.
 */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Inject(method = "method_22973", at = @At("RETURN"), cancellable = true, require = 0)
    private void symelor$aspectRatio(float fov, CallbackInfoReturnable<Matrix4f> cir) {
        // Applies only when aspectOn is set.
        SymelorConfig c = SymelorConfig.get();
        if (!c.aspectOn) return;

        Matrix4f projection = cir.getReturnValue();
        class_1041 window = class_310.method_1551().method_22683();
        if (projection == null || window == null) return;
        int width = window.method_4489(), height = window.method_4506();
        // A zero-sized window is skipped so the division below never runs with height 0.
        if (width <= 0 || height <= 0) return;

        float actual = (float) width / height;
        // k = actual / target, e.g. a 1920x1080 window (1.778) with a target of 1.333 gives k ≈
        // 1.333.
        float k = actual / c.aspectRatio;
        // Scaling times projection applies the X stretch after projection, leaving vertical FOV
        // unchanged.
        Matrix4f adjusted = new Matrix4f().scaling(k, 1f, 1f).mul(projection);
        cir.setReturnValue(adjusted);
    }
}
