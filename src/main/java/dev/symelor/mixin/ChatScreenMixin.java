/*
 * Wraps every render (method_25394) of class_408 with Animations. The head hook stores what
 * beginScreen returns. The return hook hands that flag to endScreen, so the end call knows whether
 * the begin call pushed anything.
 */
package dev.symelor.mixin;

import dev.symelor.visual.Animations;

import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_408.class)
public abstract class ChatScreenMixin {
    /**
     * Carries beginScreen's result from the head hook to the return hook of the same render call.
     */
    @Unique private boolean symelor$animPushed;

    @Inject(method = "method_25394", at = @At("HEAD"), require = 0)
    private void symelor$animStart(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        symelor$animPushed = Animations.beginScreen(ctx, (class_437) (Object) this);
    }

    @Inject(method = "method_25394", at = @At("RETURN"), require = 0)
    private void symelor$animEnd(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        Animations.endScreen(ctx, symelor$animPushed);
        // Cleared after use, so the flag never holds more than the current call's result.
        symelor$animPushed = false;
    }
}
