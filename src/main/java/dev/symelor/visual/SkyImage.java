package dev.symelor.visual;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Handles picking a custom sky image — it opens a native file dialog, copies the
 * file into {@code config/symelor/sky/}, and returns only the file name.
 */
public final class SkyImage {

    public static final String STRETCH = "STRETCH";
    public static final String TILE = "TILE";

    private SkyImage() {}

    public static Path dir() {
        return FabricLoader.getInstance().getConfigDir().resolve("symelor").resolve("sky");
    }

    /**
     * Shows the picker and returns the chosen file's full path, or null when the
     * dialog was cancelled. Uses AWT's {@link FileDialog}.
     */
    public static String pick() {
        FileDialog d = new FileDialog(
            (Frame) null, "Выберите картинку неба", FileDialog.LOAD
        );
        d.setFilenameFilter(
            (dir, name) -> {
                String n = name.toLowerCase(Locale.ROOT);
                return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg");
            }
        );
        // Runs on the calling thread and does not return until the user closes the dialog.
        d.setVisible(true); // blocks until the dialog is closed
        // getFile is null when the dialog was cancelled.
        if (d.getFile() == null) return null;
        return new File(d.getDirectory(), d.getFile()).getAbsolutePath();
    }

    /**
     * Validates the file, copies it next to the other sky images, and returns the
     * name to store. Throws with a readable message on failure.
     */
    public static String importFile(Path src) {
        String name = src.getFileName().toString();
        String lower = name.toLowerCase(Locale.ROOT);
        // Checks the name only. The contents are checked by the decode below.
        if (!lower.endsWith(".png") && !lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) {
            throw new IllegalArgumentException("Нужен файл PNG или JPG");
        }

        try {
            // Make sure that a broken file does not become the configured image.
            BufferedImage img = ImageIO.read(src.toFile());
            if (img == null) throw new IllegalArgumentException("Не удалось прочитать картинку");

            Files.createDirectories(dir());
            // A file with the same name replaces the earlier copy. Only the bare name is returned,
            // so it has to be resolved against dir().
            Files.copy(src, dir().resolve(name), StandardCopyOption.REPLACE_EXISTING);
            return name;
        } catch (IllegalArgumentException e) {
            // Rethrown as is, so the specific message is not replaced by the generic copy failure
            // message.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Не удалось скопировать картинку");
        }
    }

    /**
     * Converts sky coordinates into UVs. When tiling, only the fractional part is
     * kept so the picture repeats; otherwise the values are clamped to [0, 1].
     */
    public static float[] uv(float u, float v, boolean tile) {
        // Subtracting floor keeps the result in [0, 1) for negative values too. Example: -0.25
        // becomes 0.75 and 2.3 becomes 0.3.
        if (tile) return new float[] {u - (float) Math.floor(u), v - (float) Math.floor(v)};
        return new float[] {Math.max(0f, Math.min(1f, u)), Math.max(0f, Math.min(1f, v))};
    }
}
