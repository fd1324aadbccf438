// Stand-in for Minecraft's DrawContext (class_332): paints into the framebuffer's BufferedImage through
// Java2D, applying the Matrix3x2fStack transform and the scissor stack.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private static final Map<class_2960, Optional<BufferedImage>> PNGS = new ConcurrentHashMap<>();

    private final class_310 client;
    private final BufferedImage target;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    /** A context over the client's framebuffer. */
    public class_332(class_310 client) {
        this.client = client;
        this.target = client.method_1522().image;
    }

    /**
     * Each draw call paints into the framebuffer image at once, where the game's context only
     * records elements for a later layered render.
     */
    private Graphics2D graphics() {
        Graphics2D g = target.createGraphics();
        if (!scissors.isEmpty()) g.setClip(scissors.peek());
        g.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(), matrices.m11(),
                matrices.m20(), matrices.m21()));
        return g;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = graphics();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0 || text == null) return;
        Graphics2D g = graphics();
        // Glyphs come from a Java2D monospaced font at a fixed 6 px step, not from the game's
        // font.
        g.setFont(FONT);
        if (shadow) glyphs(g, text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        glyphs(g, text, x, y, color);
        g.dispose();
    }

    private static void glyphs(Graphics2D g, String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        int i = 0;
        for (int off = 0; off < text.length(); i++) {
            int cp = text.codePointAt(off);
            off += Character.charCount(cp);
            g.drawString(new String(Character.toChars(cp)), x + 6 * i, y + 7);
        }
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        if (text instanceof class_5250 t && t.formatting != null) color = color & 0xFF000000 | t.formatting.color;
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    public void method_25302(RenderPipeline pipeline, class_2960 sprite, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        method_25293(pipeline, sprite, x, y, u, v, width, height, regionWidth, regionHeight, textureWidth, textureHeight, -1);
    }

    /** Draws the region (u, v, regionWidth, regionHeight) of a texture sized textureWidth x textureHeight, tinted. */
    public void method_25293(RenderPipeline pipeline, class_2960 sprite, int x, int y, float u, float v,
                             int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight,
                             int color) {
        // The pipeline argument is ignored, and an id with no texture or PNG draws nothing, where
        // the game shows its missing-texture pattern.
        BufferedImage img = image(sprite);
        if (img == null || color >>> 24 == 0 || width <= 0 || height <= 0) return;
        double kx = img.getWidth() / (double) textureWidth, ky = img.getHeight() / (double) textureHeight;
        int sx1 = clamp(Math.round(u * kx), img.getWidth()), sy1 = clamp(Math.round(v * ky), img.getHeight());
        int sx2 = clamp(Math.round((u + regionWidth) * kx), img.getWidth());
        int sy2 = clamp(Math.round((v + regionHeight) * ky), img.getHeight());
        if (sx2 <= sx1 || sy2 <= sy1) return;
        BufferedImage src = img.getSubimage(sx1, sy1, sx2 - sx1, sy2 - sy1);
        if (color != -1) src = tint(src, color);
        Graphics2D g = graphics();
        g.drawImage(src, x, y, x + width, y + height, 0, 0, src.getWidth(), src.getHeight(), null);
        g.dispose();
    }

    private static int clamp(long v, int max) {
        return (int) Math.max(0, Math.min(max, v));
    }

    private static BufferedImage tint(BufferedImage src, int color) {
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < src.getHeight(); py++) {
            for (int px = 0; px < src.getWidth(); px++) {
                int p = src.getRGB(px, py), r = 0;
                for (int s = 0; s < 32; s += 8) r |= (((p >>> s) & 0xFF) * ((color >>> s) & 0xFF) / 255) << s;
                out.setRGB(px, py, r);
            }
        }
        return out;
    }

    /** A registered NativeImage-backed texture, else a PNG at assets/<namespace>/<path> on the classpath. */
    private BufferedImage image(class_2960 id) {
        class_1044 tex = client.method_1531().texture(id);
        if (tex != null) {
            class_1011 pixels = tex.pixels();
            try {
                return pixels == null ? null : pixels.image();
            } catch (IllegalStateException closed) {
                return null;
            }
        }
        return PNGS.computeIfAbsent(id, k -> {
            try (InputStream in = class_332.class.getClassLoader()
                    .getResourceAsStream("assets/" + k.namespace + "/" + k.method_12832())) {
                return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
            } catch (Exception e) {
                return Optional.empty();
            }
        }).orElse(null);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    /** Items are drawn as a small square. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f a = matrices.transformPosition(x1, y1, new Vector2f());
        Vector2f b = matrices.transformPosition(x2, y2, new Vector2f());
        int l = (int) Math.floor(Math.min(a.x, b.x)), t = (int) Math.floor(Math.min(a.y, b.y));
        Rectangle r = new Rectangle(l, t, (int) Math.ceil(Math.max(a.x, b.x)) - l, (int) Math.ceil(Math.max(a.y, b.y)) - t);
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        if (r.isEmpty()) r = new Rectangle(l, t, 0, 0);
        scissors.push(r);
    }

    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }
}
