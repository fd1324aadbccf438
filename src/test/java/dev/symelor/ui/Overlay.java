package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_310;
import net.minecraft.class_318;

/**
 * Drives the overlay on the stand-in client as a user does. With the 854x480 window at scale 1 and
 * animations off, dock item i is at (50, 52 + 28 i) and a tab's content rect is (211, 111, 556 x 290).
 */
public final class Overlay {
    private Overlay() {}

    /** Opens the menu with default settings (Russian, no animations, no sounds) on dock item {@code item}. */
    public static void open(class_310 mc, int item) {
        quietDefaults();
        mc.method_1507(new SymelorScreen());
        mc.render();
        click(mc, 50, 52 + 28 * item);
        mc.render();
    }

    /**
     * Default settings, but Russian (the reset keeps the language another test may have set) and
     * with no animations or sounds.
     */
    public static SymelorConfig quietDefaults() {
        SymelorConfig cfg = SymelorConfig.get();
        cfg.resetDefaults();
        cfg.language = "RU";
        cfg.animations = false;
        cfg.sounds = false;
        return cfg;
    }

    /** A left click: the UI takes it during the frame between press and release. */
    public static void click(class_310 mc, double x, double y) {
        mc.mouseClick(x, y, 0);
        mc.render();
        mc.mouseRelease(x, y, 0);
    }

    public static void type(class_310 mc, String s) {
        s.codePoints().forEach(mc::charTyped);
    }

    /** Whether the last frame shows {@code s} in the theme's text colour. */
    public static boolean shows(class_310 mc, String s) {
        return shows(mc, s, Theme.TEXT);
    }

    /** Whether the last frame shows {@code s} drawn opaque in {@code rgb} (glyphs drawn 6 px apart). */
    public static boolean shows(class_310 mc, String s, int rgb) {
        BufferedImage t = new BufferedImage(6 * s.length() + 6, 14, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = t.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        for (int i = 0; i < s.length(); i++) g.drawString(s.substring(i, i + 1), 6 * i, 10);
        g.dispose();
        java.util.List<int[]> lit = new java.util.ArrayList<>();
        for (int ty = 0; ty < t.getHeight(); ty++)
            for (int tx = 0; tx < t.getWidth(); tx++) if (t.getRGB(tx, ty) >>> 24 == 255) lit.add(new int[] {tx, ty});
        boolean[] found = {false};
        int want = 0xFF000000 | rgb;
        class_318.takeScreenshot(mc.method_1522(), fb -> {
            for (int y = 0; y + t.getHeight() <= fb.method_4323(); y++)
                scan: for (int x = 0; x + t.getWidth() <= fb.method_4307(); x++) {
                    for (int[] p : lit) if (fb.method_61940(x + p[0], y + p[1]) != want) continue scan;
                    found[0] = true;
                    return;
                }
        });
        return found[0];
    }

    /** What {@code r} writes to the log (the stand-in logs sounds played and URIs opened). */
    public static String log(Runnable r) {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
        try { r.run(); } finally { System.setErr(old); }
        return out.toString(StandardCharsets.UTF_8);
    }
}
