package dev.symelor;

import dev.symelor.access.TokenGate;
import dev.symelor.input.SymelorKeybinds;
import dev.symelor.state.SessionTracker;
import dev.symelor.state.SymelorConfig;
import dev.symelor.state.TimerState;
import dev.symelor.ui.HudWidgets;
import dev.symelor.ui.Theme;
import dev.symelor.ui.TokenScreen;
import dev.symelor.video.Recorder;
import dev.symelor.visual.RainEffect;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entry point: wires the keys, the per-tick state, the HUD and the activation gate. */
public final class SymelorMod implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("symelor");

    @Override
    public void onInitializeClient() {
        Theme.apply(SymelorConfig.get().preset());
        SymelorKeybinds.register();
        TokenGate.checkSavedToken();

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Until the activation server has accepted a token the gate stays on screen and
            // nothing else runs.
            if (!TokenGate.isActivated()) {
                if (!(mc.field_1755 instanceof TokenScreen)) mc.method_1507(new TokenScreen());
                return;
            }
            // A saved token accepted off-thread after the gate came up.
            if (mc.field_1755 instanceof TokenScreen gate) gate.method_25419();
            SymelorKeybinds.tick(mc);
            SessionTracker.tick(mc);
            TimerState.tick(mc);
            RainEffect.tick(mc);
        });

        // Once per frame: the recorder's 31 ms throttle aims at 30 frames a second, more than the
        // 20 ticks.
        HudElementRegistry.addLast(class_2960.method_60655("symelor", "hud"), (ctx, tickCounter) -> {
            class_310 mc = class_310.method_1551();
            HudWidgets.renderHud(ctx);
            Recorder.renderHud(ctx, mc);
            Recorder.tick(mc);
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, mc) -> SessionTracker.onJoin(mc));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> {
            SessionTracker.onLeave(mc);
            HudWidgets.reset();
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(mc -> {
            Recorder.shutdown();
            SymelorConfig.get().saveIfDirty();
        });
    }
}
