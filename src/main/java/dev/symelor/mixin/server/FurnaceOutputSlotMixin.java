/*
 * Hooks the take handler of a furnace output slot. For a server player, it grants the recompletion
 * advancement when the slot's inventory reports kelp as its last consumed fuel.
 */
package dev.symelor.mixin.server;

import dev.symelor.server.SymelorAdvancements;
import dev.symelor.server.FurnaceKelpAccess;

import net.minecraft.class_1657;
import net.minecraft.class_1719;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Grants recompletion when a player takes output from a furnace whose last consumed fuel
 * was kelp.
 */
@Mixin(class_1719.class)
public abstract class FurnaceOutputSlotMixin {

    @Inject(method = "method_7667", at = @At("HEAD"), require = 0)
    private void symelor$onTake(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // Non-class_3222 players, such as client-side instances, are ignored.
        if (!(player instanceof class_3222 sp)) return;
        // The kelp flag changes only when fuel is consumed, so it stays true until a different
        // fuel burns.
        if (((class_1735) (Object) this).field_7871 instanceof FurnaceKelpAccess kelp && kelp.symelor$kelpFuel()) {
            // Granting does nothing if the advancement is already done.
            SymelorAdvancements.grant(sp, "recompletion");
        }
    }
}
