/*
 * Shows the screenshots folder as a scrollable grid of thumbnails with a full-size viewer,
 * decoding images off the render thread. loadList reads the folder once, at construction. On each
 * frame drawGrid marks which shots lie near the view, requestThumb queues their decodes on the
 * single background thread, and the finished PNG bytes are uploaded to textures on the render
 * thread. Each Shot is shared state between the two threads: volatile fields carry the decoded
 * bytes, and epoch counters let freeShot and freeBig discard decodes that finish after their
 * texture was released. Closing fades progress down to zero, and only then does the tick switch to
 * parent.
 */
package dev.symelor.ui;

import dev.symelor.SymelorMod;
import dev.symelor.input.SymelorKeybinds;
import dev.symelor.state.SymelorConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * Gallery of the client's screenshots folder ({@code .minecraft/screenshots}).
 *
 * <p>Thumbnails are decoded and downscaled on a background thread with a plain ImageIO
 * pipeline and uploaded to GPU textures on the render thread; once the texture count grows
 * past a fixed budget, thumbnails out of view are released.
 */
public class ScreenshotsScreen extends class_437 {

    /**
     * Day.month.year hour:minute; Shot applies the system time zone before formatting.
     */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.ROOT);

    /**
     * Bounding box for grid thumbnails; decode shrinks the image to fit inside it but never
     * enlarges it.
     */
    private static final int THUMB_W = 480;
    private static final int THUMB_H = 270;
    /**
     * Bounding box for the viewer's decode, so very large screenshots are shrunk before upload.
     */
    private static final int BIG_W = 2560;
    private static final int BIG_H = 1440;

    /** GPU texture budget: once exceeded, out-of-view thumbnails are released. */
    private static final int MAX_TEXTURES = 96;
    /**
     * Target count that evictIfNeeded frees down to once MAX_TEXTURES is exceeded, so eviction
     * runs in bursts rather than on every frame.
     */
    private static final int KEEP_TEXTURES = 64;

    /** Single-threaded background decoder. */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        // One daemon thread, so decodes run one at a time in submission order and cannot keep the
        // JVM alive on exit.
        Thread t = new Thread(r, "symelor-screenshots");
        t.setDaemon(true);
        return t;
    });

    /**
     * Read and incremented only inside upload, on the render thread. It is static, so texture ids
     * keep rising across screen instances instead of restarting at zero.
     */
    private static int textureCounter;

    /**
     * NEW means a request is allowed, LOADING means a decode is queued or its bytes await upload,
     * READY means a texture exists, and FAILED is sticky because the free methods never reset it.
     */
    private enum State { NEW, LOADING, READY, FAILED }

    /** One GPU-resident texture. */
    private static final class Tex {
        class_2960 id;
        int w;
        int h;
    }

    /** Loading state of one screenshot. {@code epoch} invalidates in-flight decodes after eviction. */
    private static final class Shot {
        final Path file;
        final String name;
        final String date;
        final long modified;

        /**
         * Set to LOADING by requestThumb and to READY or FAILED by drawGrid after upload; the
         * decoder writes it only when its captured epoch still matches.
         */
        volatile State state = State.NEW;
        /**
         * Bumped by freeShot; a decode that captured an older value drops its result.
         */
        volatile int epoch;
        volatile int bigEpoch;

        // Decoder hand-off.
        volatile boolean wanted;
        /**
         * The decoder writes this after pw and ph. A volatile read that sees non-null bytes
         * therefore also sees their matching size.
         */
        volatile byte[] pending;
        volatile int pw, ph;

        /**
         * Touched only on the render thread, which is why it needs no volatile.
         */
        Tex thumb;

        volatile State bigState = State.NEW;
        volatile byte[] bigPending;
        volatile int bw, bh;
        Tex big;

        /**
         * Hover animation value between 0 and 1, eased toward its target each frame.
         */
        float hover;

        /**
         * The file's modification time is formatted once here and reused for sorting and every
         * frame's label.
         */
        Shot(Path file, long modified) {
            this.file = file;
            this.modified = modified;
            this.name = file.getFileName().toString();
            this.date = DATE.format(Instant.ofEpochMilli(modified).atZone(ZoneId.systemDefault()));
        }
    }

    /**
     * Both drawn behind this screen and switched back to on close; render skips drawing it when
     * null.
     */
    private final class_437 parent;
    private final Ui ui = new Ui();

    private final List<Shot> shots = new ArrayList<>();

    private boolean closing;
    /**
     * Stays false until a tick sees the screenshots key released. A key still held from opening
     * the screen therefore cannot close it at once.
     */
    private boolean armed;
    /**
     * Open/close animation value, from 0 (hidden) to 1 (shown); closing drives it back to 0.
     */
    private float progress;
    private float dt = 1 / 60f;
    private long lastNs = System.nanoTime();

    /**
     * Layout works in virtual units of screen pixels divided by scale, and the mouse input
     * handlers divide by the same value.
     */
    private float scale = 1f;
    private int winX, winY, winW, winH;
    private int gridX, gridY, gridW, gridH;
    /**
     * Input moves scrollTarget; drawGrid clamps it and eases scroll toward it.
     */
    private float scroll, scrollTarget;
    private int contentH;

    /** Index of the open full-size viewer, or -1 when showing the grid. */
    private int viewer = -1;
    private float viewAnim;

    /**
     * Lists the folder synchronously, so the grid's order and size are fixed for the life of this
     * screen.
     */
    public ScreenshotsScreen(class_437 parent) {
        super(class_2561.method_43470("Symelor screenshots"));
        this.parent = parent;
        loadList();
    }

    /**
     * A missing folder or a failed listing leaves the list empty; files whose time cannot be read
     * are skipped. The result is sorted newest first by modification time.
     */
    private void loadList() {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
        List<Shot> found = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> stream = Files.list(dir)) {
                stream.filter(Files::isRegularFile)
                        .filter(ScreenshotsScreen::isImage)
                        .forEach(p -> {
                            try {
                                found.add(new Shot(p, Files.getLastModifiedTime(p).toMillis()));
                            } catch (IOException ignored) {
                                // Skip files we cannot stat.
                            }
                        });
            } catch (IOException e) {
                SymelorMod.LOGGER.warn("Не удалось прочитать папку скриншотов", e);
            }
        }
        found.sort(Comparator.comparingLong((Shot s) -> s.modified).reversed());
        shots.addAll(found);
    }

    private static boolean isImage(Path p) {
        // The Locale.ROOT lowercase makes the check case-insensitive, so "SHOT.PNG" matches.
        String n = p.getFileName().toString().toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg");
    }

    // ----------------------------------------------------------- decoding

    /**
     * Decodes {@code file} into a PNG no larger than {@code maxW x maxH}, preserving the
     * aspect ratio.
     *
     * @param outSize filled with the resulting {@code {width, height}}.
     */
    private static byte[] decode(Path file, int maxW, int maxH, int[] outSize) throws IOException {
        // ImageIO returns null when no registered reader accepts the file, and that case is turned
        // into an IOException so callers handle one failure path.
        BufferedImage src = ImageIO.read(file.toFile());
        if (src == null) throw new IOException("unsupported image");

        final int sw = src.getWidth();
        final int sh = src.getHeight();
        // Scale factor capped at 1, so images are only shrunk. For 1920x1080 into 480x270 the
        // ratio is min(1, 0.25, 0.25) = 0.25, which gives 480x270; a 320x180 image keeps ratio 1.
        final double ratio = Math.min(1.0, Math.min((double) maxW / sw, (double) maxH / sh));
        // The floor of 1 matters for extreme shapes. A 1x4000 image into 480x270 gives ratio
        // 0.0675, and its width rounds to 0 before being raised to 1.
        final int tw = Math.max(1, (int) Math.round(sw * ratio));
        final int th = Math.max(1, (int) Math.round(sh * ratio));

        final BufferedImage dst = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);

        // Area-average (box) downscaling, reading one full source row at a time.
        final int[] xs = new int[tw + 1];
        final int[] ys = new int[th + 1];
        // Source column boundaries of each target pixel: pixel i covers columns xs[i] up to
        // xs[i+1]. At 1920 to 480, xs[i] = 4i, so each output pixel averages a 4x4 block.
        for (int i = 0; i <= tw; i++) xs[i] = (int) Math.min(sw, Math.floor((double) i * sw / tw));
        for (int i = 0; i <= th; i++) ys[i] = (int) Math.min(sh, Math.floor((double) i * sh / th));
        final int[] row = new int[sw];
        final long[] sr = new long[tw];
        final long[] sg = new long[tw];
        final long[] sb = new long[tw];
        for (int ty = 0; ty < th; ty++) {
            // The clamps give every target pixel at least one source row and column, so the
            // divisor below is never zero.
            int y0 = Math.min(ys[ty], sh - 1);
            int y1 = Math.max(ys[ty + 1], y0 + 1);
            Arrays.fill(sr, 0L);
            Arrays.fill(sg, 0L);
            Arrays.fill(sb, 0L);
            for (int yy = y0; yy < y1 && yy < sh; yy++) {
                // Pulls the whole row once into the reused buffer and adds it to every target
                // column's sums before moving to the next row.
                src.getRGB(0, yy, sw, 1, row, 0, sw);
                for (int tx = 0; tx < tw; tx++) {
                    int x0 = Math.min(xs[tx], sw - 1);
                    int x1 = Math.max(xs[tx + 1], x0 + 1);
                    for (int xx = x0; xx < x1 && xx < sw; xx++) {
                        int px = row[xx];
                        sr[tx] += (px >> 16) & 0xff;
                        sg[tx] += (px >> 8) & 0xff;
                        sb[tx] += px & 0xff;
                    }
                }
            }
            // Rows actually summed for this target row, recomputed with the same clamps as the
            // loop so the average divides by exactly what was added.
            int rows = Math.max(1, Math.min(y1, sh) - y0);
            for (int tx = 0; tx < tw; tx++) {
                int x0 = Math.min(xs[tx], sw - 1);
                int x1 = Math.min(Math.max(xs[tx + 1], x0 + 1), sw);
                // Long sums and a long count keep wide boxes from overflowing before the integer
                // average, which truncates.
                long count = (long) Math.max(1, x1 - x0) * rows;
                // Alpha is forced opaque and source alpha is discarded; only red, green and blue
                // are averaged.
                dst.setRGB(tx, ty, 0xFF000000
                        | (int) (sr[tx] / count) << 16
                        | (int) (sg[tx] / count) << 8
                        | (int) (sb[tx] / count));
            }
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encodes to PNG bytes because upload rebuilds the image on the render thread from a
        // byte stream.
        ImageIO.write(dst, "png", bos);
        // The size is written only after encoding succeeds, so a throw leaves outSize untouched.
        outSize[0] = tw;
        outSize[1] = th;
        return bos.toByteArray();
    }

    private void requestThumb(Shot s) {
        // Only a NEW shot is queued. With a decode in flight, a texture present or a previous
        // failure, the call does nothing, and since FAILED is never reset a broken file is not
        // retried.
        if (s.state != State.NEW) return;
        s.state = State.LOADING;
        int ep = s.epoch;
        POOL.execute(() -> {
            // The task may run long after queuing, once the cell has scrolled away or the screen
            // is closing. It then skips the decode and returns the shot to NEW so a later frame
            // can queue it again.
            if (!s.wanted || closing) {
                // The epoch check stops this from overwriting a state that freeShot already reset.
                if (ep == s.epoch) s.state = State.NEW;
                return;
            }
            try {
                int[] size = new int[2];
                byte[] png = decode(s.file, THUMB_W, THUMB_H, size);
                if (ep != s.epoch) return; // evicted while decoding
                s.pw = size[0];
                s.ph = size[1];
                s.pending = png;
            } catch (Throwable t) {
                SymelorMod.LOGGER.debug("Не удалось прочитать скриншот {}", s.file, t);
                if (ep == s.epoch) s.state = State.FAILED;
            }
        });
    }

    /**
     * Unlike requestThumb there is no wanted check here: the viewer asked for this image
     * explicitly, so the decode always runs.
     */
    private void requestBig(Shot s) {
        if (s.bigState != State.NEW) return;
        s.bigState = State.LOADING;
        int ep = s.bigEpoch;
        POOL.execute(() -> {
            try {
                int[] size = new int[2];
                byte[] png = decode(s.file, BIG_W, BIG_H, size);
                // A stale result after freeBig, or after stepping away, is dropped so it cannot be
                // uploaded under the wrong viewer.
                if (ep != s.bigEpoch) return;
                s.bw = size[0];
                s.bh = size[1];
                s.bigPending = png;
            } catch (Throwable t) {
                SymelorMod.LOGGER.debug("Не удалось прочитать скриншот {}", s.file, t);
                if (ep == s.bigEpoch) s.bigState = State.FAILED;
            }
        });
    }

    /**
     * Creates (and uploads) a texture from a finished PNG. Render thread only.
     * <p>
     * The {@code NativeImageBackedTexture} constructor differs between game versions, so it
     * is resolved by signature through reflection.
     */
    private Tex upload(byte[] png, int w, int h) {
        try {
            // Rebuilds the image from the PNG bytes that decode produced.
            class_1011 img = class_1011.method_4309(new ByteArrayInputStream(png));
            String name = "symelor_shot_" + textureCounter;
            class_1043 tex = null;
            // Only public constructors with exactly two parameters, the second being the image,
            // are considered. A String first parameter gets the name directly; a Supplier gets a
            // lambda returning it.
            for (Constructor<?> k : class_1043.class.getConstructors()) {
                Class<?>[] types = k.getParameterTypes();
                if (types.length != 2 || types[1] != class_1011.class) continue;
                if (types[0] == String.class) {
                    tex = (class_1043) k.newInstance(name, img);
                } else if (types[0] == Supplier.class) {
                    Supplier<String> sup = () -> name;
                    tex = (class_1043) k.newInstance(sup, img);
                }
                if (tex != null) break;
            }
            // Reached only when no two-argument form matched.
            if (tex == null) {
                // Fall back to any single-argument constructor taking the image.
                for (Constructor<?> k : class_1043.class.getConstructors()) {
                    if (k.getParameterCount() != 1 || k.getParameterTypes()[0] != class_1011.class) continue;
                    tex = (class_1043) k.newInstance(img);
                    break;
                }
            }
            if (tex == null) {
                throw new IllegalStateException("NativeImageBackedTexture: подходящий конструктор не найден");
            }
            // Invoked only when a public no-argument upload method exists; otherwise nothing
            // further is called.
            try {
                class_1043.class.getMethod("upload").invoke(tex);
            } catch (ReflectiveOperationException ignored) {
                // No public upload method; the texture is used as constructed.
            }
            // The counter is incremented only here, after a texture object exists, so the debug
            // name and the id carry the same number.
            class_2960 id = class_2960.method_60655("symelor", "shots/" + (textureCounter++));
            // Registers the texture under the new id; release later unregisters it with the same
            // id.
            this.field_22787.method_1531().method_4616(id, tex);
            Tex t = new Tex();
            t.id = id;
            t.w = w;
            t.h = h;
            return t;
        } catch (Throwable t) {
            SymelorMod.LOGGER.warn("Не удалось создать текстуру скриншота", t);
            return null;
        }
    }

    /** Frees one GPU texture. Render thread only. */
    private void release(Tex t) {
        if (t == null) return;
        try {
            this.field_22787.method_1531().method_4615(t.id);
        } catch (Throwable ignored) {
            // Failures to free are ignored.
        }
    }

    private void freeShot(Shot s) {
        // The increment must come before the fields are cleared, so a decode that completes
        // afterwards sees the mismatch and discards its bytes.
        s.epoch++; // invalidate any in-flight decode of this file
        release(s.thumb);
        s.thumb = null;
        s.pending = null;
        // Resetting to NEW makes the thumbnail eligible for decoding again once it comes back into
        // view; FAILED is left alone so broken files stay marked.
        if (s.state != State.FAILED) s.state = State.NEW;
    }

    private void freeBig(Shot s) {
        s.bigEpoch++;
        release(s.big);
        s.big = null;
        s.bigPending = null;
        if (s.bigState != State.FAILED) s.bigState = State.NEW;
    }

    // ---------------------------------------------------------------- screen

    @Override
    public boolean method_25421() {
        // Pausing follows the config flag rather than a fixed value.
        return SymelorConfig.get().pauseSingleplayer;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws no vanilla background.
    }

    @Override
    public void method_25419() {
        // The sound plays only on the first call, so repeated close requests during the fade stay
        // silent.
        if (!closing) this.ui.play(Ui.Snd.CLOSE);
        closing = true;
        // With animations off there is no fade to wait for, so the switch to parent happens right
        // away instead of in the tick.
        if (!SymelorConfig.get().animations) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25432() {
        // Setting closing first makes queued thumbnail tasks bail out before decoding; then every
        // texture and pending buffer is dropped.
        closing = true;
        for (Shot s : shots) {
            freeShot(s);
            freeBig(s);
        }
    }

    @Override
    public void method_25393() {
        if (!armed && !SymelorKeybinds.isScreenshotsDown(this.field_22787)) {
            armed = true;
        }
        // Completes a close once the fade has reached zero; render is what moves progress toward
        // zero.
        if (closing && progress <= 0f) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        SymelorConfig cfg = SymelorConfig.get();
        long now = System.nanoTime();
        // Frame time is capped at 0.1 s so a stall does not make animations jump.
        dt = Math.min((now - lastNs) / 1_000_000_000f, 0.1f);
        lastNs = now;

        float target = closing ? 0f : 1f;
        if (!cfg.animations) {
            progress = target;
        } else {
            // Progress moves 1/0.18 per second, so a full fade lasts about 0.18 s; at 60 fps each
            // step is about 0.093, roughly 11 frames.
            float spd = dt / 0.18f;
            progress = progress < target
                    ? Math.min(target, progress + spd)
                    : Math.max(target, progress - spd);
        }
        // Smoothstep easing, for example progress 0.25 gives 0.156 and 0.5 gives 0.5.
        float eased = progress * progress * (3f - 2f * progress);

        // The parent is drawn with the mouse far off-screen so it shows no hover effects behind
        // the overlay.
        if (parent != null) parent.method_25394(ctx, -1000, -1000, delta);
        // Black backdrop whose alpha rises with eased, up to 170 of 255.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, (int) (eased * 170) << 24);

        // The configured scale is lowered when the window is smaller than Theme's minimum size,
        // and never goes below 0.3.
        scale = Math.max(0.3f, Math.min(cfg.scale,
                Math.min(this.field_22789 / (float) Theme.MIN_W, this.field_22790 / (float) Theme.MIN_H)));
        int vw = Math.round(this.field_22789 / scale);
        int vh = Math.round(this.field_22790 / scale);
        this.ui.begin(mouseX / scale, mouseY / scale, eased, cfg.opacity, dt);

        viewAnim = this.ui.smooth(viewAnim, viewer >= 0 ? 1f : 0f, 16f);

        // The window is at most 700x420 virtual units and keeps a 20-unit margin on each side;
        // while opening it slides up from 12 units below center.
        winW = Math.min(700, vw - 40);
        winH = Math.min(420, vh - 40);
        winX = (vw - winW) / 2;
        winY = (vh - winH) / 2 + Math.round((1f - eased) * 12f);

        Matrix3x2fStack matrix = ctx.method_51448();
        matrix.pushMatrix();
        matrix.scale(scale, scale);

        // Scales the window from 94% to 100% around its center as it opens. The two pushes here
        // must be matched by the two pops after drawing.
        float pop = 0.94f + 0.06f * eased;
        float cx = winX + winW / 2f;
        float cy = winY + winH / 2f;
        matrix.pushMatrix();
        matrix.translate(cx, cy);
        matrix.scale(pop, pop);
        matrix.translate(-cx, -cy);

        drawWindow(ctx);
        drawGrid(ctx);
        if (viewer >= 0) drawViewer(ctx);

        matrix.popMatrix();
        matrix.popMatrix();

        this.ui.endFrame();
    }

    // ------------------------------------------------------------ window chrome

    private void drawWindow(class_332 ctx) {
        final int r = 10;
        final int titleH = Theme.TITLE;
        this.ui.shadow(ctx, winX, winY, winW, winH, r, 0.7f);
        this.ui.round(ctx, winX, winY, winW, winH, r, Theme.BG, this.ui.opacity);
        this.ui.roundRect(ctx, winX + 1, winY + 1, winW - 2, titleH - 1,
                r - 1, r - 1, 0, 0, Theme.HEADER_BG, 1f);
        this.ui.rect(ctx, winX + 1, winY + titleH - 1, winW - 2, 1, Theme.BORDER, 1f);
        this.ui.rect(ctx, winX + r, winY + titleH - 1, 56, 1, Theme.ACCENT, 1f);
        this.ui.outline(ctx, winX, winY, winW, winH, r, Theme.BORDER, 1f);

        Icons.draw(ctx, this.ui, Icons.Kind.GALLERY, winX + r, winY + 7, Theme.ACCENT_HI, 1f);
        String title = I18n.t("Скриншоты");
        int tx = winX + r + Icons.SIZE + 6;
        int ty = winY + (titleH - this.ui.tr.field_2000) / 2 + 1;
        this.ui.textBold(ctx, title, tx, ty, Theme.TEXT, 1f);
        this.ui.text(ctx, shots.size() + " шт.", tx + this.ui.wBold(title) + 8, ty, Theme.TEXT_DIM, 1f);

        // The title-bar buttons are disabled while the viewer is open, so only the viewer's
        // controls react.
        boolean locked = viewer >= 0;
        int rx = winX + winW - 24;
        if (this.ui.button(ctx, rx, winY + 4, 20, 18, "x", false, !locked)) method_25419();
        rx -= 70;
        if (this.ui.button(ctx, rx, winY + 4, 64, 18, "Папка", false, !locked)) openFolder();
        rx -= 70;
        if (this.ui.button(ctx, rx, winY + 4, 64, 18, "Записи", false, !locked)) {
            this.field_22787.method_1507(new RecordingsScreen(parent));
        }
    }

    private void openFolder() {
        try {
            Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
            // Creating the folder first means the open request also works before any screenshot
            // has been taken.
            Files.createDirectories(dir);
            class_156.method_668().method_673(dir.toUri());
        } catch (Exception e) {
            SymelorMod.LOGGER.warn("Не удалось открыть папку скриншотов", e);
        }
    }

    // ----------------------------------------------------------------- grid

    private void drawGrid(class_332 ctx) {
        final int pad = Theme.PAD;
        final int gap = 8;
        final int labelH = 16;

        gridX = winX + pad;
        gridY = winY + Theme.TITLE + pad;
        gridW = winW - pad * 2 - 6;
        gridH = winH - Theme.TITLE - pad * 2;

        if (shots.isEmpty()) {
            this.ui.textCenter(ctx, "Папка screenshots пуста", winX + winW / 2, winY + winH / 2 - 10,
                    Theme.TEXT, 1f);
            this.ui.textCenter(ctx, "Сделайте скриншот на F2 — он появится здесь",
                    winX + winW / 2, winY + winH / 2 + 4, Theme.TEXT_DIM, 1f);
            return;
        }

        // Columns are at least 150 units wide with an 8-unit gap. For gridW 640: 648/158 = 4
        // columns, cw = (640-24)/4 = 154, th = 86 and ch = 110.
        int cols = Math.max(1, (gridW + gap) / (150 + gap));
        int cw = (gridW - gap * (cols - 1)) / cols;
        int th = cw * 9 / 16;
        int ch = th + labelH + 8;

        int rows = (shots.size() + cols - 1) / cols;
        // Total height without the trailing gap. For 10 shots in 4 columns: 3 rows, 3*118-8 = 346.
        contentH = rows * (ch + gap) - gap;
        float max = Math.max(0, contentH - gridH);
        // The target is clamped every frame, which is what keeps the unclamped key and wheel
        // changes in range.
        scrollTarget = Math.max(0, Math.min(max, scrollTarget));
        scroll = this.ui.smooth(scroll, scrollTarget, 20f);
        scroll = Math.max(0, Math.min(max, scroll));
        int off = Math.round(scroll);

        // wanted is rebuilt from scratch each frame; the decoder and evictIfNeeded both rely on it
        // matching the current view.
        for (Shot s : shots) s.wanted = false;
        int uploads = 0;
        boolean blocked = viewer >= 0;

        // Clips both drawing and Ui hit-testing to the grid area, so partly visible cells cannot
        // be clicked outside it.
        ctx.method_44379(gridX - 2, gridY, gridX + gridW + 2, gridY + gridH);
        this.ui.setClip(gridY, gridY + gridH);

        for (int i = 0; i < shots.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int x = gridX + col * (cw + gap);
            int y = gridY + row * (ch + gap) - off;

            // Far outside the view: skip entirely.
            if (y + ch < gridY - 40 || y > gridY + gridH + 40) continue;

            Shot s = shots.get(i);
            // Cells up to 40 units beyond the edges are marked and queued, so thumbnails are often
            // ready by the time they scroll in.
            s.wanted = true;
            requestThumb(s);

            // Upload at most two finished decodes per frame.
            if (s.pending != null && uploads < 2) {
                byte[] png = s.pending;
                s.pending = null;
                s.thumb = upload(png, s.pw, s.ph);
                s.state = s.thumb != null ? State.READY : State.FAILED;
                uploads++;
            }

            // Near the view but not inside it: decoded, not drawn.
            if (y + ch < gridY || y > gridY + gridH) continue;

            boolean hov = !blocked && this.ui.hover(x, y, cw, ch);
            s.hover = this.ui.smooth(s.hover, hov ? 1f : 0f, 16f);
            int bg = Ui.mix(Theme.SURFACE, Theme.SURFACE_HI, s.hover);
            this.ui.round(ctx, x, y, cw, ch, 8, bg, 1f);
            this.ui.outline(ctx, x, y, cw, ch, 8, Ui.mix(Theme.BORDER, Theme.ACCENT, s.hover), 1f);

            int ix = x + 4;
            int iy = y + 4;
            int iw = cw - 8;
            int ih = th - 4;
            this.ui.round(ctx, ix, iy, iw, ih, 5, Theme.BG, 1f);

            if (s.thumb != null) {
                drawFitted(ctx, s.thumb, ix, iy, iw, ih);
                this.ui.maskCorners(ctx, ix, iy, iw, ih, 5, bg, 1f);
            } else if (s.state == State.FAILED) {
                this.ui.textCenter(ctx, "?", ix + iw / 2, iy + ih / 2 - 4, Theme.TEXT_DIM, 1f);
            } else {
                // Indeterminate "loading" bar.
                int bw = iw / 3;
                // The bar sweeps across the cell over time, and the i*37 offset puts neighbouring
                // cells out of step; it is then clipped to the cell's width.
                int bx = ix + (int) ((System.currentTimeMillis() / 6 + i * 37) % (iw + bw)) - bw;
                int l = Math.max(ix, bx);
                int r = Math.min(ix + iw, bx + bw);
                if (r > l) this.ui.round(ctx, l, iy + ih / 2 - 1, r - l, 2, 1, Theme.SURFACE_HI, 1f);
            }

            int ty = y + th + 5;
            this.ui.text(ctx, this.ui.trim(s.date, cw - 10), x + 6, ty, Theme.TEXT_DIM, 1f);

            if (!blocked && this.ui.consume(x, y, cw, ch, Ui.Snd.CLICK)) {
                openViewer(i);
            }
        }

        this.ui.clearClip();
        ctx.method_44380();
        // Runs after the loop so the wanted flags reflect this frame's view.
        evictIfNeeded();

        if (max > 0) {
            // Thumb length is proportional to the visible fraction with a 14-unit minimum; gridH
            // 300 and contentH 600 give 150.
            int sbH = Math.max(14, (int) (gridH * ((float) gridH / contentH)));
            int sbY = gridY + (int) ((gridH - sbH) * (scroll / max));
            this.ui.round(ctx, gridX + gridW + 3, gridY, 3, gridH, 1, Theme.SURFACE_HI, 1f);
            this.ui.round(ctx, gridX + gridW + 3, sbY, 3, sbH, 1, Theme.ACCENT, 1f);
        }
    }

    /** Draws {@code t} aspect-fit and centered into the rectangle. */
    private void drawFitted(class_332 ctx, Tex t, int x, int y, int w, int h) {
        // The same scale is used for both axes and the image may be enlarged; the leftover space
        // is split equally on both sides.
        float fit = Math.min(w / (float) t.w, h / (float) t.h);
        int dw = Math.round(t.w * fit);
        int dh = Math.round(t.h * fit);
        int dx = x + (w - dw) / 2;
        int dy = y + (h - dh) / 2;
        ctx.method_25293(class_10799.field_56883, t.id, dx, dy, 0f, 0f, dw, dh,
                t.w, t.h, t.w, t.h, this.ui.col(0xFFFFFF, 1f));
    }

    /** Keeps the texture count bounded, releasing thumbnails that are out of view. */
    private void evictIfNeeded() {
        int count = 0;
        // Counts only thumbnails; the viewer's big texture is not part of this budget.
        for (Shot s : shots) if (s.thumb != null) count++;
        if (count <= MAX_TEXTURES) return;
        // Frees in list order, which is newest first, and skips anything wanted. If too few shots
        // qualify, the count can stay above KEEP_TEXTURES until a later frame.
        for (Shot s : shots) {
            if (count <= KEEP_TEXTURES) break;
            if (s.wanted || s.thumb == null) continue;
            freeShot(s);
            count--;
        }
    }

    // -------------------------------------------------------------- viewer

    private void openViewer(int i) {
        viewer = i;
        this.ui.play(Ui.Snd.OPEN);
        requestBig(shots.get(i));
    }

    private void closeViewer() {
        if (viewer >= 0) freeBig(shots.get(viewer));
        viewer = -1;
    }

    private void stepViewer(int delta) {
        if (viewer < 0 || shots.isEmpty()) return;
        freeBig(shots.get(viewer));
        // floorMod wraps both ways: with 10 shots, stepping -1 from 0 gives 9.
        viewer = Math.floorMod(viewer + delta, shots.size());
        this.ui.play(Ui.Snd.TAB);
        requestBig(shots.get(viewer));
    }

    private void drawViewer(class_332 ctx) {
        Shot s = shots.get(viewer);
        float savedAlpha = this.ui.alpha;
        // Multiplies the global alpha by the viewer's fade-in and restores it at the end, so grid
        // drawing on later frames is unaffected.
        this.ui.alpha = savedAlpha * viewAnim;

        // Upload the full-size texture as soon as its decode arrives.
        if (s.bigPending != null) {
            byte[] png = s.bigPending;
            s.bigPending = null;
            s.big = upload(png, s.bw, s.bh);
            s.bigState = s.big != null ? State.READY : State.FAILED;
        }

        // Dim the whole window interior behind the viewer.
        this.ui.round(ctx, winX + 1, winY + 1, winW - 2, winH - 2, 9, 0x05070B, 0.94f);

        int pad = 14;
        int top = winY + 34;
        int bottom = winY + winH - 34;
        int ax = winX + pad + 26;
        int ay = top;
        int aw = winW - pad * 2 - 52;
        int ah = bottom - top;

        // The thumbnail stands in until the big decode has been uploaded.
        Tex t = s.big != null ? s.big : s.thumb;
        if (t != null) {
            float fit = Math.min(aw / (float) t.w, ah / (float) t.h);
            int dw = Math.round(t.w * fit);
            int dh = Math.round(t.h * fit);
            int dx = ax + (aw - dw) / 2;
            int dy = ay + (ah - dh) / 2;
            this.ui.shadow(ctx, dx, dy, dw, dh, 4, 0.8f);
            ctx.method_25293(class_10799.field_56883, t.id, dx, dy, 0f, 0f, dw, dh,
                    t.w, t.h, t.w, t.h, this.ui.col(0xFFFFFF, 1f));
            this.ui.maskCorners(ctx, dx, dy, dw, dh, 4, 0x05070B, 0.94f);
            this.ui.outline(ctx, dx - 1, dy - 1, dw + 2, dh + 2, 5, Theme.BORDER, 1f);
        } else if (s.bigState == State.FAILED) {
            this.ui.textCenter(ctx, "Не удалось открыть изображение", ax + aw / 2, ay + ah / 2 - 4,
                    Theme.TEXT_DIM, 1f);
        } else {
            this.ui.textCenter(ctx, "Загрузка…", ax + aw / 2, ay + ah / 2 - 4, Theme.TEXT_DIM, 1f);
        }

        // Footer bar.
        String cap = (viewer + 1) + " / " + shots.size() + "  ·  " + s.name + "  ·  " + s.date;
        this.ui.text(ctx, this.ui.trim(cap, winW - pad * 2 - 180), winX + pad, winY + winH - 22, Theme.TEXT_DIM, 1f);
        if (this.ui.button(ctx, winX + winW - pad - 120, winY + winH - 28, 56, 20, "Файл", false, true)) {
            try {
                class_156.method_668().method_673(s.file.toUri());
            } catch (RuntimeException e) {
                SymelorMod.LOGGER.warn("Не удалось открыть файл {}", s.file, e);
            }
        }
        if (this.ui.button(ctx, winX + winW - pad - 58, winY + winH - 28, 58, 20, "Назад", false, true)) {
            closeViewer();
        }

        // Prev/next arrows.
        if (shots.size() > 1) {
            if (this.ui.button(ctx, winX + pad, ay + ah / 2 - 14, 22, 28, "<", false, true)) stepViewer(-1);
            if (this.ui.button(ctx, winX + winW - pad - 22, ay + ah / 2 - 14, 22, 28, ">", false, true)) stepViewer(1);
        }

        // Click on the empty backdrop closes the viewer.
        if (this.ui.consume(winX, winY, winW, winH, null)) {
            closeViewer();
        }

        this.ui.alpha = savedAlpha;
    }

    // ----------------------------------------------------------------- input

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the primary button sets mouseDown; every click is forwarded in virtual coordinates
        // and consumed.
        if (click.method_74245() == 0) this.ui.mouseDown = true;
        this.ui.onClick(click.comp_4798() / scale, click.comp_4799() / scale, click.method_74245());
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        return true;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        this.ui.onRelease();
        return true;
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        if (viewer >= 0) {
            // Wheel up steps to the previous image while the viewer is open; a sideways-only
            // scroll steps nowhere.
            if (vertical != 0) stepViewer(vertical > 0 ? -1 : 1);
            return true;
        }
        // Each wheel notch moves 46 units; positive vertical values, meaning wheel up, scroll
        // toward the top.
        scrollTarget -= (float) vertical * 46;
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();

        // Escape closes the viewer first and the whole screen only when the grid is showing.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (viewer >= 0) closeViewer();
            else method_25419();
            return true;
        }
        // The screenshots key toggles the screen closed, but only once armed.
        if (armed && key == SymelorKeybinds.screenshotsCode()) {
            SymelorKeybinds.latchScreenshots();
            method_25419();
            return true;
        }

        if (viewer >= 0) {
            if (key == GLFW.GLFW_KEY_LEFT) { stepViewer(-1); return true; }
            if (key == GLFW.GLFW_KEY_RIGHT) { stepViewer(1); return true; }
        } else {
            if (key == GLFW.GLFW_KEY_DOWN) { scrollTarget += 60; return true; }
            if (key == GLFW.GLFW_KEY_UP) { scrollTarget -= 60; return true; }
            if (key == GLFW.GLFW_KEY_PAGE_DOWN) { scrollTarget += gridH; return true; }
            if (key == GLFW.GLFW_KEY_PAGE_UP) { scrollTarget -= gridH; return true; }
            if (key == GLFW.GLFW_KEY_HOME) { scrollTarget = 0; return true; }
            // contentH is larger than the maximum scroll; drawGrid clamps it down to the real end
            // on the next frame.
            if (key == GLFW.GLFW_KEY_END) { scrollTarget = contentH; return true; }
        }
        return false;
    }
}
