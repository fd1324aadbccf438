/*
 * Records gameplay to an MJPEG AVI through a capture pipeline that spans two threads. start finds
 * a capture method on class_318 by reflection and resets the clip state. Each tick call then
 * captures at most one frame about every 31 ms. process shrinks the frame to the clip size and
 * hands it to the single encoder thread, which creates the AviWriter on the first frame and
 * appends a JPEG for each frame. stop queues the close on that same thread after the frames
 * already queued, and it sets the playback rate from the measured capture rate.
 */
package dev.symelor.video;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.I18n;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Пишет игру в {@code .avi} — MJPEG в RIFF/AVI, без внешних библиотек.
 * {@link AviReader} читает такой файл обратно.
 *
 * <p>Кадры снимаются статическим методом {@code class_318}: асинхронным (с {@code Consumer})
 * или синхронным, возвращающим {@code class_1011}. Оба ищутся рефлексией; если ни одного нет,
 * запись недоступна.</p>
 */
public final class Recorder {

    /**
     * This is only the initial rate given to AviWriter; close later replaces it with playbackRate.
     */
    public static final int FPS = 30;

    /** Максимальная ширина вывода. */
    private static final int MAX_W = 1920;

    private static final float QUALITY = 0.92f;
    private static final Logger LOG = LoggerFactory.getLogger("symelor");

    /**
     * One thread runs every writer operation and runs them in submission order, so appends and the
     * final close never overlap. It is a daemon thread, and shutdown waits for it on exit.
     */
    private static final ExecutorService ENC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "symelor-recorder");
        t.setDaemon(true);
        return t;
    });
    /** Число кадров, ждущих кодирования; ограничивает очередь кодировщика. */
    private static final AtomicInteger BACKLOG = new AtomicInteger();

    /**
     * Volatile because the capture callback and the encoder thread read these flags as well as the
     * thread that calls tick.
     */
    private static volatile boolean recording;
    private static volatile boolean capturePending;
    private static long lastCaptureMs;
    private static long startMs;
    private static long pendingSince;
    /** Размер вывода текущего клипа. Выбирается по первому кадру. */
    private static int outW;
    private static int outH;

    private static Path file;
    /**
     * Only tasks on ENC read or replace this field.
     */
    private static AviWriter writer;

    /**
     * Set before the scan, so reflection runs once even if it throws.
     */
    private static boolean resolved;
    private static Method captureAsync;
    private static Method captureSync;

    private Recorder() {}

    public static boolean isRecording() {
        return recording;
    }

    public static Path dir() {
        return FabricLoader.getInstance().getGameDir().resolve("recordings");
    }

    public static void toggle(class_310 mc) {
        if (recording) {
            stop(mc);
        } else {
            start(mc);
        }
    }

    // -------- старт / стоп --------

    private static void start(class_310 mc) {
        resolve();
        if (captureAsync == null && captureSync == null) {
            say(mc, "Запись недоступна в этой версии игры");
            return;
        }
        try {
            Files.createDirectories(dir());
        } catch (IOException e) {
            LOG.warn("Не удалось создать папку recordings", e);
            say(mc, "Не удалось создать папку recordings");
            return;
        }
        // The name carries the local date and time to the second.
        file = dir().resolve("rec_" + LocalDateTime.now()
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss")) + ".avi");
        // Zero means the clip size has not been chosen; process picks it from the first frame.
        outW = 0; // берётся по первому кадру
        outH = 0;
        startMs = System.currentTimeMillis();
        // Zero lets the first tick capture at once.
        lastCaptureMs = 0;
        capturePending = false;
        recording = true;
        say(mc, "Запись начата");
    }

    /**
     * Частота воспроизведения: реальная частота записи ({@code frames} за {@code durMs}),
     * умноженная на {@code speed}, в пределах 1..120 кадр/с.
     */
    static int playbackRate(int frames, long durMs, float speed) {
        // Example: 300 frames in 10000 ms gives 30 frames per second; with speed 2 that becomes
        // 60, and with speed 0.01 round(0.3) = 0 is raised to 1. durMs is at least 1, so the
        // division never fails.
        double real = frames * 1000.0 / Math.max(1L, durMs); // реальная частота записи
        return (int) Math.max(1, Math.min(120, Math.round(real * speed)));
    }

    public static void stop(class_310 mc) {
        if (!recording) {
            return;
        }
        // Cleared first, so that tick and process stop producing frames before the close is
        // queued.
        recording = false;
        Path out = file;
        long durMs = Math.max(1L, System.currentTimeMillis() - startMs);
        float speed = SymelorConfig.get().recordSpeed;
        // закрытие встаёт в очередь после уже отправленных на кодирование кадров
        ENC.execute(() -> {
            // The writer is null when no frame was ever encoded, so no file exists and no message
            // is shown.
            AviWriter w = writer;
            writer = null;
            if (w == null) {
                return;
            }
            // Read before close because close releases the writer.
            int n = w.frames();
            try {
                w.close(playbackRate(n, durMs, speed));
            } catch (Throwable t) {
                LOG.warn("Не удалось закрыть запись {}", out, t);
            }
            // mc is null when called from shutdown or after a failed frame, so no message is shown
            // then.
            if (mc != null) {
                // The message is posted back to mc, since this runs on the encoder thread.
                mc.execute(() -> say(mc,
                        I18n.t("Запись сохранена") + ": " + out.getFileName() + " (" + n + ")"));
            }
        });
    }

    /** При выходе: останавливает запись и ждёт до 5 секунд, пока кодировщик допишет файл. */
    public static void shutdown() {
        if (recording) {
            // stop(null) skips the chat message.
            stop(null);
        }
        ENC.shutdown();
        try {
            // Gives the queued frames and the close up to 5 seconds.
            ENC.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void say(class_310 mc, String ru) {
        if (mc != null && mc.field_1724 != null) {
            mc.field_1724.method_7353(
                    class_2561.method_43470("[Symelor] " + I18n.t(ru)), true);
        }
    }

    // -------- захват --------

    private static void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            // Scans the static methods of class_318 for two signatures: (class_276, Consumer)
            // returning void, and (class_276) returning class_1011. If several match, the last one
            // seen wins.
            for (Method m : class_318.class.getDeclaredMethods()) {
                if (!Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 2 && p[0] == class_276.class && p[1] == Consumer.class
                        && m.getReturnType() == void.class) {
                    m.setAccessible(true);
                    captureAsync = m;
                } else if (p.length == 1 && p[0] == class_276.class
                        && m.getReturnType() == class_1011.class) {
                    m.setAccessible(true);
                    captureSync = m;
                }
            }
        } catch (Throwable t) {
            LOG.warn("Не удалось подготовить захват экрана", t);
        }
    }

    public static void tick(class_310 mc) {
        if (!recording) {
            return;
        }
        long now = System.currentTimeMillis();
        // If the callback has not arrived after 2 seconds, the capture is dropped so that
        // recording can go on.
        if (capturePending && now - pendingSince > 2_000) {
            capturePending = false; // колбэк так и не пришёл — сбрасываем ожидание
        }
        // A 31 ms gap allows at most about 32 captures a second, and only one async capture is in
        // flight.
        if (capturePending || now - lastCaptureMs < 31) {
            return; // держим ~30 fps
        }
        // Skips the frame while 8 or more are waiting to be encoded, which caps memory use when
        // encoding is slower than capture.
        if (BACKLOG.get() >= 8) {
            return; // кодировщик не успевает: пропускаем кадр, а не копим очередь
        }
        // Set before capturing, so a failing capture is also throttled.
        lastCaptureMs = now;
        try {
            class_276 fb = mc.method_1522();
            if (captureAsync != null) {
                capturePending = true;
                pendingSince = now;
                // process copies the pixels into its own array before it returns, so the image can
                // be closed in the finally block. Clearing capturePending there allows the next
                // capture even when process fails.
                Consumer<class_1011> cb = img -> {
                    try {
                        process(img);
                    } catch (Throwable t) {
                        LOG.debug("Кадр записи пропущен", t);
                    } finally {
                        try {
                            img.close();
                        } catch (Throwable ignored) {
                        }
                        capturePending = false;
                    }
                };
                // Static method, so the receiver is null.
                captureAsync.invoke(null, fb, cb);
            } else {
                class_1011 img = (class_1011) captureSync.invoke(null, fb);
                try {
                    process(img);
                } finally {
                    img.close();
                }
            }
        } catch (Throwable t) {
            capturePending = false;
            LOG.warn("Захват кадра не удался, запись остановлена", t);
            stop(mc);
        }
    }

    /** Уменьшает кадр до размера вывода и отдаёт его на JPEG-кодирование. */
    private static void process(class_1011 img) {
        // The async callback can arrive after stop.
        if (!recording) {
            return; // запись остановлена между захватом и колбэком
        }
        int w = img.method_4307();
        int h = img.method_4323();
        // Example: a 2560-wide frame gives k = 0.75, so 2560x1440 becomes 1920x1080. Narrower
        // frames keep k = 1, and & ~1 rounds odd sizes down to even, for instance 1365 to 1364,
        // with a minimum of 2.
        if (outW == 0) { // размер выбирается один раз, чтобы не менялся внутри файла
            double k = Math.min(1.0, MAX_W / (double) w);
            outW = Math.max(2, (int) Math.round(w * k) & ~1);
            outH = Math.max(2, (int) Math.round(h * k) & ~1);
        }
        int tw = outW, th = outH;
        int[] rgb = new int[tw * th];
        // Nearest-neighbour sampling: each output pixel takes the source pixel at x*w/tw, y*h/th,
        // clamped to the last row and column, and the top byte is masked off.
        for (int y = 0; y < th; y++) {
            int sy = Math.min(h - 1, y * h / th);
            for (int x = 0; x < tw; x++) {
                rgb[y * tw + x] = img.method_61940(Math.min(w - 1, x * w / tw), sy) & 0x00FFFFFF;
            }
        }
        // Incremented before submission and decremented in the task's finally block, so BACKLOG
        // counts queued frames even when encoding fails.
        BACKLOG.incrementAndGet();
        // Captured now because a later start replaces file.
        Path target = file;
        ENC.execute(() -> {
            try {
                // Created on the first encoded frame with the chosen size, so a clip with no
                // frames leaves no file.
                if (writer == null) {
                    writer = new AviWriter(target, tw, th, FPS);
                }
                writer.addFrame(jpeg(rgb, tw, th));
            } catch (Throwable t) {
                LOG.warn("Не удалось записать кадр", t);
                // Stopping makes tick and process stop producing frames, and queues the close of
                // the unfinished file, so the next clip starts a writer of its own.
                stop(null);
            } finally {
                BACKLOG.decrementAndGet();
            }
        });
    }

    private static byte[] jpeg(int[] rgb, int w, int h) throws IOException {
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        bi.setRGB(0, 0, w, h, rgb, 0, w);
        // Uses the first JPEG writer found and disposes it in the finally block.
        ImageWriter wr = ImageIO.getImageWritersByFormatName("jpeg").next();
        try {
            ImageWriteParam p = wr.getDefaultWriteParam();
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            p.setCompressionQuality(QUALITY);
            // A first guess at the buffer size; the stream grows as needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(w * h / 6);
            try (ImageOutputStream ios = ImageIO.createImageOutputStream(bos)) {
                wr.setOutput(ios);
                wr.write(null, new IIOImage(bi, null, null), p);
            }
            return bos.toByteArray();
        } finally {
            wr.dispose();
        }
    }

    // -------- HUD --------

    /** Надпись REC с таймером и мигающая точка в HUD, пока идёт запись. */
    public static void renderHud(class_332 ctx, class_310 mc) {
        // Draws nothing while field_1842 of field_1690 is set.
        if (!recording || mc.field_1690.field_1842) {
            return;
        }
        // Example: 125 seconds is shown as "REC 02:05".
        long sec = (System.currentTimeMillis() - startMs) / 1000;
        String t = "REC " + String.format("%02d:%02d", sec / 60, sec % 60);
        int w = mc.field_1772.method_1727(t);
        int x = (ctx.method_51421() - w) / 2;
        int y = 6;
        // The dot alternates between two reds every 500 ms and is drawn just left of the centred
        // text.
        boolean on = (System.currentTimeMillis() / 500) % 2 == 0;
        ctx.method_25294(x - 14, y + 2, x - 6, y + 10, on ? 0xFFFF3B4E : 0xFF7A1D26);
        ctx.method_51433(mc.field_1772, t, x, y + 1, 0xFFFFFFFF, true);
    }
}
