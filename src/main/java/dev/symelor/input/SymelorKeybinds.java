package dev.symelor.input;

import dev.symelor.ui.ScreenshotsScreen;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.video.Recorder;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** The mod's key bindings (Options → Controls → Symelor). */
public final class SymelorKeybinds {
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("symelor", "main"));

    /** Opens the overlay menu together with Shift. */
    private static final class_304 MENU = new class_304("key.symelor.menu", GLFW.GLFW_KEY_K, CATEGORY);
    private static final class_304 SCREENSHOTS = new class_304("key.symelor.screenshots", GLFW.GLFW_KEY_J, CATEGORY);
    private static final class_304 RECORD = new class_304("key.symelor.record", GLFW.GLFW_KEY_F9, CATEGORY);
    private static final class_304 FREE_LOOK = new class_304("key.symelor.free_look", GLFW.GLFW_KEY_LEFT_ALT, CATEGORY);

    /** Set when the held gallery key closed the gallery; cleared once the key is released. */
    private static boolean screenshotsLatched;

    private SymelorKeybinds() {}

    public static void register() {
        KeyBindingHelper.registerKeyBinding(MENU);
        KeyBindingHelper.registerKeyBinding(SCREENSHOTS);
        KeyBindingHelper.registerKeyBinding(RECORD);
        KeyBindingHelper.registerKeyBinding(FREE_LOOK);
    }

    public static void tick(class_310 mc) {
        if (screenshotsLatched && !isScreenshotsDown(mc)) screenshotsLatched = false;
        while (MENU.method_1436()) {
            if (mc.field_1755 == null && shiftDown(mc)) mc.method_1507(new SymelorScreen());
        }
        while (SCREENSHOTS.method_1436()) {
            if (!screenshotsLatched) mc.method_1507(new ScreenshotsScreen(mc.field_1755));
        }
        while (RECORD.method_1436()) Recorder.toggle(mc);
        pollFreeLook(mc);
    }

    /** The menu key's name as the player sees it. */
    public static String keyName() { return MENU.method_16007().getString(); }

    /** Key bindings are not updated while a screen is open, so the held state is polled. */
    public static boolean isDown(class_310 mc) { return held(mc, MENU); }

    public static int boundCode() { return code(MENU); }

    public static boolean isScreenshotsDown(class_310 mc) { return held(mc, SCREENSHOTS); }

    public static int screenshotsCode() { return code(SCREENSHOTS); }

    /** The gallery was closed with its key; it reopens only after the key is released. */
    public static void latchScreenshots() { screenshotsLatched = true; }

    /** Free look is active while its key is held and no screen is open. */
    public static void pollFreeLook(class_310 client) {
        FreeLookState.setActive(client.field_1755 == null && held(client, FREE_LOOK));
    }

    private static int code(class_304 kb) { return KeyBindingHelper.getBoundKeyOf(kb).method_1444(); }

    private static boolean held(class_310 mc, class_304 kb) {
        return !kb.method_1415() && class_3675.method_15987(mc.method_22683(), code(kb));
    }

    private static boolean shiftDown(class_310 mc) {
        return class_3675.method_15987(mc.method_22683(), GLFW.GLFW_KEY_LEFT_SHIFT)
                || class_3675.method_15987(mc.method_22683(), GLFW.GLFW_KEY_RIGHT_SHIFT);
    }
}
