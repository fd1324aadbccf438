package dev.symelor.visual;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Ui;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1306;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

/**
 * The client-only look changes: sky, fog and hand tints, the first-person
 * view model, the arm swing and the target-ESP colour. The mixins and the HUD
 * call in here; every value comes from {@link SymelorConfig}.
 */
public final class VisualEffects {

    private VisualEffects() {}

    /** Shared colour palette of the sky, fog, hands and target ESP. Colours are 0xRRGGBB. */
    public enum Preset {
        SUNSET("Закат", 0xFF7A45),
        NEON("Неон", 0xB44CFF),
        PINK("Розовый", 0xFF8FC7),
        AQUA("Аква", 0x3FE0D0),
        RAINBOW("Радуга", 0);

        /** One full turn through the hues, in milliseconds. */
        private static final long RAINBOW_MS = 4000L;

        public final String label;
        private final int rgb;

        Preset(String label, int rgb) {
            this.label = label;
            this.rgb = rgb;
        }

        /** The preset's colour; RAINBOW's follows the wall clock through the hues. */
        public int color() {
            if (this != RAINBOW) return rgb;
            float hue = (System.currentTimeMillis() % RAINBOW_MS) / (float) RAINBOW_MS;
            return Color.HSBtoRGB(hue, 0.75f, 1f) & 0xFFFFFF;
        }

        /** Resolve a stored name; unknown names and null both fall back to SUNSET. */
        public static Preset of(String name) {
            Preset p = name == null ? null : BY_NAME.get(name);
            return p != null ? p : SUNSET;
        }

        private static final Map<String, Preset> BY_NAME = new HashMap<>();
        static {
            for (Preset p : values()) BY_NAME.put(p.name(), p);
        }
    }

    /** Grey the fog drifts toward while the rain overlay is on. */
    private static final int RAIN_TINT = 0x8A939E;

    /** Set by the mixins: the hand (or arm) being drawn is the left one. */
    public static boolean handLeft;
    /** Set by the mixins: true only while a first-person arm is being drawn. */
    public static boolean inHandRender;

    // ── Sky and fog ─────────────────────────────────────────────────────────

    /** Sky colour (ARGB), blended toward skyPreset by skyStrength while skyOn. */
    public static int sky(int color) {
        SymelorConfig c = SymelorConfig.get();
        if (!c.skyOn) return color;
        return (color & 0xFF000000) | Ui.mix(color, Preset.of(c.skyPreset).color(), c.skyStrength);
    }

    /** The fog hooks act at all: the fog module is on, or rain is on with some rain fog. */
    public static boolean fogActive() {
        SymelorConfig c = SymelorConfig.get();
        return c.fogOn || (c.rainOn && c.rainFog > 0f);
    }

    /**
     * Fog view distance. fogDistance scales it while fogOn, and rainFog shortens it to as little
     * as 40% while it rains. Never below 1.
     */
    public static float fogDistance(int viewDistance) {
        SymelorConfig c = SymelorConfig.get();
        float d = viewDistance;
        if (c.fogOn) d *= c.fogDistance;
        if (c.rainOn) d *= 1f - 0.6f * c.rainFog;
        return Math.max(1f, d);
    }

    /** Fog colour (ARGB): RGB blended toward fogPreset and the rain grey, alpha kept. */
    public static int fog(int argb) {
        SymelorConfig c = SymelorConfig.get();
        int rgb = argb & 0xFFFFFF;
        if (c.fogOn) rgb = Ui.mix(rgb, Preset.of(c.fogPreset).color(), c.fogStrength);
        if (c.rainOn) rgb = Ui.mix(rgb, RAIN_TINT, c.rainFog);
        return (argb & 0xFF000000) | rgb;
    }

    // ── Hands ───────────────────────────────────────────────────────────────

    /**
     * Tint (ARGB) of a submitted model part. The submit hook sees every model, so the colour is
     * changed only inside the arm render, and only while handsOn.
     */
    public static int handTint(int color) {
        SymelorConfig c = SymelorConfig.get();
        if (!inHandRender || !c.handsOn) return color;
        return (color & 0xFF000000) | Ui.mix(color, Preset.of(c.handsPreset).color(), c.handsStrength);
    }

    /** Glint flag of a submitted model part, forced on for the arm while handsOn and handsGlint. */
    public static boolean handGlint(boolean hasGlint) {
        SymelorConfig c = SymelorConfig.get();
        return hasGlint || (inHandRender && c.handsOn && c.handsGlint);
    }

    // ── View model ──────────────────────────────────────────────────────────

    /**
     * Always pushes, so it pairs with {@link #exitViewModel}. While viewModelOn it translates,
     * rotates and scales by the main-hand values, or by the offhand ones when handLeft and
     * viewOffhandSeparate. The left hand is mirrored across X: its X offset and its Y/Z
     * rotations change sign.
     */
    public static void enterViewModel(class_4587 m) {
        m.method_22903();
        SymelorConfig c = SymelorConfig.get();
        if (!c.viewModelOn) return;
        boolean off = handLeft && c.viewOffhandSeparate;
        float side = handLeft ? -1f : 1f;
        m.method_46416((off ? c.offX : c.viewX) * side, off ? c.offY : c.viewY, off ? c.offZ : c.viewZ);
        m.method_22907(new Quaternionf().rotationXYZ(
                rad(off ? c.offRotX : c.viewRotX),
                rad(off ? c.offRotY : c.viewRotY) * side,
                rad(off ? c.offRotZ : c.viewRotZ) * side));
        float s = off ? c.offScale : c.viewScale;
        m.method_22905(s, s, s);
    }

    public static void exitViewModel(class_4587 m) {
        m.method_22909();
    }

    /**
     * Replaces the vanilla arm swing while swingOn; returns false (vanilla runs) otherwise. The
     * swing rises to swingStrength degrees mid-swing and back, rotating about the pivot point;
     * each mode turns about other axes, and the left arm is mirrored.
     */
    public static boolean applySwingArm(class_4587 m, class_1306 arm, float progress) {
        SymelorConfig c = SymelorConfig.get();
        if (!c.swingOn) return false;
        float side = arm == class_1306.field_6182 ? -1f : 1f;
        // sqrt makes the rise quicker than the fall, as the vanilla swing does.
        float a = rad(c.swingStrength * (float) Math.sin(Math.sqrt(progress) * Math.PI));
        Quaternionf q = switch (c.swingPreset) {
            case "MODE_2" -> new Quaternionf().rotationY(a * side);
            case "MODE_3" -> new Quaternionf().rotationZ(a * side);
            case "MODE_4" -> new Quaternionf().rotationXYZ(-a, a * side, 0f);
            case "MODE_5" -> new Quaternionf().rotationXYZ(-a, 0f, a * side);
            default -> new Quaternionf().rotationX(-a);
        };
        float px = c.swingPivotX * side, py = c.swingPivotY, pz = c.swingPivotZ;
        m.method_46416(px, py, pz);
        m.method_22907(q);
        m.method_46416(-px, -py, -pz);
        return true;
    }

    // ── Target ESP ──────────────────────────────────────────────────────────

    /** Colour (0xRRGGBB) of the target-ESP wisps and core. */
    public static int ghostColor() {
        return Preset.of(SymelorConfig.get().ghostPreset).color();
    }

    private static float rad(float deg) {
        return deg * ((float) Math.PI / 180f);
    }
}
