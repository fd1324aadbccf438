package dev.symelor.mixin;

import dev.symelor.input.SymelorKeybinds;
import dev.symelor.input.FreeLookState;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes mouse look (pitch + yaw) of the local player into the free-look
 * offsets while free-look is active, instead of rotating the player.
 * The free-look key is polled here on every look change.
 */
@Mixin(class_1297.class)
public abstract class FreeLookEntityMixin {

    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true, require = 0)
    private void symelor$keepPlayerRotation(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Only the local player is affected; other entities rotate normally.
        if (client.field_1724 != (Object) this) return;

        // The key is polled before the state is read, so a press in this same look change takes
        // effect at once.
        SymelorKeybinds.pollFreeLook(client);

        if (!FreeLookState.isActive() || client.field_1724 != (Object) this) return;

        // Mouse movement goes into the free-look offsets, and cancelling leaves the player's own
        // rotation unchanged.
        FreeLookState.addLook(cursorDeltaX, cursorDeltaY);
        ci.cancel();
    }
}
