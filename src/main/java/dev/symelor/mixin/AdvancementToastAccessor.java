/*
 * A Mixin accessor that exposes the private field field_2205 of class_367, as a class_8779,
 * through symelor$getAdvancement.
 */
package dev.symelor.mixin;

import net.minecraft.class_367;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_367.class)
public interface AdvancementToastAccessor {
   @Accessor("field_2205")
   class_8779 symelor$getAdvancement();
}
