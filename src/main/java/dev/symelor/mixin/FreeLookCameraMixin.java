package dev.symelor.mixin;

import dev.symelor.input.FreeLookState;

import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the free-look look offset to the camera inside {@code method_19321}
 * ({@code setup}). The offset is applied once per setup, at the first of: the
 * {@code method_19318} call, the {@code method_19324} call, or the end of setup.
 */
@Mixin(class_4184.class)
public abstract class FreeLookCameraMixin {

    /**
     * field_18718 is passed as the yaw argument of method_19325 and field_18717 as the pitch.
     */
    @Shadow private float field_18718;
    @Shadow private float field_18717;

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    /**
     * Three injection points can call symelor$apply in one setup; this flag keeps the offset from
     * being added more than once.
     */
    @Unique private boolean symelor$applied;

    @Inject(method = "method_19321", at = @At("HEAD"), require = 0)
    private void symelor$resetFlag(CallbackInfo ci) {
        // Cleared at the start of every setup, so each call to method_19321 applies the offset
        // afresh.
        symelor$applied = false;
    }

    @Inject(method = "method_19321", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4184;method_19318(F)F"), require = 0)
    private void symelor$orbitBeforeClip(CallbackInfo ci) {
        symelor$apply();
    }

    @Inject(method = "method_19321", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4184;method_19324(FFF)V"), require = 0)
    private void symelor$orbit(CallbackInfo ci) {
        symelor$apply();
    }

    @Inject(method = "method_19321", at = @At("TAIL"), require = 0)
    private void symelor$applyFreeLook(CallbackInfo ci) {
        symelor$apply();
    }

    @Unique
    private void symelor$apply() {
        float k = FreeLookState.blend();
        // With a zero blend nothing changes and the flag stays clear, so a later point in the same
        // setup may still apply.
        if (symelor$applied || k <= 0f) return;
        symelor$applied = true;

        float newYaw = this.field_18718 + FreeLookState.yawOffset() * k;
        float newPitch = this.field_18717 + FreeLookState.pitchOffset() * k;
        // Pitch is clamped to -90..90, e.g. 80 plus an offset of 20 gives 90.
        newPitch = Math.max(-90f, Math.min(90f, newPitch));

        this.method_19325(newYaw, newPitch);
    }
}
