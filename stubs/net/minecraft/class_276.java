// Stand-in for Minecraft's Framebuffer (class_276): the frame is a BufferedImage.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
    final BufferedImage image;

    class_276(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
