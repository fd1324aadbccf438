/*
 * Exercises Recorder on the test client in four ways. A toggled recording of green frames is saved
 * as an AVI with the measured rate and played back in RecordingsScreen. A failed write ends a clip
 * without spoiling the next one, and shutdown finishes an open file. playbackRate is checked at
 * its bounds. Each test starts in a fresh world with the recordings folder emptied of AVI files,
 * and the shutdown test runs last because it ends the encoder thread.
 */
package dev.symelor.video;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.ui.Overlay;
import dev.symelor.ui.RecordingsScreen;
import dev.symelor.ui.Theme;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The recorder on the stand-in client, in a world so its messages reach the player. RecordingsScreen at
 * scale 1: the first row's card at (89, 68, 668 x 30); in the player an 854x480 frame is drawn at
 * (153, 68, 548 x 308) and the seek bar at (89, 394, 676 x 6).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RecorderTest {
    /**
     * Matches the 0x00C000 fill with some slack: green above 150, red and blue below 60.
     */
    private static final IntPredicate GREEN = c -> (c >> 8 & 0xFF) > 150 && (c >> 16 & 0xFF) < 60 && (c & 0xFF) < 60;

    private final class_310 mc = new class_310();
    private class_746 player;

    @BeforeEach
    void joinWorld() throws Exception {
        Overlay.quietDefaults();
        class_638 world = new class_638();
        player = new class_746(world, "Steve");
        mc.joinWorld(world, player, new class_1132("w"));
        Files.createDirectories(Recorder.dir());
        // Leftover recordings are removed so avis().get(0) is the file this test wrote.
        for (Path p : avis()) Files.delete(p);
    }

    private static List<Path> avis() throws Exception {
        try (Stream<Path> s = Files.list(Recorder.dir())) { return s.filter(p -> p.toString().endsWith(".avi")).toList(); }
    }

    /** One game frame: the world drawn as a green screen. */
    private void frame() {
        mc.render();
        new class_332(mc).method_25294(0, 0, 854, 480, 0xFF00C000);
    }

    /** Ticks the client (the saved message comes through its task queue) until the player gets it. */
    private String awaitSaved() throws InterruptedException {
        // 500 tries 10 ms apart give the message about five seconds to arrive.
        for (int i = 0; i < 500; i++) {
            mc.tick();
            List<class_2561> m = player.messages();
            String last = m.isEmpty() ? "" : m.get(m.size() - 1).getString();
            if (last.contains("Запись сохранена")) return last;
            Thread.sleep(10);
        }
        throw new AssertionError("no saved message: " + player.messages());
    }

    private void awaitPixel(int x, int y, IntPredicate ok) throws InterruptedException {
        int[] got = new int[1];
        for (int i = 0; i < 500; i++) {
            mc.render();
            // The screenshot is of the framebuffer just rendered, and masking drops alpha so the
            // predicate sees plain RGB.
            class_318.takeScreenshot(mc.method_1522(), img -> got[0] = img.method_61940(x, y) & 0xFFFFFF);
            if (ok.test(got[0])) return;
            Thread.sleep(10);
        }
        throw new AssertionError("pixel " + x + "," + y + " is " + Integer.toHexString(got[0]));
    }

    @Test
    void toggleRecordsTheFramesAndRecordingsScreenPlaysThem() throws Exception {
        long t0 = System.currentTimeMillis();
        Recorder.toggle(mc);
        long t1 = System.currentTimeMillis();
        assertTrue(Recorder.isRecording());
        for (int i = 0; i < 8; i++) {
            frame();
            Recorder.tick(mc);
            Thread.sleep(60);
        }
        long t2 = System.currentTimeMillis();
        Recorder.toggle(mc);
        long t3 = System.currentTimeMillis();
        String saved = awaitSaved();

        Path file = avis().get(0);
        assertEquals("[Symelor] Запись сохранена: " + file.getFileName() + " (8)", saved);
        try (AviReader r = AviReader.open(file)) {
            assertEquals(8, r.frames());
            assertEquals(854, r.width());
            assertEquals(480, r.height());
            // The measured rate: 8 frames over the time between the two toggles.
            int fps = r.fps();
            // More time gives a lower rate. The longest span the toggles allow, t3 - t0, bounds it
            // from below, and the shortest, t2 - t1, bounds it from above; 8 frames over 500 ms
            // would give 16.
            assertTrue(fps >= Math.round(8000.0 / (t3 - t0)) && fps <= Math.round(8000.0 / (t2 - t1)), "fps " + fps);
            // Frame 7, the last, is decoded as an image and its centre must still be green.
            assertTrue(GREEN.test(ImageIO.read(new ByteArrayInputStream(r.read(7))).getRGB(427, 240)));
        }

        mc.method_1507(new RecordingsScreen(null));
        mc.render();
        // (300, 80) lies in the first row's card, 68 to 98 high, and the green pixel awaited below
        // shows that this starts playback.
        mc.mouseClick(300, 80, 0);
        mc.render();
        mc.mouseRelease(300, 80, 0);
        // (427, 222) is the centre of the frame rect: 153 + 274 across, 68 + 154 down.
        awaitPixel(427, 222, GREEN);
        awaitPixel(427, 397, c -> c == Theme.ACCENT);   // the seek bar fills as it plays to the end
    }

    @Test
    void aFailedFrameWriteEndsTheClipAndTheNextClipGetsItsOwnFile() throws Exception {
        Field writer = Recorder.class.getDeclaredField("writer");
        writer.setAccessible(true);
        Recorder.toggle(mc);
        frame();
        // The writer field is filled in apart from this call, so the loop below waits until it is
        // set before closing it.
        Recorder.tick(mc);
        while (writer.get(null) == null) Thread.sleep(10);
        ((AviWriter) writer.get(null)).close();          // the file is lost under the writer, as on a disk error
        Thread.sleep(60);
        frame();
        // This frame's write meets the closed file, and that alone must end the recording within
        // the wait below.
        Recorder.tick(mc);
        for (int i = 0; i < 500 && Recorder.isRecording(); i++) Thread.sleep(10);
        assertFalse(Recorder.isRecording());

        Recorder.toggle(mc);
        for (int i = 0; i < 2; i++) {
            Thread.sleep(60);
            frame();
            Recorder.tick(mc);
        }
        Recorder.toggle(mc);
        String saved = awaitSaved();
        assertTrue(saved.endsWith(" (2)"), saved);
        // Takes the file name between ": " and " (", so "...: x.avi (2)" yields "x.avi".
        Path file = Recorder.dir().resolve(saved.substring(saved.indexOf(": ") + 2, saved.lastIndexOf(" (")));
        // Two frames in the header show that the new clip got a fresh file rather than the broken
        // one.
        assertEquals(2, AviReader.info(file)[3]);
    }

    @Test
    @Order(Integer.MAX_VALUE)                  // shutdown ends the encoder thread for good: last
    void quittingMidRecordingStillFinishesTheFile() throws Exception {
        Recorder.toggle(mc);
        frame();
        Recorder.tick(mc);
        Recorder.shutdown();
        assertFalse(Recorder.isRecording());
        // No waiting is needed, because the header already holds the count once shutdown returns.
        assertEquals(1, AviReader.info(avis().get(0))[3]);   // closed: the frame count is in the header
        // The only message is the start one; no saved message reaches the player.
        assertEquals(List.of("[Symelor] Запись начата"),
                player.messages().stream().map(class_2561::getString).toList());
    }

    @Test
    void playbackRateIsTheMeasuredRateTimesTheSpeedWithinOneTo120() {
        // 300 frames over 10 000 ms is 30 fps, and times 2 gives 60.
        assertEquals(60, Recorder.playbackRate(300, 10_000, 2f));
        // A zero duration ends at the 120 cap.
        assertEquals(120, Recorder.playbackRate(300, 0, 1f));
        // 1 frame over 10 s is 0.1 fps, halved to 0.05 and raised to the floor of 1.
        assertEquals(1, Recorder.playbackRate(1, 10_000, 0.5f));
    }
}
