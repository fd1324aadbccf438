package dev.symelor.mixin.server;

import dev.symelor.server.CreeperFuseAccess;
import dev.symelor.server.SymelorAdvancements;

import net.minecraft.class_1548;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Counts every fresh fuse attempt of this creeper and, once the count reaches the goal,
 * grants tartale to its player target. The "was-not, now-is" edge fires once per lit fuse.
 */
@Mixin(class_1548.class)
public abstract class CreeperEntityMixin implements CreeperFuseAccess {

    /**
     * Fuse starts are counted per creeper, not per player. The grant is attempted on the 50th
     * start and on every later one.
     */
    @Unique private static final int GOAL = 50;
    @Unique private boolean symelor$wasFusing;
    @Unique private int symelor$attempts;

    @Override
    public int symelor$fuseAttempts() { return symelor$attempts; }

    @Inject(method = "method_5773", at = @At("HEAD"), require = 0)
    private void symelor$countFuse(CallbackInfo ci) {
        class_1548 self = (class_1548) (Object) this;
        boolean fusing = self.method_7007() > 0;
        // Only the tick where method_7007 turns positive counts, so a fuse held for many ticks
        // adds one.
        if (fusing && !symelor$wasFusing) {
            symelor$attempts++;
            if (symelor$attempts >= GOAL
                    && self.method_5968() instanceof class_3222 sp) {
                SymelorAdvancements.grant(sp, "tartale");
            }
        }
        // Stored every tick, so the fuse must fall to 0 or below before another start is counted.
        symelor$wasFusing = fusing;
    }
}
