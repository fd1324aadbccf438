package dev.symelor.visual;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * The backdrop image drawn behind the menus, scaled to fill the window.
 */
public final class MenuBackground {

    private MenuBackground() {}

    private static final class_2960 ART = class_2960.method_60655("symelor", "textures/gui/menu_bg_cryndelsteam.png");


    /** The backdrop art's own size, scaled to fill the window. */
    private static final int ART_W = 1920;
    private static final int ART_H = 1080;

    public static void draw(class_332 context) {
        int width = context.method_51421();
        int height = context.method_51443();

        // The full art is stretched to the window's width and height. It is not cropped to keep
        // its aspect ratio.
        context.method_25302(class_10799.field_56883, ART, 0, 0, 0f, 0f, width, height, ART_W, ART_H, ART_W, ART_H);
    }
}
