/*
 * Adds VisualEffects state around first-person arm drawing. The heads of method_4221 and
 * method_4220 set handLeft to true and false. method_23205 is bracketed: inHandRender is raised at
 * its head and lowered at its return. Unless viewItemOnly is on, the view-model transform is
 * entered and exited around that same call. viewItemOnly is read separately at head and return, so
 * it must not change in between, or enter and exit would not pair.
 */
package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;
import dev.symelor.visual.VisualEffects;

import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * View Model supplement. Records which arm is being rendered and brackets
 * first-person arm rendering ({@code method_23205}); the held item itself is
 * handled by {@link HeldItemRendererMixin}.
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    /**
     * Only the head matters here; no arguments are captured.
     */
    @Inject(method = "method_4221", at = @At("HEAD"), require = 0)
    private void symelor$leftArmSide(CallbackInfo ci) {
        VisualEffects.handLeft = true;
    }

    /**
     * Mirror of the left-side hook; the last side hook to run decides handLeft.
     */
    @Inject(method = "method_4220", at = @At("HEAD"), require = 0)
    private void symelor$rightArmSide(CallbackInfo ci) {
        VisualEffects.handLeft = false;
    }

    /** Arm — wrapped in the view-model transform unless item-only mode is on. */
    @Inject(method = "method_23205", at = @At("HEAD"))
    private void symelor$armStart(class_4587 matrices, class_11659 queue, int light,
                                class_2960 skinTexture, class_630 arm,
                                boolean sleeveVisible, CallbackInfo ci) {
        // Raised before the transform is entered, so the flag is set for the whole arm draw.
        VisualEffects.inHandRender = true;
        if (!SymelorConfig.get().viewItemOnly) {
            // Skipped in item-only mode, so the arm stays in its vanilla position and only the
            // held item is transformed.
            VisualEffects.enterViewModel(matrices);
        }
    }

    @Inject(method = "method_23205", at = @At("RETURN"))
    private void symelor$armEnd(class_4587 matrices, class_11659 queue, int light,
                              class_2960 skinTexture, class_630 arm,
                              boolean sleeveVisible, CallbackInfo ci) {
        // Exit uses the same viewItemOnly test as entry, so the matrix stack is restored only when
        // it was changed.
        if (!SymelorConfig.get().viewItemOnly) { VisualEffects.exitViewModel(matrices); }
        // Lowered last, mirroring the head hook's order.
        VisualEffects.inHandRender = false;
    }
}
