package dev.symelor.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * The theme: colors, metrics, and the active preset.
 *
 * <p><b>Color space.</b> The globals below store colors WITHOUT an alpha byte
 * (top byte zero). Call sites OR an alpha into the top byte
 * ({@code 0xFF000000 | Theme.BG} for opaque, e.g. {@code 0xB4000000 | Theme.BG}
 * for translucent).
 */
public final class Theme {
    private Theme() {}

    /** Presets store colors WITHOUT an alpha byte (0xRRGGBB); apply() copies them directly. */
    public enum Preset {
        STEAM("Steam-стиль",        0x1B2838, 0x16202D, 0x2A475E, 0x0A0F16, 0x1A9FFF, 0x66C0F4, 0xC7D5E0, 0x8F98A0, 0xFFFFFF, 0x171A21, "overlay"),
        DARK("Тёмная",             0x0E1016, 0x171A23, 0x252A38, 0x2E3446, 0x7C5CFF, 0xA48DFF, 0xE6E8EF, 0x8A90A2, 0xFFFFFF, 0x0B0D12, "overlay"),
        LIGHT("Светлая",            0xF3F4F8, 0xFFFFFF, 0xE4E7F0, 0xC5CAD8, 0x5B3FE0, 0x7C5CFF, 0x1B1E27, 0x5E6578, 0xFFFFFF, 0xE3E6EE, "overlay"),
        FEMBOY("Фурри-фембой",      0x1E1630, 0x2B2142, 0x3D2F5C, 0x6B4F8F, 0xFF8FC7, 0x8FDCFF, 0xFFE9F5, 0xC7A9DB, 0x2A1236, 0x261B3A, "=^.^= uwu"),
        LIQUID_GLASS("Liquid glass", 0x0A1124, 0x14203D, 0x1F2F55, 0x6F93D6, 0x4DE1FF, 0xC4F4FF, 0xEEF6FF, 0x97AED6, 0x061426, 0x0F1A36, "liquid glass");

        public final String label;
        public final String tag;
        /** package-private: read only by {@link #apply}. */
        final int bg, surface, surfaceHi, border, accent, accentHi, text, textDim, onAccent, header;

        /**
         * The constructor takes the label, then the ten colors in field order, with the tag last.
         * This differs from the declaration order of the fields.
         */
        Preset(String label, int bg, int surface, int surfaceHi, int border, int accent, int accentHi, int text, int textDim, int onAccent, int header, String tag) {
            this.label = label;
            this.bg = bg; this.surface = surface; this.surfaceHi = surfaceHi; this.border = border;
            this.accent = accent; this.accentHi = accentHi; this.text = text;
            this.textDim = textDim; this.onAccent = onAccent; this.header = header;
            this.tag = tag;
        }

        /**
         * Resolve a stored name to a Preset. Unknown names and null both fall back to STEAM.
         */
        public static Preset of(String name) {
            // Lookup uses the constant's name(), not its label, so renaming a constant makes saved
            // names fall back to STEAM.
            Preset p = name == null ? null : BY_NAME.get(name);
            return p != null ? p : STEAM;
        }

        private static final Map<String, Preset> BY_NAME = new HashMap<>();
        static {
            // An enum's static block runs after all constants are built, so values() is complete
            // here.
            for (Preset p : values()) BY_NAME.put(p.name(), p);
        }
    }

    /** The dock's label styling and the matching dock width. */
    public enum DockMode {
        BOTH("Иконки + текст", DOCK_W),
        ICONS("Только иконки", 32),
        TEXT("Только текст", 104);

        public final String label;
        public final int width;
        DockMode(String label, int width) { this.label = label; this.width = width; }

        /** Resolve a stored name; null-safe -> BOTH. */
        public static DockMode of(String name) {
            // equals(null) is false, so a null name falls through to BOTH.
            for (DockMode m : values()) if (m.name().equals(name)) return m;
            return BOTH;
        }
    }

    /**
     * Keep this in step with the colors through apply(), because glass() and TargetNames read
     * current directly.
     */
    public static Preset current = Preset.STEAM;

    // Colors read by all theme-driven call sites. They start as the STEAM preset
    // and apply() swaps them at runtime.
    public static int BG, SURFACE, SURFACE_HI, BORDER, ACCENT, ACCENT_HI, TEXT, TEXT_DIM, ON_ACCENT, HEADER_BG;

    // Status colors -- not user-themed.
    public static final int OK     = 0x3DDC97;
    public static final int WARN   = 0xFFB454;
    public static final int DANGER = 0xFF5C7A;

    static { apply(Preset.STEAM); }

    /** True when the liquid glass preset is active. */
    public static boolean glass() { return current == Preset.LIQUID_GLASS; }

    /** True for the theme's surface colors (bg, the two surface tones and the header). */
    public static boolean isSurface(int rgb) {
        // Only alpha-free colors match. A value that already has an alpha ORed in never equals a
        // global.
        return rgb == BG || rgb == SURFACE || rgb == SURFACE_HI || rgb == HEADER_BG;
    }

    /** Makes {@code p} the current preset and copies its colors into the globals. */
    public static void apply(Preset p) {
        current = p;
        BG = p.bg; SURFACE = p.surface; SURFACE_HI = p.surfaceHi; BORDER = p.border;
        ACCENT = p.accent; ACCENT_HI = p.accentHi; TEXT = p.text; TEXT_DIM = p.textDim;
        ON_ACCENT = p.onAccent; HEADER_BG = p.header;
    }

    // Metrics (logical pixels).
    public static final int TOPBAR = 28;
    public static final int BOTTOMBAR = 22;
    public static final int DOCK_W = 132;
    public static final int DOCK_PITCH = 28;
    public static final int TITLE = 26;
    public static final int PAD = 12;
    public static final int WIN_MAX_W = 580;
    public static final int WIN_MAX_H = 340;
    public static final int MIN_W = 640;
    public static final int MIN_H = 360;
}
