/*
 * Lists the .avi files in the recordings folder and plays a chosen one inside a scaled window.
 * loadList builds the newest-first list once, at construction. open hands file opening to a shared
 * background thread, and updatePlayback, called from drawPlayer each frame, advances the position
 * by the measured frame time, requests the matching frame from that thread and turns a finished
 * decode into a texture. The two threads meet through volatile fields: the reader, the loading and
 * failure flags, a busy flag and a one-slot incoming frame. A session counter, bumped by
 * closePlayer under the object lock, lets results from a closed or replaced recording be
 * recognised and discarded.
 */
package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;
import dev.symelor.video.AviReader;
import dev.symelor.video.Recorder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Окно просмотра записей. Кадры .avi читаются покадрово в фоновом потоке
 * ({@link AviReader#read(int)}), переводятся в текстуру и рисуются на экране.
 */
public class RecordingsScreen extends class_437 {

    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.ROOT);
    /**
     * Height of one list row in unscaled layout units. Each card is drawn 4 units shorter, and the
     * visible row count is the list height divided by this.
     */
    private static final int ROW = 34;

    /**
     * One daemon worker shared by every instance of this screen, so opens, frame reads and reader
     * closes run one at a time in submission order, and a queued task does not keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "symelor-player");
        t.setDaemon(true);
        return t;
    });
    /**
     * Static so texture ids stay distinct across screen instances. It is advanced only after a
     * texture is built, and the texture name and the id both use the current value.
     */
    private static int texCounter;

    /**
     * frames and fps come from AviReader.info, or 0 and 20 when that fails. modified is the file
     * time in epoch milliseconds and sets the list order.
     */
    private record Rec(Path file, String name, String date,
                       long size, int frames, int fps, long modified) {}

    /**
     * session holds the counter's value when the read was queued; an image whose stamp no longer
     * matches is closed rather than shown.
     */
    private record Decoded(int session, int index, class_1011 img, int w, int h) {}

    private final class_437 parent;
    private final Ui ui = new Ui();
    private final List<Rec> recs = new ArrayList<>();

    private float scale = 1f;
    private float dt = 1f / 60f;
    private long lastNs = System.nanoTime();

    private int winX, winY, winW, winH;
    private int scroll;

    // Воспроизведение.
    private Rec playing;
    private volatile int session; // защита от устаревших результатов потока
    private volatile AviReader reader;
    private volatile boolean loading;
    private volatile boolean failed;
    /**
     * True while a frame read is queued or running. updatePlayback queues nothing else until the
     * worker clears it in finally, so at most one decode is outstanding.
     */
    private volatile boolean busy;
    /**
     * One-slot handoff: the worker stores a decoded frame, the drawing code takes it and clears
     * the slot, and no new read starts while it is full.
     */
    private volatile Decoded incoming;

    private int frameCount;
    private int fps = 20;
    /**
     * Playback position in milliseconds, advanced by dt while not paused and kept at or before the
     * start of the last frame.
     */
    private double posMs;
    private boolean paused;
    /**
     * Index last sent to the worker and index currently on screen; -1 means none, and a frame
     * equal to either is not requested again.
     */
    private int requestedIdx = -1;
    private int shownIdx = -1;
    private class_2960 texId;
    private int texW, texH;

    /**
     * Set on the first close so the close sound plays once even if closing runs again.
     */
    private boolean closing;

    public RecordingsScreen(class_437 parent) {
        super(class_2561.method_43470("Symelor recordings"));
        this.parent = parent;
        // The list is read once here, so files added later appear only when the screen is opened
        // again.
        loadList();
    }

    /**
     * Keeps only regular files whose name ends in .avi, compared in lowercase so .AVI also
     * matches. If the folder is missing, the list stays empty. A file whose time or size cannot be
     * read is skipped, while one whose header fails still appears with 0 frames, shown as "?".
     */
    private void loadList() {
        Path dir = Recorder.dir();
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> st = Files.list(dir)) {
            st.filter(Files::isRegularFile)
                    .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".avi"))
                    .forEach(p -> {
                        try {
                            long mod = Files.getLastModifiedTime(p).toMillis();
                            // Default header values. Index 2 is used as fps and index 3 as frame
                            // count, so a failed info gives 20 fps and zero frames.
                            int[] info = {0, 0, 20, 0};
                            try { info = AviReader.info(p); } catch (IOException ignored) {}
                            recs.add(new Rec(p, p.getFileName().toString(),
                                    DATE.format(Instant.ofEpochMilli(mod).atZone(ZoneId.systemDefault())),
                                    Files.size(p), info[3], info[2], mod));
                        } catch (IOException ignored) {}
                    });
        } catch (IOException e) {
            LOG.warn("Не удалось прочитать папку записей", e);
        }
        // Newest first by modification time.
        recs.sort(Comparator.comparingLong(Rec::modified).reversed());
    }

    /**
     * Resets all playback state after closePlayer has advanced the session, then captures that
     * session. The worker compares against it, so an open that finishes after Back or after
     * another open closes its reader instead of publishing it.
     */
    private void open(Rec r) {
        closePlayer();
        playing = r;
        failed = false;
        loading = true;
        paused = false;
        posMs = 0;
        shownIdx = -1;
        requestedIdx = -1;
        frameCount = 0;
        int s = session;
        POOL.execute(() -> {
            try {
                AviReader rd = AviReader.open(r.file());
                // Checked and published under the lock closePlayer takes, so a close cannot slip
                // in between and leave this reader open.
                synchronized (this) {
                    if (s != session) { rd.close(); return; }
                    frameCount = rd.frames();
                    fps = rd.fps();
                    // The reader is published last. The render thread reads the volatile reader
                    // before frameCount and fps, so a non-null reader guarantees it also sees both.
                    reader = rd;
                }
            } catch (Throwable t) {
                LOG.debug("Не удалось открыть запись {}", r.file(), t);
                // These flags are only touched while the session is still current, so a stale open
                // cannot mark the new recording as failed or loaded.
                if (s == session) failed = true;
            } finally {
                if (s == session) loading = false;
            }
        });
    }

    /**
     * Bumping the session and taking the reader happen in one synchronized block matching the one
     * in open. A reader is therefore either published before the bump and closed here, or rejected
     * by open's check.
     */
    private void closePlayer() {
        AviReader rd;
        synchronized (this) {
            session++;
            rd = reader;
            reader = null;
        }
        // Closing runs on the worker, after any frame read already queued on the same reader.
        if (rd != null) POOL.execute(() -> {
            try { rd.close(); } catch (Throwable ignored) {}
        });
        // A decoded frame still waiting in the slot owns a native image, so it is closed here; the
        // session bump makes later arrivals close their own.
        Decoded d = incoming;
        incoming = null;
        if (d != null) d.img().close();
        // Clearing playing switches the next drawn frame back to the list.
        releaseTexture();
        playing = null;
        loading = false;
        failed = false;
    }

    private void releaseTexture() {
        if (texId != null) {
            // Releases the id with the same manager that makeTexture registered it with. Errors
            // are ignored, and the id is cleared either way.
            try { field_22787.method_1531().method_4615(texId); }
            catch (Throwable ignored) {}
            texId = null;
        }
    }

    /** BufferedImage → NativeImage, попиксельно с непрозрачной альфой. */
    private static class_1011 toNative(BufferedImage bi) {
        // getRGB fills px row by row, so pixel (x, y) sits at y * w + x; for a 640-wide frame, (3,
        // 2) is index 1283.
        int w = bi.getWidth(), h = bi.getHeight();
        int[] px = bi.getRGB(0, 0, w, h, null, 0, w);
        class_1011 ni = new class_1011(w, h, false);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                ni.method_61941(x, y, 0xFF000000 | px[y * w + x]);
        return ni;
    }

    /**
     * Builds a class_1043 from the image and registers it as symelor:rec/N, returning the id. A
     * two-argument constructor taking a String or a Supplier of the name, then the image, is
     * preferred; failing those, a one-argument constructor taking only the image is used. On any
     * failure the image is closed and null is returned, so the caller owns nothing.
     */
    private class_2960 makeTexture(class_1011 img) {
        try {
            String name = "symelor_rec_" + texCounter;
            class_1043 tex = null;
            // Ищем подходящий публичный конструктор текстуры рефлексией.
            for (Constructor<?> k : class_1043.class.getConstructors()) {
                Class<?>[] params = k.getParameterTypes();
                // Only constructors whose second parameter is class_1011 are considered. If the
                // first parameter is neither String nor Supplier, tex stays null and the loop
                // continues.
                if (params.length != 2 || params[1] != class_1011.class) continue;
                if (params[0] == String.class)
                    tex = (class_1043) k.newInstance(name, img);
                else if (params[0] == Supplier.class) {
                    Supplier<String> sup = () -> name;
                    tex = (class_1043) k.newInstance(sup, img);
                }
                if (tex != null) break;
            }
            if (tex == null) {
                for (Constructor<?> k : class_1043.class.getConstructors())
                    if (k.getParameterCount() == 1 && k.getParameterTypes()[0] == class_1011.class) {
                        tex = (class_1043) k.newInstance(img);
                        break;
                    }
            }
            if (tex == null) throw new IllegalStateException("NativeImageBackedTexture: подходящий конструктор не найден");
            // The counter is read for the name and advanced here, so successive frames get rec/0,
            // rec/1 and so on.
            class_2960 id = class_2960.method_60655("symelor", "rec/" + texCounter++);
            field_22787.method_1531().method_4616(id, tex);
            return id;
        } catch (Throwable t) {
            LOG.warn("Не удалось создать текстуру кадра", t);
            img.close();
            return null;
        }
    }

    // ---------------------------------------------------------------- логика

    private void updatePlayback() {
        // Runs on the drawing thread each frame while a recording is shown. Reading the volatile
        // reader first also makes frameCount and fps visible, since open writes them before it.
        AviReader rd = reader;
        if (rd == null || frameCount <= 0) return;
        // Duration comes from the frame count and rate: 600 frames at 20 fps give 30000 ms.
        double durMs = frameCount * 1000.0 / fps;

        if (!paused) {
            posMs += dt * 1000.0;
            // At the end, the position is parked on the start of the last frame and playback
            // pauses: for 30000 ms at 20 fps, posMs becomes 29950.
            if (posMs >= durMs) { posMs = Math.max(0, durMs - 1000.0 / fps); paused = true; }
        }

        // Готовый кадр → в текстуру.
        Decoded d = incoming;
        if (d != null) {
            incoming = null;
            // A frame from an earlier session is dropped and its image closed.
            if (d.session() != session) {
                d.img().close();
            } else {
                // The new texture is registered before the old one is released. If the build
                // fails, texId is left null and the player shows the loading text; shownIdx is
                // updated in both cases.
                class_2960 old = texId;
                texId = makeTexture(d.img());
                if (old != null) {
                    try { field_22787.method_1531().method_4615(old); }
                    catch (Throwable ignored) {}
                }
                // texW and texH keep the previous frame's size when the build fails.
                if (texId != null) { texW = d.w(); texH = d.h(); }
                shownIdx = d.index();
            }
        }

        // Нужный кадр.
        int idx = class_3532.method_15340((int) (posMs * fps / 1000.0), 0, frameCount - 1);
        // The wanted index is the position times fps, truncated and clamped to 0..frameCount-1:
        // 1234 ms at 20 fps gives frame 24. Nothing is queued while a read is running, while a
        // frame waits in the slot, or when the index is already shown or requested.
        if (busy || incoming != null || idx == shownIdx || idx == requestedIdx) return;
        requestedIdx = idx;
        busy = true;
        int s = session;
        // The worker reads the frame's JPEG bytes, decodes them with ImageIO and converts the
        // result; a null decode counts as failure. busy is cleared in finally whatever happens, so
        // the next frame can be requested.
        POOL.execute(() -> {
            try {
                byte[] jpg = rd.read(idx);
                BufferedImage bi = ImageIO.read(new ByteArrayInputStream(jpg));
                if (bi == null) throw new IOException("bad frame");
                class_1011 ni = toNative(bi);
                Decoded nd = new Decoded(s, idx, ni, bi.getWidth(), bi.getHeight());
                // Checked after decoding because the session may have moved on meanwhile; a stale
                // image is closed instead of published.
                if (s != session) { ni.close(); return; }
                incoming = nd;
            } catch (Throwable t) {
                LOG.debug("Кадр {} не прочитан", idx, t);
            } finally {
                busy = false;
            }
        });
    }

    /**
     * Moves the position by sec seconds, clamped between 0 and the start of the last frame. With
     * 30000 ms at 20 fps, +5 s from 27000 gives 29950.
     */
    private void seekBy(double sec) {
        if (frameCount <= 0) return;
        double durMs = frameCount * 1000.0 / fps;
        posMs = class_3532.method_15350(posMs + sec * 1000.0, 0, Math.max(0, durMs - 1000.0 / fps));
        if (paused && sec > 0 && posMs >= durMs - 1000.0 / fps) paused = true;
    }

    // ---------------------------------------------------------------- экран

    @Override
    public boolean method_25421() {
        // Returns the configured pauseSingleplayer value.
        return SymelorConfig.get().pauseSingleplayer;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Фон рисуем сами в render.
    }

    /**
     * Plays the close sound only the first time, then passes parent to method_1507.
     */
    @Override
    public void method_25419() {
        if (!closing) ui.play(Ui.Snd.CLOSE);
        closing = true;
        field_22787.method_1507(parent);
    }

    /**
     * Marks closing so a later method_25419 plays no sound, and shuts the player down so its
     * reader, pending frame and texture are released.
     */
    @Override
    public void method_25432() {
        closing = true;
        closePlayer();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        SymelorConfig cfg = SymelorConfig.get();
        long now = System.nanoTime();
        // Frame time in seconds, capped at 0.1 so a stall advances playback by at most 100 ms.
        dt = Math.min((now - lastNs) / 1e9f, 0.1f);
        lastNs = now;

        // The parent is drawn first with the mouse far off screen, then dimmed by the translucent
        // black fill.
        if (parent != null)
            parent.method_25394(ctx, -1000, -1000, delta);

        ctx.method_25294(0, 0, field_22789, field_22790, 0xAA000000);

        // The layout scale is the configured scale, lowered until a Theme.MIN_W by Theme.MIN_H
        // layout fits the screen, and never below 0.30. Layout then works in virtual units vw by
        // vh, and mouse coordinates are divided by the same scale.
        scale = Math.max(0.30f, Math.min(cfg.scale,
                Math.min(field_22789 / (float) Theme.MIN_W, field_22790 / (float) Theme.MIN_H)));
        int vw = Math.round(field_22789 / scale);
        int vh = Math.round(field_22790 / scale);
        ui.begin(mouseX / scale, mouseY / scale, 1f, cfg.opacity, dt);

        // The window is at most 700 by 420 units, with at least 20 units of margin on each side,
        // and centred: for vw 800, winW is 700 and winX is 50.
        winW = Math.min(700, vw - 40);
        winH = Math.min(420, vh - 40);
        winX = (vw - winW) / 2;
        winY = (vh - winH) / 2;

        // Everything drawn between push and pop is scaled, which is why layout sizes are given in
        // unscaled units.
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.scale(scale, scale);

        drawWindow(ctx);
        if (playing == null) drawList(ctx); else drawPlayer(ctx);

        m.popMatrix();
        ui.endFrame();
    }

    private void drawWindow(class_332 ctx) {
        int r = 10;
        ui.shadow(ctx, winX, winY, winW, winH, r, 0.7f);
        ui.round(ctx, winX, winY, winW, winH, r, Theme.BG, ui.opacity);

        int headH = Theme.TITLE;
        ui.roundRect(ctx, winX + 1, winY + 1, winW - 2, headH - 1, r - 1, r - 1, 0, 0,
                Theme.HEADER_BG, 1f);
        ui.rect(ctx, winX + 1, winY + headH - 1, winW - 2, 1, Theme.BORDER, 1f);
        ui.rect(ctx, winX + 10, winY + headH - 1, 56, 1, Theme.ACCENT, 1f);
        ui.outline(ctx, winX, winY, winW, winH, r, Theme.BORDER, 1f);

        Icons.draw(ctx, ui, Icons.Kind.GALLERY, winX + 10, winY + (headH - Icons.SIZE) / 2, Theme.ACCENT_HI, 1f);
        String title = I18n.t("Записи");
        int tx = winX + 10 + Icons.SIZE + 6;
        int ty = winY + (headH - ui.tr.field_2000) / 2 + 1;
        ui.textBold(ctx, title, tx, ty, Theme.TEXT, 1f);
        ui.text(ctx, recs.size() + " шт.", tx + ui.wBold(title) + 8, ty, Theme.TEXT_DIM, 1f);
        if (Recorder.isRecording())
            ui.text(ctx, "● REC", tx + ui.wBold(title) + 56, ty, Theme.DANGER, 1f);

        // While a recording is open, the three header buttons receive false as their last
        // argument.
        boolean locked = playing != null;
        if (ui.button(ctx, winX + winW - 24, winY + 4, 20, 18, "x", false, !locked))
            method_25419();
        if (ui.button(ctx, winX + winW - 24 - 70, winY + 4, 64, 18, "Папка", false, !locked))
            openFolder();
        if (ui.button(ctx, winX + winW - 24 - 70 - 90, winY + 4, 84, 18, "Скриншоты", false, !locked))
            field_22787.method_1507(new ScreenshotsScreen(parent));
    }

    private void openFolder() {
        try {
            Files.createDirectories(Recorder.dir());
            // Creates the folder first, so the URI passed to method_673 exists even before any
            // recording has been made.
            class_156.method_668().method_673(Recorder.dir().toUri());
        } catch (Exception e) {
            LOG.warn("Не удалось открыть папку записей", e);
        }
    }

    private void drawList(class_332 ctx) {
        int pad = Theme.PAD;
        int x = winX + pad;
        int y = winY + Theme.TITLE + pad;
        int w = winW - 2 * pad;
        int h = winH - Theme.TITLE - 2 * pad;

        if (recs.isEmpty()) {
            ui.textCenter(ctx, "Записей пока нет", winX + winW / 2, winY + winH / 2 - 10,
                    Theme.TEXT, 1f);
            ui.textCenter(ctx, "Начните запись клавишей F9 — файлы появятся здесь",
                    winX + winW / 2, winY + winH / 2 + 4, Theme.TEXT_DIM, 1f);
            return;
        }

        // At least one row is shown. scroll is clamped here, so the wheel and arrow keys may push
        // it out of range freely: h 300 gives 8 rows, and with 20 files scroll stays within 0..12.
        int rows = Math.max(1, h / ROW);
        scroll = class_3532.method_15340(scroll, 0, Math.max(0, recs.size() - rows));
        for (int i = 0; i < rows && scroll + i < recs.size(); i++) {
            Rec r = recs.get(scroll + i);
            // Duration is in whole seconds from frames and fps, with fps at least 1. Size is shown
            // in whole megabytes, rounded down.
            String dur = r.frames() > 0 ? fmt(r.frames() * 1000L / Math.max(1, r.fps())) : "?";
            String details = r.date() + "  ·  " + dur + "  ·  " + r.size() / 1024 / 1024 + " MB";
            if (ui.card(ctx, x, y + i * ROW, w - 8, ROW - 4, r.name(), details, ""))
                open(r);
        }
        if (recs.size() > rows) {
            // The thumb height is proportional to the visible share, with a minimum of 10: h 300
            // with 8 of 20 rows gives 120, and its top moves over the remaining 180 units as
            // scroll goes from 0 to 12.
            int th = Math.max(10, h * rows / recs.size());
            int ty = y + (h - th) * scroll / Math.max(1, recs.size() - rows);
            ui.round(ctx, x + w - 3, y, 2, h, 1, Theme.SURFACE_HI, 1f);
            ui.round(ctx, x + w - 3, ty, 2, th, 1, Theme.ACCENT, 1f);
        }
    }

    /**
     * Minutes and zero-padded seconds: 125000 ms gives 2:05. Minutes are not wrapped into hours.
     */
    private static String fmt(long ms) {
        long s = ms / 1000;
        return String.format("%d:%02d", s / 60, s % 60);
    }

    // ---------------------------------------------------------------- плеер

    private void drawPlayer(class_332 ctx) {
        // Playback advances only while the player is drawn, since updatePlayback is called from
        // here.
        updatePlayback();

        int pad = Theme.PAD;
        int ax = winX + pad;
        int ay = winY + Theme.TITLE + pad;
        int aw = winW - 2 * pad;
        // 62 units at the bottom are kept for the seek bar and buttons.
        int ah = winH - Theme.TITLE - 2 * pad - 62;

        if (failed) {
            ui.textCenter(ctx, "Не удалось открыть запись",
                    ax + aw / 2, ay + ah / 2 - 4, Theme.TEXT_DIM, 1f);
        } else if (texId == null) {
            ui.textCenter(ctx, "Загрузка…", ax + aw / 2, ay + ah / 2 - 4, Theme.TEXT_DIM, 1f);
        } else {
            // The frame is scaled to fit the area while keeping its aspect ratio. A 1280x720 frame
            // in a 600x300 area gives fit 0.4167, so it is drawn at 533x300 and centred 33 units
            // in.
            float fit = Math.min((float) aw / texW, (float) ah / texH);
            int dw = Math.round(texW * fit);
            int dh = Math.round(texH * fit);
            int dx = ax + (aw - dw) / 2;
            int dy = ay + (ah - dh) / 2;
            ui.shadow(ctx, dx, dy, dw, dh, 4, 0.8f);
            // Прямоугольник сначала, скругление поверх фоном окна.
            ctx.method_25293(class_10799.field_56883, texId,
                    dx, dy, 0, 0, dw, dh, texW, texH, texW, texH, ui.col(0xFFFFFF, 1f));
            // The corners are painted over in the window background colour so the frame looks
            // rounded.
            ui.maskCorners(ctx, dx, dy, dw, dh, 4, Theme.BG, 0.94f);
            ui.outline(ctx, dx - 1, dy - 1, dw + 2, dh + 2, 5, Theme.BORDER, 1f);
        }

        // Панель управления.
        int by = winY + winH - 56;
        int bx = winX + pad;
        int bw = winW - 2 * pad;

        // Полоса перемотки.
        double durMs = frameCount > 0 ? frameCount * 1000.0 / fps : 0;
        // Fraction of the recording played, clamped to 0..1, and 0 before the header is known.
        float frac = durMs > 0 ? (float) class_3532.method_15350(posMs / durMs, 0, 1) : 0f;
        ui.round(ctx, bx, by, bw, 6, 3, Theme.SURFACE_HI, 1f);
        if (frac > 0) ui.round(ctx, bx, by, Math.max(4, Math.round(bw * frac)), 6, 3, Theme.ACCENT, 1f);
        // While the left button is held over the bar, or up to 5 units above it, the position
        // follows the mouse. Dragging to anywhere before the last frame resumes playback.
        if (durMs > 0 && ui.mouseDown && ui.hover(bx, by - 5, bw, 16)) {
            posMs = class_3532.method_15350((ui.mx - bx) / bw, 0, 1) * durMs;
            if (posMs < durMs - 1000.0 / fps) paused = false;
        }

        int cy = winY + winH - 40;
        // The controls pass frameCount > 0 as their last argument, which ties them to whether the
        // header has loaded.
        if (ui.button(ctx, bx, cy, 74, 20, paused ? "Играть" : "Пауза", false, frameCount > 0))
            togglePause();
        if (ui.button(ctx, bx + 80, cy, 40, 20, "-5с", false, frameCount > 0)) seekBy(-5);
        if (ui.button(ctx, bx + 124, cy, 40, 20, "+5с", false, frameCount > 0)) seekBy(5);
        ui.text(ctx, fmt((long) posMs) + " / " + fmt((long) durMs) + "  ·  " + playing.name(),
                bx + 174, cy + 6, Theme.TEXT_DIM, 1f);
        // Hands the recording's URI to the same call openFolder uses; only runtime exceptions are
        // caught here.
        if (ui.button(ctx, winX + winW - pad - 120, cy, 56, 20, "Файл", false, true)) {
            try {
                class_156.method_668().method_673(playing.file().toUri());
            } catch (RuntimeException e) {
                LOG.warn("Не удалось открыть файл {}", playing.file(), e);
            }
        }
        // Back ends playback but keeps the screen open, returning to the list.
        if (ui.button(ctx, winX + winW - pad - 58, cy, 58, 20, "Назад", false, true))
            closePlayer();
    }

    /**
     * Resuming from the end, within one frame plus 1 ms of the duration, restarts from 0. With
     * 30000 ms at 20 fps, that applies when posMs is at or above 29949.
     */
    private void togglePause() {
        if (frameCount <= 0) return;
        double durMs = frameCount * 1000.0 / fps;
        if (paused && posMs >= durMs - 1000.0 / fps - 1) posMs = 0;
        paused = !paused;
    }

    // ---------------------------------------------------------------- ввод

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only button 0 sets mouseDown, which the seek bar reads. Coordinates are divided by scale
        // to match the layout units, and every click is consumed.
        if (click.method_74245() == 0) ui.mouseDown = true;
        ui.onClick(click.comp_4798() / scale, click.comp_4799() / scale, click.method_74245());
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        ui.onRelease();
        return true;
    }

    /**
     * Each wheel step either seeks 5 s, forward when vertical is positive, or moves the list one
     * row, up for positive values. The list clamps scroll when it is drawn.
     */
    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        if (playing != null) seekBy(vertical > 0 ? 5 : -5);
        else scroll -= (int) Math.signum(vertical);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Escape leaves the player first and closes the screen only from the list. While playing,
        // Space pauses or resumes and the arrow keys seek; otherwise Up and Down scroll the list.
        // Unhandled keys return false.
        int key = input.comp_4795();
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (playing != null) closePlayer(); else method_25419();
            return true;
        }
        if (playing != null) {
            if (key == GLFW.GLFW_KEY_SPACE) { togglePause(); return true; }
            if (key == GLFW.GLFW_KEY_LEFT) { seekBy(-5); return true; }
            if (key == GLFW.GLFW_KEY_RIGHT) { seekBy(5); return true; }
        } else {
            if (key == GLFW.GLFW_KEY_DOWN) { scroll++; return true; }
            if (key == GLFW.GLFW_KEY_UP) { scroll--; return true; }
        }
        return false;
    }
}
