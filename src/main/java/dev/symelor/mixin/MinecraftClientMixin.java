/*
 * Hooks the head of method_1507 twice, once for each screen change. One hook may swap the incoming
 * screen argument. The other tells Animations about the outgoing screen (field_1755) and the
 * incoming one.
 */
package dev.symelor.mixin;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorTitleScreen;
import dev.symelor.visual.Animations;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Router for client-screen navigation (method_1507):
 * <ul>
 *   <li>title screen -> {@link SymelorTitleScreen} when the Menu module is on</li>
 *   <li>screen transitions (see {@link Animations})</li>
 * </ul>
 */
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true, require = 0)
    private class_437 symelor$replaceTitleScreen(class_437 screen) {
        // A null screen passes through unchanged.
        if (screen == null) return null;
        // The class is compared exactly, so subclasses of class_442 are never replaced. This also
        // means a SymelorTitleScreen would not be replaced again if it extended class_442.
        if (screen.getClass() == class_442.class && SymelorConfig.get().customMenu) {
            // A fresh SymelorTitleScreen is created on each navigation to the title screen.
            return new SymelorTitleScreen();
        }
        return screen;
    }

    @Inject(method = "method_1507", at = @At("HEAD"), require = 0)
    private void symelor$menuTransition(class_437 screen, CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        // At the head, this call has not yet changed field_1755, so it still holds the screen
        // being left.
        Animations.onSetScreen(client.field_1755, screen);
    }
}
