/*
 * Draws a settings tab with a list of three sub-pages on the left and a clipped, scrollable column
 * of rows on the right, and writes each change straight into the shared SymelorConfig and marks it
 * dirty. Each frame, render handles the page list, clamps the scroll, then runs one page method.
 * That method moves the shared cursor y down through the row helpers, and the distance it moved is
 * stored as that page's content height. The next frame reads this height to set the scroll range
 * and the scrollbar. mouseScrolled reads the height and view bounds kept by the last render.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;
import dev.symelor.visual.SkyImage;
import dev.symelor.visual.VisualEffects;

import java.awt.HeadlessException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_332;

/**
 * Visual tab: sky, fog, hands, rain and HUD toggles, the view area (aspect ratio, view model,
 * swing) and the target ESP, on three sub-pages picked from a list on the left.
 */
public final class VisualsPanel extends Panel {

    /**
     * The order must match the switch in render: index 0 goes to effects, 1 to viewArea, and any
     * other index to targetEsp. contentH is sized from this array.
     */
    private static final String[] PAGES = {"Эффекты", "View Area", "Target ESP"};
    private static final int NAV_W = 92;     // sub-page list width
    private static final int NAV_PITCH = 26; // sub-page list row pitch

    /**
     * Buttons show PRESET_LABELS, but the config stores PRESET_NAMES (the enum names), which
     * Preset.of resolves back to a preset.
     */
    private static final VisualEffects.Preset[] PRESETS = VisualEffects.Preset.values();
    private static final String[] PRESET_LABELS = new String[PRESETS.length];
    private static final String[] PRESET_NAMES = new String[PRESETS.length];
    static {
        for (int i = 0; i < PRESETS.length; i++) {
            PRESET_LABELS[i] = PRESETS[i].label;
            PRESET_NAMES[i] = PRESETS[i].name();
        }
    }
    /**
     * The same strings serve as button labels and stored values.
     */
    private static final String[] SKY_MODES = {SkyImage.STRETCH, SkyImage.TILE};
    private static final String[] ESP_STYLES = {"ORBIT", "CORE"};
    /**
     * Stored swing names are the ones applySwingArm switches on; MODE_1 has no case there and
     * takes its default rotation about X.
     */
    private static final String[] SWING_MODES = {"MODE_1", "MODE_2", "MODE_3", "MODE_4", "MODE_5"};
    private static final String[] SWING_LABELS = {"1", "2", "3", "4", "5"};

    /**
     * Changed only by clicking a different page in the list, which also resets scrollY.
     */
    private int page;
    /**
     * Pixels scrolled down, clamped to 0 through content height minus view height, both here and
     * in mouseScrolled.
     */
    private double scrollY;
    /** Content height of each sub-page, measured while it is drawn; used for scrolling. */
    private final int[] contentH = new int[PAGES.length];
    /**
     * Kept from the last render so mouseScrolled can work out the view height.
     */
    private int viewTop, viewBottom;   // visible content area
    /** Layout cursor of the current frame: column x, width, and the next row's y. */
    private int cx, cw, y;
    /** Last sky-image failure, shown under the button until the next pick. */
    private String skyMsg;

    /** A float setting's setter. */
    private interface FloatSet { void set(float v); }

    public VisualsPanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    @Override
    public void render(class_332 g, int x, int top, int w, int h) {
        SymelorConfig cfg = SymelorConfig.get();
        for (int i = 0; i < PAGES.length; i++) {
            // The i != page test stops a click on the current page from resetting its scroll.
            if (ui.navItem(g, x, top + i * NAV_PITCH, NAV_W, 22, PAGES[i], i == page) && i != page) {
                page = i;
                scrollY = 0;
            }
        }

        cx = x + NAV_W + 12;
        // For example, w = 400 gives cw = 400 - 92 - 12 - 6 = 290, with the column starting 104 px
        // right of x.
        cw = w - NAV_W - 12 - 6;   // room for the scrollbar on the right
        // Uses the height measured on the previous frame. A page that has not yet been drawn has
        // height 0, so its scroll clamps to 0.
        int maxScroll = Math.max(0, contentH[page] - h);
        scrollY = Math.max(0, Math.min(maxScroll, scrollY));
        // Starting scrollY pixels above top puts scrolled-off rows above the view, where the clip
        // hides them.
        y = top - (int) scrollY;
        int start = y;
        viewTop = top;
        viewBottom = top + h;
        // Opens a clip 4 px wider than the column on each side, paired with method_44380 below.
        // The Ui helper gets the same vertical bounds.
        g.method_44379(cx - 4, viewTop, cx + cw + 4, viewBottom);
        ui.setClip(viewTop, viewBottom);
        // Each sub-page animates in its own slots, so switching pages never hands one page's
        // hover/knob state to another's widgets.
        ui.variant(page);
        switch (page) {
            case 0 -> effects(g, cfg);
            case 1 -> viewArea(g, cfg);
            default -> targetEsp(g, cfg);
        }
        // start already includes the scroll offset, so this height does not depend on scrollY.
        contentH[page] = y - start;
        ui.clearClip();
        g.method_44380();

        if (maxScroll > 0) {
            // The thumb is proportional to the visible share with a 14 px minimum. For example, h
            // = 200 and content 500 give th = 80 and maxScroll = 300. Then scrollY = 150 puts the
            // thumb at top + 120 * 0.5 = top + 60.
            int th = Math.max(14, h * h / contentH[page]);
            int ty = top + (int) ((h - th) * (scrollY / maxScroll));
            ui.round(g, cx + cw + 2, top, 2, h, 1, Theme.SURFACE_HI, 1f);
            ui.round(g, cx + cw + 2, ty, 2, th, 1, Theme.ACCENT, 1f);
        }
    }

    private void effects(class_332 g, SymelorConfig cfg) {
        note(g, "Эффекты видны только вам: сервер и другие игроки ничего не получают.");

        heading(g, "HUD · элементы интерфейса");
        toggle(g, "Своё главное меню", cfg.customMenu, v -> cfg.customMenu = v);
        toggle(g, "Watermark: ник / FPS / пинг", cfg.hudWatermark, v -> cfg.hudWatermark = v);
        toggle(g, "Ачивки в Watermark (анимация)", cfg.hudAchievements, v -> cfg.hudAchievements = v);
        toggle(g, "Target HUD: цель и здоровье", cfg.hudTarget, v -> cfg.hudTarget = v);
        note(g, "Показывает имя и здоровье сущности под прицелом.");
        slider(g, "targetHold", "Удержание Target HUD после потери цели", cfg.targetHudHoldSeconds, 0f, 10f,
                String.format(Locale.ROOT, "%.1f сек.", cfg.targetHudHoldSeconds), v -> cfg.targetHudHoldSeconds = v);
        toggle(g, "Броня: предметы и прочность", cfg.hudArmor, v -> cfg.hudArmor = v);

        gap();
        toggle(g, "Небо: менять цвет", cfg.skyOn, v -> cfg.skyOn = v);
        choice(g, PRESET_LABELS, PRESET_NAMES, cfg.skyPreset, v -> cfg.skyPreset = v);
        slider(g, "skyStrength", "Сила эффекта неба", cfg.skyStrength, 0f, 1f, pct(cfg.skyStrength),
                v -> cfg.skyStrength = v);
        // An empty skyFile means no picture has been chosen yet, so the button asks for one.
        String skyLabel = cfg.skyFile.isEmpty() ? "Картинка неба: выбрать файл" : "Картинка неба: " + cfg.skyFile;
        if (ui.button(g, cx, y, cw, 20, ui.trim(skyLabel, cw - 16), false, true)) {
            try {
                // A null result means the dialog was closed without a pick, and the old file and
                // message stay as they were.
                String picked = SkyImage.pick();   // blocks until the dialog is closed
                if (picked != null) {
                    // If importFile throws, this assignment is skipped and the previous skyFile
                    // stays.
                    cfg.skyFile = SkyImage.importFile(Path.of(picked));
                    cfg.markDirty();
                    skyMsg = null;
                }
            } catch (IllegalArgumentException e) {
                skyMsg = e.getMessage();   // importFile's readable reason
            } catch (HeadlessException e) {
                skyMsg = "Не удалось открыть выбор файла";   // no display for the picker
            }
        }
        // The button row takes 26 px whether or not it was clicked.
        y += 26;
        // The message row takes space only while there is a failure to show.
        if (skyMsg != null) {
            ui.text(g, ui.trim(skyMsg, cw), cx, y, Theme.DANGER, 1f);
            y += 14;
        }
        choice(g, SKY_MODES, SKY_MODES, cfg.skyMode, v -> cfg.skyMode = v);

        gap();
        toggle(g, "Туман: включить", cfg.fogOn, v -> cfg.fogOn = v);
        choice(g, PRESET_LABELS, PRESET_NAMES, cfg.fogPreset, v -> cfg.fogPreset = v);
        slider(g, "fogStrength", "Интенсивность тумана", cfg.fogStrength, 0f, 1f, pct(cfg.fogStrength),
                v -> cfg.fogStrength = v);
        // The lower bound is 0.1, not 0, because fogDistance multiplies the view distance by this
        // value. For example, 12 chunks at 0.1 gives 1.2, and that result is floored at 1.
        slider(g, "fogDistance", "Дальность тумана", cfg.fogDistance, 0.1f, 1f, pct(cfg.fogDistance),
                v -> cfg.fogDistance = v);

        gap();
        toggle(g, "Руки: оттенок и свечение", cfg.handsOn, v -> cfg.handsOn = v);
        choice(g, PRESET_LABELS, PRESET_NAMES, cfg.handsPreset, v -> cfg.handsPreset = v);
        slider(g, "handsStrength", "Сила эффекта рук", cfg.handsStrength, 0f, 1f, pct(cfg.handsStrength),
                v -> cfg.handsStrength = v);
        toggle(g, "Свечение рук (как у зачарованных предметов)", cfg.handsGlint, v -> cfg.handsGlint = v);

        gap();
        toggle(g, "Дождь: включить", cfg.rainOn, v -> cfg.rainOn = v);
        slider(g, "rainAmount", "Сила дождя", cfg.rainAmount, 0f, 1f, pct(cfg.rainAmount),
                v -> cfg.rainAmount = v);
        slider(g, "rainFog", "Туман дождя", cfg.rainFog, 0f, 1f, pct(cfg.rainFog), v -> cfg.rainFog = v);
        toggle(g, "Капли на экране", cfg.rainScreenDrops, v -> cfg.rainScreenDrops = v);
        slider(g, "rainDropRate", "Частота капель", cfg.rainDropRate, 0f, 1f, pct(cfg.rainDropRate),
                v -> cfg.rainDropRate = v);
    }

    private void viewArea(class_332 g, SymelorConfig cfg) {
        toggle(g, "Соотношение сторон: включить", cfg.aspectOn, v -> cfg.aspectOn = v);
        slider(g, "aspect", "Соотношение сторон (ширина / высота)", cfg.aspectRatio, 0.5f, 4f,
                num(cfg.aspectRatio), v -> cfg.aspectRatio = v);

        gap();
        toggle(g, "Вид от первого лица: включить", cfg.viewModelOn, v -> cfg.viewModelOn = v);
        slider(g, "viewX", "Смещение руки по X", cfg.viewX, -0.5f, 0.5f, num(cfg.viewX), v -> cfg.viewX = v);
        slider(g, "viewY", "Смещение руки по Y", cfg.viewY, -0.5f, 0.5f, num(cfg.viewY), v -> cfg.viewY = v);
        slider(g, "viewZ", "Смещение руки по Z", cfg.viewZ, -0.5f, 0.5f, num(cfg.viewZ), v -> cfg.viewZ = v);
        slider(g, "viewScale", "Масштаб руки", cfg.viewScale, 0.5f, 1.5f, num(cfg.viewScale),
                v -> cfg.viewScale = v);
        slider(g, "viewRotX", "Поворот руки по X", cfg.viewRotX, -180f, 180f, deg(cfg.viewRotX),
                v -> cfg.viewRotX = v);
        slider(g, "viewRotY", "Поворот руки по Y", cfg.viewRotY, -180f, 180f, deg(cfg.viewRotY),
                v -> cfg.viewRotY = v);
        slider(g, "viewRotZ", "Поворот руки по Z", cfg.viewRotZ, -180f, 180f, deg(cfg.viewRotZ),
                v -> cfg.viewRotZ = v);

        // The offhand values below apply only when this is on and the left hand is drawn. Either
        // way, enterViewModel mirrors the left hand's X offset and Y/Z rotations.
        toggle(g, "Левая рука: свои настройки", cfg.viewOffhandSeparate, v -> cfg.viewOffhandSeparate = v);
        slider(g, "offX", "Левая рука: смещение по X", cfg.offX, -0.5f, 0.5f, num(cfg.offX), v -> cfg.offX = v);
        slider(g, "offY", "Левая рука: смещение по Y", cfg.offY, -0.5f, 0.5f, num(cfg.offY), v -> cfg.offY = v);
        slider(g, "offZ", "Левая рука: смещение по Z", cfg.offZ, -0.5f, 0.5f, num(cfg.offZ), v -> cfg.offZ = v);
        slider(g, "offScale", "Левая рука: масштаб", cfg.offScale, 0.5f, 1.5f, num(cfg.offScale),
                v -> cfg.offScale = v);
        slider(g, "offRotX", "Левая рука: поворот по X", cfg.offRotX, -180f, 180f, deg(cfg.offRotX),
                v -> cfg.offRotX = v);
        slider(g, "offRotY", "Левая рука: поворот по Y", cfg.offRotY, -180f, 180f, deg(cfg.offRotY),
                v -> cfg.offRotY = v);
        slider(g, "offRotZ", "Левая рука: поворот по Z", cfg.offRotZ, -180f, 180f, deg(cfg.offRotZ),
                v -> cfg.offRotZ = v);
        // viewItemOnly is saved to the config here.
        toggle(g, "Только предмет (рука без изменений)", cfg.viewItemOnly, v -> cfg.viewItemOnly = v);

        gap();
        toggle(g, "Взмах руки: свой стиль", cfg.swingOn, v -> cfg.swingOn = v);
        choice(g, SWING_LABELS, SWING_MODES, cfg.swingPreset, v -> cfg.swingPreset = v);
        // This is the peak angle in degrees that applySwingArm reaches mid-swing.
        slider(g, "swingStrength", "Сила взмаха", cfg.swingStrength, 20f, 75f, deg(cfg.swingStrength),
                v -> cfg.swingStrength = v);
        slider(g, "pivotX", "Точка вращения X", cfg.swingPivotX, -1f, 1f, num(cfg.swingPivotX),
                v -> cfg.swingPivotX = v);
        slider(g, "pivotY", "Точка вращения Y", cfg.swingPivotY, -1f, 1f, num(cfg.swingPivotY),
                v -> cfg.swingPivotY = v);
        slider(g, "pivotZ", "Точка вращения Z", cfg.swingPivotZ, -1f, 1f, num(cfg.swingPivotZ),
                v -> cfg.swingPivotZ = v);
    }

    private void targetEsp(class_332 g, SymelorConfig cfg) {
        toggle(g, "Target ESP: включить", cfg.targetEsp, v -> cfg.targetEsp = v);
        note(g, "Рамка подсвечивает цель под прицелом, сквозь стены не видно.");
        choice(g, ESP_STYLES, ESP_STYLES, cfg.espStyle, v -> cfg.espStyle = v);
        // The slider runs over floats; the count snaps to whole wisps.
        slider(g, "ghostCount", "Количество", cfg.ghostCount, 1f, 8f, cfg.ghostCount + " шт.",
                v -> cfg.ghostCount = Math.round(v));
        slider(g, "ghostRadius", "Радиус", cfg.ghostRadius, 0.5f, 2f, num(cfg.ghostRadius),
                v -> cfg.ghostRadius = v);
        slider(g, "ghostSpeed", "Скорость", cfg.ghostSpeed, 0.2f, 3f, num(cfg.ghostSpeed),
                v -> cfg.ghostSpeed = v);
        // Uses the same shared palette as the sky, fog and hands; ghostColor reads the stored
        // name.
        choice(g, PRESET_LABELS, PRESET_NAMES, cfg.ghostPreset, v -> cfg.ghostPreset = v);
    }

    // ── rows: each draws at the cursor and moves it down ───────────────────

    private void heading(class_332 g, String s) {
        // A heading uses 20 px in total, 4 above the bold text and 16 for the text.
        y += 4;
        ui.textBold(g, s, cx, y, Theme.TEXT, 1f);
        y += 16;
    }

    private void note(class_332 g, String s) {
        ui.text(g, ui.trim(s, cw), cx, y, Theme.TEXT_DIM, 1f);
        y += 16;
    }

    private void gap() { y += 8; }

    /**
     * ui.toggle returns the new state. The config is set and marked dirty only when that state
     * differs, so an unchanged frame marks nothing dirty.
     */
    private void toggle(class_332 g, String label, boolean v, Consumer<Boolean> set) {
        boolean nv = ui.toggle(g, cx, y, cw, label, v);
        if (nv != v) { set.accept(nv); SymelorConfig.get().markDirty(); }
        y += 22;
    }

    private void slider(class_332 g, String id, String label, float v, float min, float max,
                        String valueText, FloatSet set) {
        // Every slider id in this class is different, so no two sliders share state in ui.
        float nv = ui.slider(g, id, cx, y, cw, v, min, max, label, valueText);
        // Exact float comparison: any value ui.slider reports that differs from v is written.
        if (nv != v) { set.set(nv); SymelorConfig.get().markDirty(); }
        // A slider row is 32 px tall, for the label line plus the track.
        y += 32;
    }

    /** A row of equal buttons, one per stored name; the current one is lit. */
    private void choice(class_332 g, String[] labels, String[] names, String cur, Consumer<String> set) {
        // Gaps are 6 px. For example, cw = 290 with five buttons gives (290 - 24) / 5 = 53 px
        // each. Integer division can leave a few unused pixels at the right.
        int bw = (cw - 6 * (labels.length - 1)) / labels.length;
        for (int i = 0; i < labels.length; i++) {
            if (ui.button(g, cx + i * (bw + 6), y, bw, 20, labels[i], names[i].equals(cur), true)) {
                set.accept(names[i]);
                SymelorConfig.get().markDirty();
            }
        }
        y += 26;
    }

    /**
     * For example, 0.456 becomes "46%".
     */
    private static String pct(float v) { return Math.round(v * 100) + "%"; }

    private static String num(float v) { return String.format(Locale.ROOT, "%.2f", v); }

    /**
     * Rounds to whole degrees; -179.6 shows as "-180°".
     */
    private static String deg(float v) { return Math.round(v) + "°"; }

    @Override
    public boolean mouseScrolled(double mx, double my, double amount) {
        // Each scroll unit moves 18 px, and a positive amount scrolls toward the top. The event is
        // always consumed.
        scrollY = Math.max(0, Math.min(Math.max(0, contentH[page] - (viewBottom - viewTop)), scrollY - amount * 18));
        return true;
    }
}
