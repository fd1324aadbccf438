package dev.symelor.mixin;

import net.minecraft.class_1306;
import net.minecraft.class_4587;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the vanilla arm-swing call for the View Model swing replacer. */
@Mixin(class_759.class)
public interface HeldItemRendererInvoker {
    /**
     * Calls method_65816 directly, so the vanilla swing can be run explicitly.
     */
    @Invoker("method_65816")
    void symelor$vanillaSwingArm(float swingProgress, class_4587 matrices, int light, class_1306 arm);
}
