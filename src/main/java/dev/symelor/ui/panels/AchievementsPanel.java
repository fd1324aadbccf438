/*
 * Draws every stored achievement record as a scrollable window of fixed-height cards, with header
 * counts, a button that clears the store and a button that queues a sample entry on
 * AchievementAnim. The only state is scroll. mouseScrolled changes it freely, and render bounds it
 * at the start of each frame before drawing, so an out-of-range value is corrected on the next
 * render.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.AchievementStore;
import dev.symelor.ui.AchievementAnim;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.I18n;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;

/** Полученные достижения — прокручиваемый список. */
public final class AchievementsPanel extends Panel {

    /**
     * Row pitch in pixels; each card is drawn ROW - 4 tall, which leaves a 4-pixel gap, and the
     * visible row count is the list height divided by this.
     */
    private static final int ROW = 32;

    /** Цвет рамки и заголовка для испытания. */
    private static final int CHALLENGE_RGB = 0xC77DFF;

    /**
     * Index of the first visible record; it can leave its range in mouseScrolled and is bounded
     * again in render.
     */
    private int scroll;

    public AchievementsPanel(Ui ui, SymelorScreen screen) {
        super(ui, screen);
    }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        List<AchievementStore.Rec> list = AchievementStore.all();
        int total = list.size();

        // Заголовок со счётчиком и управлением справа.
        ui.text(c, "Достижения · получено: " + total, x, y + 3, Theme.TEXT, 1f);
        ui.text(c, "из них испытаний: " + AchievementStore.challenges(), x, y + 15, Theme.TEXT_DIM, 1f);

        // After clearing, scroll is reset and the frame ends, because list and total were read
        // before the clear and no longer match the store.
        if (ui.button(c, x + w - 72, y, 72, 20, "Очистить", false, total > 0)) {
            AchievementStore.clear();
            scroll = 0;
            return;
        }
        if (ui.button(c, x + w - 72 - 128, y, 122, 20, "Тест анимации", false, true)) {
            AchievementAnim.push(new AchievementAnim.Entry(
                    class_2561.method_43470(I18n.t("Пример достижения")),
                    class_2561.method_43470(I18n.t("Так выглядит анимация в Watermark")),
                    new class_1799(class_1802.field_8477), false));
        }

        int ly = y + 34;
        int lh = h - 34;
        // At least one row is always assumed. Example: h = 200 gives lh = 166 and rows = 166 / 32
        // = 5.
        int rows = Math.max(1, lh / ROW);
        // Bounds scroll to 0..total - rows. With 12 records and 5 rows that is 0..7, so the last
        // position shows records 7 to 11 and never a half-empty page.
        scroll = class_3532.method_15340(scroll, 0, Math.max(0, total - rows));

        if (total == 0) {
            ui.text(c, "Пока пусто. Достижения появятся здесь, когда вы их получите.", x, ly + 6, Theme.TEXT_DIM, 1f);
            ui.text(c, "«Тест анимации» покажет её в ватермарке после закрытия меню.", x, ly + 20, Theme.TEXT_DIM, 1f);
            return;
        }

        // Stops at the visible row count or at the end of the list, whichever comes first.
        for (int i = 0; i < rows && scroll + i < total; i++) {
            AchievementStore.Rec r = list.get(scroll + i);
            int ry = ly + i * ROW;
            int rw = w - 8;
            ui.round(c, x, ry, rw, ROW - 4, Theme.SURFACE, 1f);
            // Two-pixel accent strip at the card's left edge: purple for challenges, the theme
            // accent otherwise.
            ui.round(c, x, ry + 4, 2, ROW - 12, 1, r.challenge ? CHALLENGE_RGB : Theme.ACCENT_HI, 1f);

            c.method_51427(r.stack(), x + 8, ry + 6);
            int tx = x + 30;
            String right = r.timeText();
            int rightW = ui.w(right);
            // The title width leaves room for the right-aligned time text plus 16 pixels of
            // padding so the two never overlap.
            ui.textRaw(c, ui.trimRaw(I18n.t(r.title), rw - 30 - rightW - 16), tx, ry + 5,
                    r.challenge ? CHALLENGE_RGB : Theme.ACCENT_HI, 1f);
            ui.textRight(c, right, x + rw - 8, ry + 5, Theme.TEXT_DIM, 1f);
            // The context part and its separator are added only when the context is non-empty.
            ui.textRaw(c, ui.trimRaw(I18n.t(r.desc)
                    + (r.context.isEmpty() ? "" : "  ·  " + I18n.t(r.context)), rw - 38),
                    tx, ry + 16, Theme.TEXT_DIM, 1f);
        }

        // Полоса прокрутки, если список длинный.
        if (total > rows) {
            // The thumb height is proportional to the visible share, with a minimum of 10.
            // Example: lh 166, rows 5, total 12 gives th = 69; at scroll 7 the top is ly + 97 * 7
            // / 7, so the thumb ends exactly at ly + 166.
            int th = Math.max(10, lh * rows / total);
            int ty = ly + (lh - th) * scroll / Math.max(1, total - rows);
            ui.round(c, x + w - 3, ly, 2, lh, 1, Theme.SURFACE_HI, 1f);
            ui.round(c, x + w - 3, ty, 2, th, 1, Theme.ACCENT, 1f);
        }
    }

    @Override
    public boolean mouseScrolled(double x, double y, double amount) {
        // Moves exactly one row per wheel event, whatever the magnitude. A positive amount lowers
        // scroll toward the list start, and the event is always reported as handled.
        scroll -= (int) Math.signum(amount);
        return true;
    }
}
