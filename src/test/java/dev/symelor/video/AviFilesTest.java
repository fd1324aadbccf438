/*
 * Writes a short AVI with AviWriter and reads it back with AviReader. A closed file returns every
 * frame and the rate passed to close. An unclosed copy that is cut short still yields its whole
 * frames at the construction rate. Junk, short or frameless files are refused with an IOException.
 */
package dev.symelor.video;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** AviWriter's files as AviReader reads them back, whole, cut off, or not AVI at all. */
class AviFilesTest {
    /** Six frames of 3..8 bytes, so odd ones leave pad bytes and the index outgrows the header. */
    private static final byte[][] FRAMES = new byte[6][];

    static {
        for (int i = 0; i < FRAMES.length; i++) {
            FRAMES[i] = new byte[3 + i];
            Arrays.fill(FRAMES[i], (byte) (i + 1));
        }
    }

    @TempDir Path dir;

    /**
     * Leaves the writer open, so each test decides whether and how it is closed.
     */
    private AviWriter write(Path f) throws IOException {
        AviWriter w = new AviWriter(f, 64, 36, Recorder.FPS);
        for (byte[] frame : FRAMES) w.addFrame(frame);
        return w;
    }

    @Test
    void framesReadBackWithTheRateGivenOnClose() throws IOException {
        Path f = dir.resolve("a.avi");
        write(f).close(12);
        // info gives width, height, frames per second and frame count, in that order, as the reads
        // below confirm.
        assertArrayEquals(new int[] {64, 36, 12, 6}, AviReader.info(f));
        try (AviReader r = AviReader.open(f)) {
            assertEquals(6, r.frames());
            assertEquals(12, r.fps());
            for (int i = 0; i < FRAMES.length; i++) assertArrayEquals(FRAMES[i], r.read(i));
        }
    }

    @Test
    void aRecordingCutOffKeepsItsWholeFrames() throws IOException {
        Path f = dir.resolve("cut.avi");
        AviWriter w = write(f);   // never closed: no frame count in the header, no index
        try {
            byte[] bytes = Files.readAllBytes(f);
            Path cut = dir.resolve("cut2.avi");
            // Dropping the last 2 bytes damages only the 8-byte sixth frame, so the reader keeps
            // the first five.
            Files.write(cut, Arrays.copyOf(bytes, bytes.length - 2));
            assertEquals(0, AviReader.info(f)[3]);
            try (AviReader r = AviReader.open(cut)) {
                assertEquals(5, r.frames());
                // With no rate written at close, the rate given to the constructor is what reads
                // back.
                assertEquals(Recorder.FPS, r.fps());
                assertArrayEquals(FRAMES[1], r.read(1));
            }
        } finally {
            w.close();
        }
    }

    @Test
    void corruptOrEmptyFilesAreRefused() throws IOException {
        Path junk = dir.resolve("junk.avi");
        byte[] bytes = new byte[300];
        Arrays.fill(bytes, (byte) 'x');
        Files.write(junk, bytes);
        assertEquals("not an AVI file", assertThrows(IOException.class, () -> AviReader.open(junk)).getMessage());
        Files.write(junk, Arrays.copyOf(bytes, 100));
        assertThrows(IOException.class, () -> AviReader.info(junk));

        Path empty = dir.resolve("empty.avi");
        new AviWriter(empty, 64, 36, Recorder.FPS).close(0);   // a rate of 0 is clamped, not divided by
        // Even with no frames, info reads the header; only open refuses the file, with its own
        // message.
        assertEquals(1, AviReader.info(empty)[2]);
        assertEquals("no frames", assertThrows(IOException.class, () -> AviReader.open(empty)).getMessage());
    }
}
