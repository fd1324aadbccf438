/*
 * Saves the current settings as a named profile, loads or deletes saved profiles, and resets
 * settings to defaults, through ConfigProfiles, SymelorConfig and Theme. Characters typed via
 * charTyped build up name, and Enter or the save button calls saveCurrent, which falls back to the
 * first free "Конфиг N" name when the field is empty. The profile list is cached in profiles and
 * reread at most every two seconds during render, or at once after a save or delete. status and
 * statusColor hold the last action's message, shown under the field.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.ConfigProfiles;
import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Shapes;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Профили настроек: отдельная вкладка со списком сохранённых конфигов —
 * сохранить текущие настройки под именем, загрузить или удалить любой.
 * Управление — Ui.button + клавиатура.
 */
public final class ConfigsPanel extends Panel {

    /**
     * Row pitch of the profile list; each card is drawn ROW - 6 = 24 pixels tall.
     */
    private static final int ROW = 30;

    /**
     * Caps typing only; whether the name is acceptable is checked separately by isValidName on
     * save.
     */
    private static final int MAX_NAME = 24;

    /**
     * Text typed so far. Non-empty means typing, which drives the field highlight, the caret and
     * isTyping.
     */
    private String name = "";

    /**
     * An empty status hides the message line.
     */
    private String status = "";
    private int statusColor = Theme.TEXT_DIM;

    private List<String> profiles = java.util.List.of();
    /**
     * Time in milliseconds after which a non-forced refresh rereads the list; 0 makes the first
     * render read it.
     */
    private long refreshAt = 0;

    public ConfigsPanel(Ui ui, SymelorScreen screen) {
        super(ui, screen);
    }

    // ───────────────────────── Управление ─────────────────────────

    private void refresh(boolean force) {
        long now = System.currentTimeMillis();
        // Example: a read at 10000 ms sets refreshAt to 12000, and renders until then reuse the
        // cached list unless forced.
        if (force || now > refreshAt) {
            profiles = ConfigProfiles.list();
            refreshAt = now + 2000;
        }
    }

    private void say(String msg, int color) {
        status = msg;
        statusColor = color;
    }

    /** Ближайшее свободное имя «Конфиг N» для сохранения без ввода имени. */
    private String nextAutoName() {
        // A forced refresh ensures the candidate is checked against the current list. Example:
        // with "Конфиг 1" and "Конфиг 3" saved it returns "Конфиг 2".
        refresh(true);
        for (int i = 1; ; i++) {
            String cand = "Конфиг " + i;
            if (!profiles.contains(cand)) return cand;
        }
    }

    private void saveCurrent() {
        // Trimmed first, so a name of only spaces also gets an automatic name.
        String n = name.trim();
        if (n.isEmpty()) n = nextAutoName();
        // The automatic name goes through the same validation as a typed one.
        if (!ConfigProfiles.isValidName(n)) {
            say("Имя: до 24 символов, буквы, цифры, пробел, «_» или «-»", Theme.DANGER);
            return;
        }
        if (ConfigProfiles.save(n)) {
            // The field is cleared only on success, so a name that failed to save stays editable.
            name = "";
            say("Сохранено: " + n, Theme.OK);
        } else {
            say("Не удалось сохранить: " + n, Theme.DANGER);
        }
        // The list is reread after either outcome so the new profile appears at once.
        refresh(true);
    }

    private void loadProfile(String n) {
        if (ConfigProfiles.load(n)) say("Загружено: " + n, Theme.OK);
        else say("Не удалось загрузить: " + n, Theme.DANGER);
    }

    private void deleteProfile(String n) {
        if (ConfigProfiles.delete(n)) say("Удалено: " + n, Theme.WARN);
        else say("Не удалось удалить: " + n, Theme.DANGER);
        // Forced so the deleted row disappears on the next frame instead of after up to two
        // seconds.
        refresh(true);
    }

    // ───────────────────────── Отрисовка ─────────────────────────

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        refresh(false);

        // Сохранение текущих настроек под именем — поле + кнопка.
        ui.textBold(c, "Конфиги", x, y, Theme.TEXT, 1f);
        ui.text(c, ui.trim("Сохраните текущие настройки под именем и переключайтесь между ними.", w), x, y + 16, Theme.TEXT_DIM, 1f);

        int fy = y + 38, fh = 22;
        int fw = w - 104;
        boolean typing = !name.isEmpty();
        Shapes.roundRect(c, x, fy, fw, fh, 6, 0xFF0E1118);
        // ORing with 0xFF000000 sets full alpha on the theme colour.
        Shapes.outline(c, x, fy, fw, fh, 6, 0xFF000000 | (typing ? Theme.ACCENT_HI : Theme.BORDER));
        if (typing) {
            String shown = ui.trim(name, fw - 16);
            ui.text(c, shown, x + 8, fy + 7, Theme.TEXT, 1f);
            // The caret blinks with a one-second period: shown for 500 ms, hidden for 500 ms.
            boolean blink = (System.currentTimeMillis() / 500) % 2 == 0;
            if (blink) {
                // The caret is placed after the trimmed text actually shown, not after the full
                // name.
                int cx = x + 8 + ui.w(shown) + 1;
                c.method_25294(cx, fy + 5, cx + 1, fy + fh - 5, 0xFF000000 | Theme.ACCENT_HI);
            }
        } else {
            ui.text(c, "Имя конфига (Enter — сохранить)", x + 8, fy + 7, Theme.TEXT_DIM, 1f);
        }
        if (ui.button(c, x + w - 96, fy, 96, fh, "Сохранить", false, true)) {
            saveCurrent();
        }

        if (!status.isEmpty()) {
            ui.text(c, ui.trim(status, w), x, y + 68, statusColor, 1f);
        }

        // Список сохранённых конфигов: имя + Загрузить + Удалить.
        int ly = y + 92;
        ui.text(c, profiles.isEmpty() ? "Сохранённых конфигов пока нет" : "Сохранённые (" + profiles.size() + ")",
                x, ly, Theme.TEXT_DIM, 1f);
        int ry = ly + 18;
        // The list stops 34 pixels above the bottom, leaving room for the reset button at y + h -
        // 26. Rows that don't fit are simply not drawn; there is no scrolling.
        int limit = y + h - 34;
        for (String p : profiles) {
            // Example: h = 300 gives limit y + 266; rows start at y + 110, so five rows fit and
            // the sixth, at y + 260, would end at y + 290 and breaks the loop.
            if (ry + ROW > limit) break;
            Shapes.roundRect(c, x, ry, w, ROW - 6, 6, 0x66181C24);
            ui.text(c, ui.trim(p, w - 190), x + 10, ry + 7, Theme.TEXT, 1f);
            if (ui.button(c, x + w - 170, ry + 2, 80, 20, "Загрузить", false, true)) {
                loadProfile(p);
            }
            if (ui.button(c, x + w - 84, ry + 2, 80, 20, "Удалить", false, true)) {
                // A delete replaces profiles, but the loop continues over the list it started with
                // until the next frame.
                deleteProfile(p);
            }
            ry += ROW;
        }

        if (ui.button(c, x, y + h - 26, 200, 22, "Сбросить к стандартным", false, true)) {
            SymelorConfig cfg = SymelorConfig.get();
            // The theme is reapplied from the reset config's preset so the colours match the
            // restored defaults.
            cfg.resetDefaults();
            Theme.apply(cfg.preset());
            say("Настройки сброшены к стандартным", Theme.WARN);
        }
    }

    // ───────────────────────── Ввод ─────────────────────────

    @Override
    public boolean charTyped(class_11905 input) {
        int cp = input.comp_4793();
        // Control characters below 0x20 and code points beyond 16 bits are refused and left
        // unhandled.
        if (cp < 0x20 || cp > 0xFFFF) return false;
        char ch = (char) cp;
        // Characters that isNameChar rejects return false, so they are not consumed.
        if (!ConfigProfiles.isNameChar(ch)) return false;
        // Once the name has MAX_NAME characters, further allowed characters are still consumed but
        // dropped.
        if (name.length() < MAX_NAME) name += ch;
        return true;
    }

    @Override
    public boolean keyPressed(class_11908 input) {
        // Enter with an empty field still saves, using the automatic name.
        if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
            saveCurrent();
            return true;
        }
        if (input.comp_4795() == GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace is consumed even when the field is already empty.
            if (!name.isEmpty()) name = name.substring(0, name.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean isTyping() {
        // Uses the same condition as the field highlight, so an empty field never counts as
        // typing.
        return !name.isEmpty();
    }
}
