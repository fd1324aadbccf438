/*
 * Draws the home tab each frame: a greeting line with the player's name or a fallback, a
 * two-by-two grid of cards, and a row of three buttons beneath. Each card reads live values from
 * shared state: the note count for the current session context, the calculator display, the timer
 * text and running flag, and the dimension and session time. A true return from ui.card switches
 * the screen to the matching tab. Layout and input are both handled inside render, and the class
 * keeps no fields of its own.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.Calc;
import dev.symelor.state.Fmt;
import dev.symelor.state.NotesStore;
import dev.symelor.state.SessionTracker;
import dev.symelor.state.TimerState;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.I18n;
import dev.symelor.ui.Icons;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import net.minecraft.class_332;

/** Dashboard: greeting plus quick-action cards for the main tools. */
public final class HomePanel extends Panel {
    public HomePanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        // Falls back to the translated placeholder when ui.mc.field_1724 is null, so the greeting
        // never dereferences it.
        String name = ui.mc.field_1724 != null ? ui.mc.field_1724.method_5477().getString() : I18n.t("игрок");
        ui.bigText(c, "Привет, " + ui.trim(name, 200) + "!", x, y, 1.5f, Theme.TEXT, 1f);
        ui.text(c, "Инструменты под рукой — не выходя из игры.", x, y + 20, Theme.TEXT_DIM, 1f);

        // Two cards per row with a 10-unit gap; for example, w = 410 gives cw = 200, so the second
        // column starts at x + 210.
        int cw = (w - 10) / 2;
        int ch = 62;
        int top = y + 42;

        // The count uses the same SessionTracker.context() that NotesPanel passes to
        // NotesStore.add, so it matches what that panel lists when its "Все" toggle is off.
        int count = NotesStore.count(SessionTracker.context());
        if (ui.card(c, x, top, cw, ch, Icons.Kind.NOTES, "Заметки",
                count + " в этой сессии", "Открыть список")) {
            screen.setTab(SymelorScreen.Tab.NOTES);
        }
        if (ui.card(c, x + cw + 10, top, cw, ch, Icons.Kind.CALC,
                "Калькулятор", Calc.INSTANCE.display(), "Открыть калькулятор")) {
            screen.setTab(SymelorScreen.Tab.CALC);
        }
        if (ui.card(c, x, top + ch + 8, cw, ch, Icons.Kind.TIMER,
                "Таймер", TimerState.formatted(),
                TimerState.isRunning() ? "идёт" : "остановлен")) {
            screen.setTab(SymelorScreen.Tab.TIMER);
        }
        if (ui.card(c, x + cw + 10, top + ch + 8, cw, ch, Icons.Kind.SESSION,
                "Сессия", Fmt.dimension(ui.mc),
                "В игре: " + Fmt.clock(SessionTracker.sessionMs()))) {
            screen.setTab(SymelorScreen.Tab.SESSION);
        }

        // Places the button row below both card rows plus 4; with ch = 62 that is top + 144.
        int qy = top + 2 * (ch + 8) + 4;
        if (ui.button(c, x, qy, 112, 24, "+ Новая заметка", false, true)) {
            // The tab switch comes first and beginNew follows, so the notes panel is shown with an
            // empty editor for a new note.
            screen.setTab(SymelorScreen.Tab.NOTES);
            screen.notesPanel().beginNew();
        }
        if (ui.button(c, x + 120, qy, 112, 24,
                TimerState.isRunning() ? "Стоп таймера" : "Старт таймера",
                TimerState.isRunning(), true)) {
            TimerState.toggle();
        }
        if (ui.button(c, x + 240, qy, 112, 24, "Открыть Cryndel", false, true)) {
            BrowserPanel.open();
        }
    }
}
