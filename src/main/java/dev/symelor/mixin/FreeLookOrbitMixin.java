package dev.symelor.mixin;

import dev.symelor.input.FreeLookState;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Free-look orbit for camera setup ({@code method_19321}):
 * <ul>
 *   <li>Forces the third-person flag while the free-look blend is active.</li>
 *   <li>Scales the desired orbit distance passed to {@code method_19318}
 *       by {@code camBlend}.</li>
 * </ul>
 */
@Mixin(class_4184.class)
public abstract class FreeLookOrbitMixin {

    @ModifyVariable(method = "method_19321", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 0)
    private boolean symelor$forceThirdPerson(boolean thirdPerson) {
        // Third person is forced while the blend is above 0.001; otherwise the caller's flag is
        // kept.
        return FreeLookState.stepBlend() > 0.001f || thirdPerson;
    }

    @ModifyArg(method = "method_19321", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4184;method_19318(F)F"), index = 0, require = 0)
    private float symelor$scaleDistance(float desired) {
        // The distance is scaled linearly, e.g. desired 4 with camBlend 0.5 gives 2; camBlend 0
        // gives zero distance.
        return desired * FreeLookState.camBlend();
    }
}
