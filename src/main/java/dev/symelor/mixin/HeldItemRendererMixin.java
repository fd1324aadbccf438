/*
 * Brackets method_3233 for first-person modes only. At the head it records the hand side in
 * VisualEffects.handLeft and enters the view-model transform; at return it exits that transform.
 * Both hooks use the same isFirstPerson test, which keeps every enter paired with one exit. The
 * render mode is taken as an @Coerce Object and matched by its enum constant name. Separately,
 * method_65816 is cancelled only when VisualEffects.applySwingArm reports that it applied a swing.
 */
package dev.symelor.mixin;

import dev.symelor.visual.VisualEffects;

import net.minecraft.class_11659;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * View Model (class_759.method_3233, renderItem). Wraps first-person held
 * item rendering in the view-model transform and records which hand is
 * being rendered. The arm swing (method_65816) can be replaced by
 * VisualEffects.
 */
@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {

    @Inject(method = "method_3233", at = @At("HEAD"), require = 0)
    private void symelor$vmItemStart(class_1309 entity, class_1799 stack, @Coerce Object mode,
                                   class_4587 matrices, class_11659 queue, int light, CallbackInfo ci) {
        // Other modes leave both handLeft and the matrix stack untouched.
        if (!isFirstPerson(mode)) return;
        // The side is recorded before the transform is entered.
        VisualEffects.handLeft = isLeft(mode);
        VisualEffects.enterViewModel(matrices);
    }

    @Inject(method = "method_3233", at = @At("RETURN"), require = 0)
    private void symelor$vmItemEnd(class_1309 entity, class_1799 stack, @Coerce Object mode,
                                 class_4587 matrices, class_11659 queue, int light, CallbackInfo ci) {
        // Uses the same check as the head hook, so the transform is exited only when it was
        // entered.
        if (isFirstPerson(mode)) VisualEffects.exitViewModel(matrices);
    }

    /**
     * View Model swing arm (class_759.method_65816). Vanilla's swing is
     * cancelled only when VisualEffects applied its own.
     */
    @Inject(method = "method_65816", at = @At("HEAD"), cancellable = true, require = 1)
    private void symelor$swingArm(float swingProgress, class_4587 matrices, int light, class_1306 arm, CallbackInfo ci) {
        // When applySwingArm returns false, nothing is cancelled and vanilla's swing runs on the
        // same matrices.
        if (!VisualEffects.applySwingArm(matrices, arm, swingProgress))
            return;
        ci.cancel();
    }

    /**
     * A null mode gives false, so the right hand is assumed.
     */
    private static boolean isLeft(Object mode) {
        return mode != null && ((Enum<?>) mode).name().equals("FIRST_PERSON_LEFT_HAND");
    }

    /**
     * Only the two first-person constant names count; every other mode name, and null, gives
     * false.
     */
    private static boolean isFirstPerson(Object mode) {
        if (mode == null) return false;
        String n = ((Enum<?>) mode).name();
        return n.equals("FIRST_PERSON_RIGHT_HAND") || n.equals("FIRST_PERSON_LEFT_HAND");
    }
}
