// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels in a BufferedImage.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private BufferedImage image;

    /**
     * The useStb flag is ignored here, whereas the game uses it to choose the native allocator.
     */
    public class_1011(int width, int height, boolean useStb) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    BufferedImage image() {
        if (image == null) throw new IllegalStateException("Image is not allocated.");
        return image;
    }

    public void method_61941(int x, int y, int argb) {
        image().setRGB(x, y, argb);
    }

    public int method_61940(int x, int y) {
        return image().getRGB(x, y);
    }

    public int method_4307() {
        return image().getWidth();
    }

    public int method_4323() {
        return image().getHeight();
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        // ImageIO decodes any format it supports, while the game's reader expects PNG.
        BufferedImage read = ImageIO.read(stream);
        if (read == null) throw new IOException("Could not load image");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new class_1011(argb);
    }

    /** A copy of an ARGB frame (used by the screenshot capture). */
    static class_1011 copyOf(BufferedImage src) {
        class_1011 img = new class_1011(src.getWidth(), src.getHeight(), false);
        img.image.getGraphics().drawImage(src, 0, 0, null);
        return img;
    }

    @Override
    public void close() {
        image = null;
    }
}
