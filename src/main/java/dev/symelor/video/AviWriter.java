package dev.symelor.video;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Пишет минимальный MJPEG-AVI (RIFF + один stream "vids" MJPG) без внешних
 * зависимостей. Размеры списков фиксированы (192 + 116 байт),
 * поэтому на {@code close} размеры и индекс {@code idx1} допечатываются
 * задним числом — на вход идут уже готовые JPEG-кадры.
 */
public final class AviWriter implements Closeable {

    /**
     * The header layout is fixed: hdrl list of 192 bytes, strl of 116, movi fourcc at 220, first
     * frame chunk at 224. The patch offsets in close depend on this exact field order.
     */
    private static final int HEADER = 224;
    private static final int MOVI_FOURCC = HEADER - 4;

    private final RandomAccessFile raf;
    private final int fps;
    private int frames;
    private int maxFrame;
    private int[] offs = new int[1024];
    private int[] sizes = new int[1024];
    private long dataBytes;

    /**
     * fps must be positive because 1_000_000 is divided by it. An existing file at the path is
     * truncated to zero length.
     */
    public AviWriter(Path file, int w, int h, int fps) throws IOException {
        this.fps = fps;
        this.raf = new RandomAccessFile(file.toFile(), "rw");
        raf.setLength(0);

        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        tag(b, "RIFF");
        b.putInt(0); // RIFF size (patched)
        tag(b, "AVI ");

        tag(b, "LIST");
        // Bytes from the hdrl fourcc at 20 to the end of strf at 212: 212 - 20 = 192.
        b.putInt(192);
        tag(b, "hdrl");
        tag(b, "avih");
        b.putInt(56);
        b.putInt(1_000_000 / fps); // microsec per frame
        b.putInt(0);
        b.putInt(0);
        b.putInt(0x10); // AVIF_HASINDEX
        b.putInt(0); // total frames
        b.putInt(0);
        b.putInt(1); // streams
        b.putInt(1 << 20); // suggested buffer size
        b.putInt(w);
        b.putInt(h);
        b.putInt(0);
        b.putInt(0); // reserved[4]
        b.putInt(0);
        b.putInt(0);

        tag(b, "LIST");
        // From the strl fourcc at 96 to the end of strf at 212.
        b.putInt(116);
        tag(b, "strl");
        tag(b, "strh");
        b.putInt(56);
        tag(b, "vids");
        tag(b, "MJPG"); // handler
        b.putInt(0); // flags
        b.putShort((short) 0); // priority
        b.putShort((short) 0); // language
        b.putInt(0); // initial frames
        b.putInt(1); // scale
        b.putInt(fps); // rate -> fps = rate / scale
        b.putInt(0); // start
        b.putInt(0); // length = frames (patched)
        b.putInt(1 << 20); // suggested buffer
        b.putInt(-1); // quality
        b.putInt(0); // sample size
        b.putShort((short) 0);
        b.putShort((short) 0); // rcFrame
        b.putShort((short) w);
        b.putShort((short) h);

        tag(b, "strf");
        b.putInt(40);
        b.putInt(40);
        b.putInt(w);
        b.putInt(h);
        b.putShort((short) 1); // planes
        b.putShort((short) 24); // bpp
        tag(b, "MJPG"); // compression
        // Image size for 24-bit RGB, e.g. 1920 * 1080 * 3 = 6220800.
        b.putInt(w * h * 3);
        b.putInt(0);
        b.putInt(0);
        b.putInt(0);
        b.putInt(0);

        tag(b, "LIST");
        // Covers only the movi fourcc for now. close rewrites it as 4 plus all chunk bytes.
        b.putInt(4);
        tag(b, "movi");

        raf.write(b.array(), 0, b.position());
    }

    private static void tag(ByteBuffer b, String s) {
        b.put(s.getBytes(StandardCharsets.US_ASCII));
    }

    public int frames() {
        return frames;
    }

    public synchronized void addFrame(byte[] jpeg) throws IOException {
        long pos = raf.getFilePointer();
        ByteBuffer h = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        tag(h, "00dc");
        h.putInt(jpeg.length);
        raf.write(h.array());
        raf.write(jpeg);
        if ((jpeg.length & 1) == 1) {
            raf.write(0); // чанки выровнены по слову
        }
        if (frames == offs.length) {
            offs = Arrays.copyOf(offs, frames * 2);
            sizes = Arrays.copyOf(sizes, frames * 2);
        }
        // idx1 offsets are relative to the movi fourcc at 220, so the first frame gets 4.
        offs[frames] = (int) (pos - MOVI_FOURCC);
        sizes[frames] = jpeg.length;
        frames++;
        maxFrame = Math.max(maxFrame, jpeg.length);
        // Header, payload and pad byte, matching what was written. A 1001-byte JPEG adds 1010.
        dataBytes += 8 + jpeg.length + (jpeg.length & 1);
    }

    @Override
    public synchronized void close() throws IOException {
        // Uses the rate given at construction as the playback rate.
        close(fps);
    }

    /**
     * Закрывает запись, проставляя в заголовке частоту воспроизведения
     * {@code playbackFps} (длительность клипа = frames / playbackFps).*/
    public synchronized void close(int playbackFps) throws IOException {
        try {
            // Clamped to at least 1 so the division cannot fail. A rate of 30 stores 33333
            // microseconds.
            int rate = Math.max(1, playbackFps);
            patch(32, 1_000_000 / rate); // avih dwMicroSecPerFrame
            patch(132, rate); // strh dwRate  (scale=1 → fps = rate)

            // Each index entry is 16 bytes: id, flags, offset, size.
            ByteBuffer idx = ByteBuffer.allocate(8 + frames * 16).order(ByteOrder.LITTLE_ENDIAN);
            tag(idx, "idx1");
            idx.putInt(frames * 16);
            for (int i = 0; i < frames; i++) {
                tag(idx, "00dc"); // dwChunkID
                idx.putInt(0x10); // AVIIF_KEYFRAME — каждый кадр самостоятельный
                idx.putInt(offs[i]); // dwChunkOffset
                idx.putInt(sizes[i]);
            }
            raf.seek(raf.length()); // the index follows the last frame, not the patched header field
            raf.write(idx.array());

            // The RIFF size excludes its own 8 bytes of id and size field.
            patch(4, (int) (raf.length() - 8)); // RIFF size
            patch(48, frames); // avih dwTotalFrames
            patch(140, frames); // strh dwLength
            patch(216, (int) (4 + dataBytes)); // movi list size
        } finally {
            // Runs even if patching fails, so the writer cannot be used after any close call.
            raf.close();
        }
    }

    private void patch(long pos, int v) throws IOException {
        raf.seek(pos);
        raf.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array());
    }
}
