/*
 * Reads back the MJPEG AVI files that AviWriter produces, using the fixed header offsets that
 * AviWriter writes. open checks the 224-byte header and reads the size and rate from it, then scan
 * walks the chunks once and records where each frame lies. read seeks straight to one frame. info
 * reads only the header.
 */
package dev.symelor.video;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.Arrays;

/** Разбирает AVI, написанный {@link AviWriter}: вернуть JPEG-кадры. */
public final class AviReader implements Closeable {

    private final RandomAccessFile raf;
    private final int width;
    private final int height;
    private final int fps;

    /**
     * Parallel arrays hold each frame's payload offset and byte count; only the first frames
     * entries are valid, and scan doubles both when they are full.
     */
    private long[] pos = new long[1024];
    private int[] len = new int[1024];
    private int frames;

    private AviReader(RandomAccessFile raf, int w, int h, int fps) {
        this.raf = raf;
        this.width = w;
        this.height = h;
        this.fps = fps;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int fps() {
        return fps;
    }

    public int frames() {
        return frames;
    }

    /** {w, h, fps, frames} из заголовка — без сканирования кадров. */
    public static int[] info(Path file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            ByteBuffer b = header(raf);
            // Offset 48 is the total-frames field that AviWriter writes as zero and patches on
            // close, so a file that was never closed reports 0 frames here.
            return new int[] {b.getInt(64), b.getInt(68), fpsOf(b), b.getInt(48)};
        }
    }

    public static AviReader open(Path file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r");
        try {
            ByteBuffer b = header(raf);
            AviReader r = new AviReader(raf, b.getInt(64), b.getInt(68), fpsOf(b));
            r.scan();
            return r;
        } catch (IOException | RuntimeException e) {
            raf.close();
            throw e;
        }
    }

    private static int fpsOf(ByteBuffer b) {
        int micro = b.getInt(32);
        // Converts microseconds per frame: 33333 gives 30.0003, so 30; 2_000_000 gives 0.5,
        // rounded to 1; zero or less falls back to 20.
        return micro <= 0 ? 20 : Math.max(1, Math.round(1_000_000f / micro));
    }

    private static ByteBuffer header(RandomAccessFile raf) throws IOException {
        byte[] h = new byte[224];
        raf.seek(0);
        raf.readFully(h);
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        if (h[0] != 'R' || h[1] != 'I' || h[2] != 'F' || h[3] != 'F'
                || h[8] != 'A' || h[9] != 'V' || h[10] != 'I') {
            throw new IOException("not an AVI file");
        }
        if (b.getInt(64) <= 0 || b.getInt(68) <= 0) {
            throw new IOException("bad AVI header");
        }
        return b;
    }

    private void scan() throws IOException {
        long total = raf.length();
        byte[] h = new byte[8];
        int size;
        // Each step skips the 8-byte header, the payload and one pad byte for odd sizes: a 5-byte
        // frame at 224 moves p to 238.
        for (long p = 224;
                p + 8 <= total;
                p += 8 + size + (size & 1)) {
            raf.seek(p);
            raf.readFully(h);
            size = (h[4] & 0xFF) | (h[5] & 0xFF) << 8
                    | (h[6] & 0xFF) << 16 | (h[7] & 0xFF) << 24;
            // Stops at the first non-00dc chunk, such as the trailing idx1 index, or at a size
            // that is non-positive or runs past the file end, so a truncated file still yields its
            // whole frames.
            if (h[0] != '0' || h[1] != '0' || h[2] != 'd' || h[3] != 'c'
                    || size <= 0 || p + 8 + size > total) {
                break;
            }
            if (frames == pos.length) {
                pos = Arrays.copyOf(pos, frames * 2);
                len = Arrays.copyOf(len, frames * 2);
            }
            pos[frames] = p + 8;
            len[frames] = size;
            frames++;
        }
        if (frames == 0) {
            throw new IOException("no frames");
        }
    }

    /** JPEG-байты кадра. */
    public synchronized byte[] read(int i) throws IOException {
        // Synchronized because seek and readFully share the file pointer.
        byte[] out = new byte[len[i]];
        raf.seek(pos[i]);
        raf.readFully(out);
        return out;
    }

    @Override
    public synchronized void close() throws IOException {
        raf.close();
    }
}
