/*
 * Shows a fixed table of client-side session facts, one row per LABELS entry, with the text for
 * each row held at the same index in values. render refreshes the array at most once every 250 ms
 * of wall-clock time and otherwise draws the cached strings, so a value can lag by up to that
 * interval. refresh always fills slot 0 from SessionTracker.label() and sets every other slot to a
 * dash when mc.field_1724 or mc.field_1687 is null.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.Fmt;
import dev.symelor.state.SessionTracker;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

/** Session readout limited to data available to the client. */
public final class SessionPanel extends Panel {
    /**
     * Indices must match the fixed slots refresh writes, so reordering these labels also means
     * reordering those assignments.
     */
    private static final String[] LABELS = {
            "Контекст", "Игрок", "Измерение", "Координаты", "Направление",
            "FPS", "Пинг", "Время в сессии", "Игровое время", "С запуска клиента",
    };

    private final String[] values = new String[LABELS.length];
    /**
     * Starts at 0, so the first render always refreshes.
     */
    private long nextRefresh;

    public SessionPanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    private void refresh() {
        class_310 mc = ui.mc;
        values[0] = SessionTracker.label();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            for (int i = 1; i < values.length; i++) values[i] = "—";
            return;
        }
        values[1] = mc.field_1724.method_5477().getString();
        values[2] = Fmt.dimension(mc);
        // Replaced by fixed text when mc.method_1555() is true; otherwise Locale.ROOT keeps a
        // point as the decimal separator, giving for example "12.3 / 64.0 / -5.5".
        values[3] = mc.method_1555()
                ? "скрыты (reduced debug info)"
                : String.format(Locale.ROOT, "%.1f / %.1f / %.1f", mc.field_1724.method_23317(),
                        mc.field_1724.method_23318(), mc.field_1724.method_23321());
        values[4] = Fmt.facing(mc.field_1724.method_5735().method_15434());
        values[5] = String.valueOf(mc.method_47599());
        // Null when either mc.method_1562() or the lookup by mc.field_1724.method_5667() returns
        // null.
        class_640 entry = mc.method_1562() != null ? mc.method_1562().method_2871(mc.field_1724.method_5667()) : null;
        // Shows a dash when mc.method_1542() is true or no entry was found; otherwise the number
        // is followed by " мс".
        values[6] = mc.method_1542() || entry == null ? "—" : entry.method_2959() + " мс";
        values[7] = Fmt.clock(SessionTracker.sessionMs());
        values[8] = Fmt.worldTime(mc.field_1687.method_8532());
        values[9] = Fmt.clock(SessionTracker.clientMs());
    }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        long now = System.currentTimeMillis();
        if (now >= nextRefresh) {
            refresh();
            // The next refresh is due 250 ms after this one, measured from the current frame's
            // time.
            nextRefresh = now + 250;
        }
        ui.text(c, "Информация о сессии (только данные, доступные клиенту)", x, y, Theme.TEXT_DIM, 1f);
        for (int i = 0; i < LABELS.length; i++) {
            int ry = y + 18 + i * 20;
            ui.round(c, x, ry, w, 17, Theme.SURFACE, 1f);
            ui.text(c, LABELS[i], x + 8, ry + 5, Theme.TEXT_DIM, 1f);
            // Any slot still null is shown as a dash, and each value is trimmed to w - 140 so it
            // leaves room for its label.
            ui.textRight(c, ui.trim(values[i] == null ? "—" : values[i], w - 140),
                    x + w - 8, ry + 5, Theme.TEXT, 1f);
        }
    }
}
