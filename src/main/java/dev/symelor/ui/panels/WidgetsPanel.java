/*
 * Draws the HUD widgets tab: two toggles write cfg.hudTimer and cfg.hudCoords, and one button
 * resets the stored positions of five widgets together, marking the config dirty once. The
 * hudTimer flag is the same one toggled in the timer tab.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import net.minecraft.class_332;

/** HUD widget settings tab. */
public final class WidgetsPanel extends Panel {

    public WidgetsPanel(Ui ui, SymelorScreen screen) { super(ui, screen); }

    @Override
    public void render(class_332 g, int x, int y, int w, int h) {
        SymelorConfig cfg = SymelorConfig.get();
        ui.text(g, "Мини-виджеты на экране игры", x, y, Theme.TEXT, 1f);
        ui.text(g, "Включённые виджеты и ватермарк можно перетащить мышью в любое место экрана.", x, y + 14, Theme.TEXT_DIM, 1f);

        boolean hudTimer = ui.toggle(g, x, y + 40, w, "Виджет таймера", cfg.hudTimer);
        if (hudTimer != cfg.hudTimer) { cfg.hudTimer = hudTimer; cfg.markDirty(); }
        boolean hudCoords = ui.toggle(g, x, y + 66, w, "Виджет координат", cfg.hudCoords);
        if (hudCoords != cfg.hudCoords) { cfg.hudCoords = hudCoords; cfg.markDirty(); }
        if (ui.button(g, x, y + 100, 150, 22, "Сбросить позиции", false, true)) {
            // Positions are stored as floats such as 0.02 and 0.58; the watermark gets -1f on both
            // axes, unlike the other widgets.
            cfg.timerX = 0.02f; cfg.timerY = 0.02f;
            cfg.coordsX = 0.02f; cfg.coordsY = 0.10f;
            cfg.targetX = 0.5f; cfg.targetY = 0.58f;
            cfg.watermarkX = -1f; cfg.watermarkY = -1f;
            cfg.armorX = 0.02f; cfg.armorY = 0.45f;
            cfg.markDirty();
        }
        ui.text(g, "Координаты скрываются, если сервер включил reduced debug info.", x, y + 134, Theme.TEXT_DIM, 1f);
        ui.text(g, "Виджеты только показывают данные клиента и ничего не автоматизируют.", x, y + 148, Theme.TEXT_DIM, 1f);
    }
}
