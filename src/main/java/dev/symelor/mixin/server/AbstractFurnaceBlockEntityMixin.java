package dev.symelor.mixin.server;

import dev.symelor.server.FurnaceKelpAccess;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2609;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks whether a furnace's last consumed fuel was the kelp fuel item. The fuel slot
 * (index 1) is snapshotted at the head of {@code tick} and compared at the return; if the
 * item changed or the count dropped, the previous item was consumed and decides the flag.
 */
@Mixin(class_2609.class)
public abstract class AbstractFurnaceBlockEntityMixin implements FurnaceKelpAccess {

    /**
     * Keeps its value until another consumption is seen. It reflects the most recently consumed
     * fuel, not what is in the slot now.
     */
    @Unique private boolean symelor$kelp;
    @Unique private class_1792 symelor$prevItem = class_1802.field_8162;
    @Unique private int symelor$prevCount;

    @Override
    public boolean symelor$kelpFuel() { return symelor$kelp; }

    /**
     * The tick method is static, so the block entity comes from the be argument and is cast to
     * reach the unique fields.
     */
    @Inject(method = "method_31651", at = @At("HEAD"), require = 0)
    private static void symelor$tickHead(@Coerce Object world, class_2338 pos, class_2680 state,
                                       class_2609 be, CallbackInfo ci) {
        AbstractFurnaceBlockEntityMixin self = (AbstractFurnaceBlockEntityMixin) (Object) be;
        class_1799 fuel = be.method_5438(1);
        self.symelor$prevItem = fuel.method_7909();
        // An empty slot is stored as count 0, which makes the RETURN check skip this tick.
        self.symelor$prevCount = fuel.method_7960() ? 0 : fuel.method_7947();
    }

    @Inject(method = "method_31651", at = @At("RETURN"), require = 0)
    private static void symelor$tickReturn(@Coerce Object world, class_2338 pos, class_2680 state,
                                         class_2609 be, CallbackInfo ci) {
        AbstractFurnaceBlockEntityMixin self = (AbstractFurnaceBlockEntityMixin) (Object) be;
        if (self.symelor$prevCount <= 0) return; // fuel slot was empty, nothing consumed
        class_1799 now = be.method_5438(1);
        // Consumption means the slot is empty, the count fell, or the item changed. Example: 5 at
        // head and 4 at return means consumed. A same-item refill to a higher count is not seen as
        // consumption.
        boolean consumed = now.method_7960() || now.method_7947() < self.symelor$prevCount
            || now.method_7909() != self.symelor$prevItem;
        // When nothing was consumed the flag is left unchanged.
        if (consumed) self.symelor$kelp = self.symelor$prevItem == class_1802.field_17533;
    }
}
