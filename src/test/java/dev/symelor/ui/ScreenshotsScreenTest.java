package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.symelor.input.SymelorKeybinds;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_442;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The gallery at scale 1: window (77, 30, 700 x 420), four columns of 161 px cells from (89, 68), 169 px
 * apart, so thumbnail i of the first row is centred at (169 + 169 i, 115); the viewer's image is centred
 * at (427, 240), its ">" at (752, 240), "Назад" at (734, 432); the title bar's "Записи" at (645, 43).
 */
class ScreenshotsScreenTest {
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

    private final class_310 mc = new class_310();

    @BeforeEach
    void writeScreenshots() throws Exception {
        Overlay.quietDefaults();
        Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
        Files.createDirectories(dir);
        try (Stream<Path> old = Files.list(dir)) { for (Path p : old.toList()) Files.delete(p); }
        long t = System.currentTimeMillis() - 3_600_000;
        int[] oldestFirst = {RED, GREEN, BLUE};
        for (int i = 0; i < 3; i++) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, oldestFirst[i]);
            // Names run against the age order, so only the modified times can order them.
            Path p = dir.resolve("shot_" + (3 - i) + ".png");
            ImageIO.write(img, "png", p.toFile());
            Files.setLastModifiedTime(p, FileTime.fromMillis(t + i * 60_000L));
        }
    }

    private void click(int x, int y) {
        mc.mouseClick(x, y, 0);
        mc.render();
        mc.mouseRelease(x, y, 0);
    }

    /** Renders (thumbnails decode in the background) until the pixel has the colour, or 3 s pass. */
    private void assertPixel(int x, int y, int rgb) throws InterruptedException {
        int[] got = new int[1];
        for (int i = 0; i < 300; i++) {
            mc.render();
            class_318.takeScreenshot(mc.method_1522(), img -> got[0] = img.method_61940(x, y) & 0xFFFFFF);
            if (got[0] == rgb) return;
            Thread.sleep(10);
        }
        assertEquals(Integer.toHexString(rgb), Integer.toHexString(got[0]), "pixel " + x + "," + y);
    }

    @Test
    void listsNewestFirstWithThumbnailsAndOpensTheViewer() throws Exception {
        mc.method_1507(new ScreenshotsScreen(null));
        assertPixel(169, 115, BLUE);
        assertPixel(338, 115, GREEN);
        assertPixel(507, 115, RED);
        click(169, 115);
        assertPixel(427, 240, BLUE);
        click(752, 240);
        assertPixel(427, 240, GREEN);
        click(734, 432);
        click(645, 43);
        assertInstanceOf(RecordingsScreen.class, mc.field_1755);
    }

    @Test
    void viewerWrapsAroundAndEscapeLeavesTheViewerBeforeTheGallery() throws Exception {
        ScreenshotsScreen gallery = new ScreenshotsScreen(null);
        mc.method_1507(gallery);
        mc.render();
        click(169, 115);
        mc.keyPress(263, 0);                   // left from the newest wraps to the oldest
        assertPixel(427, 240, RED);
        mc.mouseScroll(427, 240, 0, -1);       // wheel down steps on, wrapping to the newest
        assertPixel(427, 240, BLUE);
        mc.keyPress(256, 0);
        assertSame(gallery, mc.field_1755);
        assertPixel(169, 115, BLUE);           // back on the grid
        mc.keyPress(256, 0);
        assertInstanceOf(class_442.class, mc.field_1755);
    }

    @Test
    void galleryKeyClosesItAndReopensItOnlyAfterRelease() {
        SymelorKeybinds.register();
        class_638 world = new class_638();
        mc.joinWorld(world, new class_746(world, "Steve"), new class_1132("w"));
        int key = SymelorKeybinds.screenshotsCode();
        mc.keyPress(key, 0);
        SymelorKeybinds.tick(mc);
        assertInstanceOf(ScreenshotsScreen.class, mc.field_1755);
        mc.tick();
        mc.keyPress(key, 0);                   // the opening press repeating: not armed yet
        assertInstanceOf(ScreenshotsScreen.class, mc.field_1755);
        mc.keyRelease(key, 0);
        mc.tick();
        mc.keyPress(key, 0);
        assertNull(mc.field_1755);
        mc.keyPress(key, 0);                   // still held, now reaching the key bindings
        SymelorKeybinds.tick(mc);
        assertNull(mc.field_1755);
        mc.keyRelease(key, 0);
        SymelorKeybinds.tick(mc);
        mc.keyPress(key, 0);
        SymelorKeybinds.tick(mc);
        assertInstanceOf(ScreenshotsScreen.class, mc.field_1755);
    }
}
