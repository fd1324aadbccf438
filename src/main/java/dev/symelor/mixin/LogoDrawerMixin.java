package dev.symelor.mixin;

import dev.symelor.ui.TitleLogo;

import net.minecraft.class_332;
import net.minecraft.class_8020;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the vanilla Minecraft logo drawer (class_8020.method_48210/method_48209)
 * and substitutes Symelor's own logo from {@link TitleLogo} when it draws one.
 * Both overloads are matched defensively (require = 0): if neither target
 * resolves, the mixin simply does nothing and vanilla's logo draws untouched.
 */
@Mixin(class_8020.class)
public abstract class LogoDrawerMixin {

    /**
     * Both overloads are guarded by require = 0, and vanilla draws whenever TitleLogo.draw returns
     * false.
     */
    @Inject(method = "method_48210(Lnet/minecraft/class_332;IFI)V", at = @At("HEAD"),
            cancellable = true, require = 0)
    private void symelor$logoAt(class_332 context, int screenWidth, float alpha, int y,
                              CallbackInfo ci) {
        if (TitleLogo.draw(context, screenWidth, alpha, y)) ci.cancel();
    }

    @Inject(method = "method_48209(Lnet/minecraft/class_332;IF)V", at = @At("HEAD"),
            cancellable = true, require = 0)
    private void symelor$logo(class_332 context, int screenWidth, float alpha, CallbackInfo ci) {
        // This overload has no y parameter, so the logo is drawn at a fixed y of 30.
        if (TitleLogo.draw(context, screenWidth, alpha, 30)) ci.cancel();
    }
}
