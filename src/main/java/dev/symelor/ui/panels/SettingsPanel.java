/*
 * Renders the settings tab as one scrollable column of rows at fixed offsets, and writes each
 * change straight into the shared SymelorConfig, calling markDirty after it. render recomputes the
 * scroll clamp, the visible bounds and the feedback link's box on every frame, and mouseScrolled
 * and mouseClicked act on those stored values from the last rendered frame. The scale slider is
 * buffered in scaleDraft and committed only once the mouse is up. When the content is taller than
 * the view, a scrollbar is drawn after the clipped area is closed.
 */
package dev.symelor.ui.panels;

import dev.symelor.SymelorMod;
import dev.symelor.input.SymelorKeybinds;
import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.NickScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.net.URI;

import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Client settings tab, with a feedback link near the bottom. */
public final class SettingsPanel extends Panel {

    private static final String FEEDBACK_URL = "https://feedback.example/";
    /**
     * Every row sits at a hard-coded offset from y, so this must stay at least as large as the
     * lowest row's end (the speed row ends at 398 + 22 = 420).
     */
    private static final int CONTENT_H = 430; // content height, used for scrolling

    /**
     * Written by render each frame and read by mouseClicked for the link hit test; all three are 0
     * until the first render.
     */
    private int feedbackX, feedbackY, feedbackW; // runtime link coordinates
    /**
     * Bounds from the last render; mouseScrolled derives its scroll limit from their difference
     * and mouseClicked ignores clicks outside them.
     */
    private int viewTop, viewBottom;             // visible content area
    private static final Theme.Preset[] PRESETS = Theme.Preset.values();
    private static final Theme.DockMode[] DOCK_MODES = Theme.DockMode.values();

    private String hotkeyText;

    /** Temporary scale — applied to the real one only on mouse release. */
    private float scaleDraft = -1;
    /**
     * Pixels the content is shifted up, kept within 0..CONTENT_H minus the view height.
     */
    private double scrollY;

    public SettingsPanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    @Override
    public void render(class_332 g, int x, int top, int w, int h) {
        SymelorConfig cfg = SymelorConfig.get();
        // With h = 300, maxScroll is 430 - 300 = 130; re-clamping here covers a view that grew
        // since the last scroll.
        int maxScroll = Math.max(0, CONTENT_H - h);
        scrollY = Math.max(0, Math.min(maxScroll, scrollY));
        int y = top - (int) scrollY;
        viewTop = top;
        viewBottom = top + h;
        // This region and the ui clip share the same vertical bounds and are both closed after the
        // last row, before the scrollbar is drawn.
        g.method_44379(x - 4, viewTop, x + w + 4, viewBottom);
        this.ui.setClip(viewTop, viewBottom);

        ui.textBold(g, "Тема оформления", x, y, Theme.TEXT, 1f);
        // Equal buttons with 6 px gaps: three presets in w = 300 give (300 - 12) / 3 = 96 px each,
        // and integer division can leave a few pixels unused.
        int bw = (w - 6 * (PRESETS.length - 1)) / PRESETS.length;
        for (int i = 0; i < PRESETS.length; i++) {
            Theme.Preset p = PRESETS[i];
            if (ui.button(g, x + i * (bw + 6), y + 14, bw, 22, p.label, p == Theme.current, true)) {
                Theme.apply(p);
                cfg.theme = p.name();
                cfg.markDirty();
            }
        }

        // Sliders — opacity and menu scale.
        float op = ui.slider(g, "opacity", x, y + 46, w, cfg.opacity, 0.4f, 1.0f,
                "Прозрачность панели", Math.round(cfg.opacity * 100) + "%");
        if (op != cfg.opacity) { cfg.opacity = op; cfg.markDirty(); }

        // scaleDraft is -1 when no drag is pending; otherwise the slider shows the draft, so
        // cfg.scale stays unchanged mid-drag.
        float cur = scaleDraft < 0 ? cfg.scale : scaleDraft;
        float nv = ui.slider(g, "scale", x, y + 80, w, cur, 0.75f, 1.5f,
                "Масштаб интерфейса", Math.round(cur * 100) + "%");
        if (nv != cur) scaleDraft = nv; // live preview
        // Dragging to 1.2 keeps cfg.scale at its old value until the first frame with the mouse
        // up, which stores 1.2 and sets the draft back to -1.
        if (!ui.mouseDown && scaleDraft >= 0) { // released — saving
            cfg.scale = scaleDraft;
            cfg.markDirty();
            scaleDraft = -1;
        }

        // Left panel view mode.
        ui.textBold(g, "Вид левой панели", x, y + 112, Theme.TEXT, 1f);
        Theme.DockMode curMode = cfg.dock();
        int mw = (w - 6 * (DOCK_MODES.length - 1)) / DOCK_MODES.length;
        for (int i = 0; i < DOCK_MODES.length; i++) {
            if (ui.button(g, x + i * (mw + 6), y + 126, mw, 22, DOCK_MODES[i].label,
                    DOCK_MODES[i] == curMode, true)) {
                // Only the name is stored; the highlighted button comes from cfg.dock() on the
                // next frame.
                cfg.dockMode = DOCK_MODES[i].name();
                cfg.markDirty();
            }
        }

        // Language.
        ui.textBold(g, "Язык / Language", x, y + 160, Theme.TEXT, 1f);
        String[] langs = {"RU", "EN"};
        String[] langNames = {"Русский", "English"};
        int lw = (w - 6) / 2;
        for (int i = 0; i < 2; i++) {
            if (ui.button(g, x + i * (lw + 6), y + 174, lw, 22, langNames[i],
                    langs[i].equals(cfg.language), true)) {
                cfg.language = langs[i];
                cfg.markDirty();
                hotkeyText = null; // rebuild the line with the new language
            }
        }

        boolean animations = ui.toggle(g, x, y + 206, w, "Анимации появления и закрытия", cfg.animations);
        if (animations != cfg.animations) { cfg.animations = animations; cfg.markDirty(); }

        boolean pauseGame = ui.toggle(g, x, y + 226, w, "Пауза игры при открытии (только одиночная)", cfg.pauseSingleplayer);
        if (pauseGame != cfg.pauseSingleplayer) { cfg.pauseSingleplayer = pauseGame; cfg.markDirty(); }

        boolean sounds = ui.toggle(g, x, y + 246, w, "Звуки интерфейса", cfg.sounds);
        if (sounds != cfg.sounds) { cfg.sounds = sounds; cfg.markDirty(); }

        boolean uiFont = ui.toggle(g, x, y + 266, w, "Шрифт интерфейса (DejaVu Sans)", cfg.uiFont);
        if (uiFont != cfg.uiFont) { cfg.uiFont = uiFont; cfg.markDirty(); }

        // An empty overlayNick means no override and gets the account-name label.
        String nickLabel = cfg.overlayNick.isEmpty() ? "Ник в оверлее: как у аккаунта"
                : "Ник в оверлее: " + cfg.overlayNick;
        if (ui.button(g, x, y + 286, w, 22, ui.trim(nickLabel, w - 16), false, true)) {
            class_310 mc = class_310.method_1551();
            mc.method_1507(new NickScreen(mc.field_1755));
        }

        // Built once and cached, so it shows the key name from build time; it is rebuilt only when
        // hotkeyText is set back to null.
        if (hotkeyText == null) hotkeyText = "Горячая клавиша: Shift + " + SymelorKeybinds.keyName()
                + "  (изменить: Настройки → Управление → Symelor)";
        ui.text(g, ui.trim(hotkeyText, w), x, y + 318, Theme.TEXT_DIM, 1f);

        if (ui.button(g, x, y + 344, 150, 22, "Сбросить настройки", false, true)) {
            // Theme is reapplied because Theme.current is separate from cfg; clearing scaleDraft
            // keeps a pending drag from overwriting the reset scale on release.
            cfg.resetDefaults();
            Theme.apply(cfg.preset());
            scaleDraft = -1;
        }

        // Feedback link next to the reset button.
        String fbLabel = "Можете оставить отзыв здесь:";
        int fbY = y + 350;
        ui.text(g, fbLabel, x + 160, fbY, Theme.TEXT_DIM, 1f);
        // The link starts 6 px after the label's measured width; the 10 px tall box stored here is
        // the one that the hover test, the underline at fbY + 9 and mouseClicked all use.
        feedbackX = x + 160 + ui.w(fbLabel) + 6;
        feedbackY = fbY;
        feedbackW = ui.w(FEEDBACK_URL);
        boolean linkHover = ui.hover(feedbackX, feedbackY, feedbackW, 10);
        ui.text(g, FEEDBACK_URL, feedbackX, feedbackY, Theme.ACCENT_HI, 1f);
        if (linkHover) g.method_25294(feedbackX, feedbackY + 9, feedbackX + feedbackW, feedbackY + 10,
                ui.col(Theme.ACCENT_HI, 1f));

        // Recording playback speed.
        ui.textBold(g, "Скорость записи (воспроизведение)", x, y + 384, Theme.TEXT, 1f);
        float[] speeds = {0.5f, 1f, 2f};
        String[] speedLabels = {"0.5×", "1× обычная", "2×"};
        int sw3 = (w - 12) / 3;
        for (int i = 0; i < speeds.length; i++) {
            if (ui.button(g, x + i * (sw3 + 6), y + 398, sw3, 22, speedLabels[i],
                    cfg.recordSpeed == speeds[i], true)) {
                cfg.recordSpeed = speeds[i];
                cfg.markDirty();
            }
        }

        this.ui.clearClip();
        g.method_44380();

        if (maxScroll > 0) {
            // Thumb length is proportional to the visible fraction, with a 14 px minimum: h = 300
            // gives 300 * 300 / 430 = 209, and at scrollY = 65 its top is (300 - 209) * 0.5 = 45
            // px below top.
            int th = Math.max(14, h * h / CONTENT_H);
            int ty = top + (int) ((h - th) * (scrollY / maxScroll));
            ui.round(g, x + w + 2, top, 2, h, 1, Theme.SURFACE_HI, 1f);
            ui.round(g, x + w + 2, ty, 2, th, 1, Theme.ACCENT, 1f);
        }
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double amount) {
        // One unit of amount moves 18 px, and positive amounts scroll toward the top; before the
        // first render the view height is 0, and render re-clamps anyway.
        scrollY = Math.max(0, Math.min(Math.max(0, CONTENT_H - (viewBottom - viewTop)), scrollY - amount * 18));
        return true;
    }

    @Override
    public boolean mouseClicked(double x, double y, class_11909 raw) {
        if (raw.method_74245() != 0) return false;
        // A link scrolled out of the view keeps its stored position, so this check stops it being
        // clicked there.
        if (y < viewTop || y >= viewBottom) return false;
        if (x >= feedbackX && x < feedbackX + feedbackW
                && y >= feedbackY && y < feedbackY + 10) {
            // A RuntimeException from building or opening the URI is logged, and the click is
            // still consumed.
            try {
                class_156.method_668().method_673(URI.create(FEEDBACK_URL));
            } catch (RuntimeException e) {
                SymelorMod.LOGGER.warn("Не удалось открыть ссылку для отзывов: {}", FEEDBACK_URL, e);
            }
            return true;
        }
        return false;
    }
}
