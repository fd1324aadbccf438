/*
 * Draws the timing tab from the static TimerState, reading its mode and running flag once at the
 * start so all controls in a frame use the same snapshot. Mode buttons switch between stopwatch
 * and countdown, and countdown adds a progress bar and buttons that adjust the total. The HUD
 * toggle writes the same cfg.hudTimer field that the widgets tab edits.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.SymelorConfig;
import dev.symelor.state.TimerState;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import net.minecraft.class_332;

/** Timing tab — stopwatch and countdown timer + HUD mini-widget. */
public final class TimerPanel extends Panel {

    public TimerPanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    @Override
    public void render(class_332 g, int x, int y, int w, int h) {
        SymelorConfig cfg = SymelorConfig.get();
        boolean cd = TimerState.mode == TimerState.Mode.COUNTDOWN;
        boolean running = TimerState.isRunning();

        if (ui.button(g, x, y, 110, 22, "Секундомер", !cd, true))
            TimerState.setMode(TimerState.Mode.STOPWATCH);
        if (ui.button(g, x + 116, y, 110, 22, "Таймер", cd, true))
            TimerState.setMode(TimerState.Mode.COUNTDOWN);

        // Main time readout at triple scale, centered.
        String text = TimerState.formatted();
        // Tripled because bigText draws at 3f: a 40 px bold string in w = 300 starts at x + (300 -
        // 120) / 2 = x + 90.
        int tw = ui.wBold(text) * 3;
        ui.bigText(g, text, x + (w - tw) / 2, y + 40, 3f, running ? Theme.ACCENT_HI : Theme.TEXT, 1f);

        if (cd) { // progress bar: displayed time relative to the countdown total
            // A total of zero or less gives 0 instead of dividing by zero; 90,000 of 300,000 ms
            // gives 0.3, which fills 90 px of w = 300, with 2 px at the least.
            float ratio = TimerState.countdownTotalMs <= 0 ? 0
                    : (float) TimerState.displayMs() / TimerState.countdownTotalMs;
            ui.round(g, x, y + 84, w, 6, Theme.SURFACE_HI, 1f);
            ui.round(g, x, y + 84, Math.max(2, (int) (w * ratio)), 6, Theme.ACCENT, 1f);
        }

        if (ui.button(g, x, y + 104, 110, 28, running ? "Стоп" : "Старт", running, true)) {
            TimerState.toggle();
            // running is the value from before toggle, so stopping plays OFF and starting plays
            // ON.
            ui.play(running ? Ui.Snd.OFF : Ui.Snd.ON);
        }
        if (ui.button(g, x + 118, y + 104, 80, 28, "Сброс", false, true)) {
            TimerState.reset();
            ui.play(Ui.Snd.TICK);
        }

        if (cd) { // quick adjustment of the total — enabled only while stopped
            String[] labels = {"-1м", "+1м", "+5м", "+10м"};
            // Deltas are in milliseconds, so +5м adds 300,000; the !running argument disables
            // these buttons while the timer runs.
            long[] deltasMs = {-60_000, 60_000, 300_000, 600_000};
            for (int i = 0; i < 4; i++)
                if (ui.button(g, x + i * 62, y + 144, 56, 22, labels[i], false, !running))
                    TimerState.addTotal(deltasMs[i]);
        }

        boolean hudTimer = ui.toggle(g, x, y + 184, w, "Показывать виджет на экране (HUD)", cfg.hudTimer);
        if (hudTimer != cfg.hudTimer) { cfg.hudTimer = hudTimer; cfg.markDirty(); }

        ui.text(g, "Таймер продолжает идти при закрытом оверлее.", x, y + 206, Theme.TEXT_DIM, 1f);
    }
}
