package dev.symelor.mixin;

import dev.symelor.state.AchievementStore;
import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.AchievementAnim;

import java.util.Optional;

import net.minecraft.class_1109;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_367;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Catches every toast and reroutes advancement/challenge toasts into the full watermark
 * animation instead of vanilla's small corner card. Every advancement is also recorded
 * to the local {@link AchievementStore}. Cancelling the injection swallows the vanilla
 * toast, so it never renders. Other toast kinds pass through untouched.
 */
@Mixin(class_374.class)
public abstract class ToastManagerMixin {

    /**
     * Runs at HEAD and is cancellable, so the toast can be dropped before method_1999 does
     * anything with it.
     */
    @Inject(method = "method_1999", at = @At("HEAD"), cancellable = true, require = 0)
    private void symelor$achievementToWatermark(class_368 toast, CallbackInfo ci) {
        // Toasts other than class_367 return without cancelling and are shown as usual.
        if (!(toast instanceof class_367 adv)) return;

        AdvancementToastAccessor acc = (AdvancementToastAccessor) adv;
        class_8779 entry = acc.symelor$getAdvancement();
        // With no entry there is nothing to record or animate, so the stock toast is left alone.
        if (entry == null) return;

        Optional<class_185> display = entry.comp_1920().comp_1913();
        if (display.isEmpty()) return; // nothing to show without a display

        class_185 info = display.get();
        // Challenge status is true only for the class_189.field_1250 frame. It is stored with the
        // record and decides the extra sound.
        boolean challenge = info.method_815() == class_189.field_1250;

        // Record every advancement, regardless of the in-game toast setting, so the
        // achievements screen can present a merged local history.
        AchievementStore.add(entry.comp_1919().toString(),
            info.method_811().getString(), info.method_817().getString(), info.method_821(), challenge);

        // Gate on watermark + toast; the local record above is unconditional.
        SymelorConfig cfg = SymelorConfig.get();
        // Both flags must be on. If either is off the stock toast shows, though the record above
        // is already written.
        if (!cfg.hudAchievements || !cfg.hudWatermark) return;

        class_310 mc = class_310.method_1551();
        // With no field_1724 the advancement is still recorded, but the stock toast is kept.
        if (mc.field_1724 == null) return;

        AchievementAnim.push(new AchievementAnim.Entry(
                info.method_811(), info.method_817(), info.method_821(), challenge));
        // The sound plays only for challenges, and only when the animation was pushed.
        if (challenge) {
            mc.method_1483().method_4873(class_1109.method_4758(
                    class_3417.field_15195, 1.0f));
        }

        // Cancel only once the animation is queued, so a toast is never lost when a gate above
        // fails.
        ci.cancel();
    }
}
