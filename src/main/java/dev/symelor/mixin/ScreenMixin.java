/*
 * Brackets each call of the screen's method_47413 with a menu transition. The start hook asks
 * Animations to begin and keeps its returned flag on the screen instance. The end hook hands that
 * flag back, so the end step knows whether the start pushed anything.
 */
package dev.symelor.mixin;

import dev.symelor.visual.Animations;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps screen rendering in the menu transition. */
@Mixin(class_437.class)
public abstract class ScreenMixin {

    /**
     * Lives only between the HEAD and RETURN of a single render call.
     */
    @Unique
    private boolean symelor$menuPushed;

    @Inject(method = "method_47413", at = @At("HEAD"), require = 0)
    private void symelor$menuStart(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        symelor$menuPushed = Animations.beginMenuTransition(ctx, (class_437) (Object) this);
    }

    @Inject(method = "method_47413", at = @At("RETURN"), require = 0)
    private void symelor$menuEnd(class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        Animations.endMenuTransition(ctx, symelor$menuPushed);
        // Reset after use so no flag stays set between frames.
        symelor$menuPushed = false;
    }
}
