/*
 * Joins a world and turns on the timer and coordinates widgets from the Widgets tab. It then drags
 * the timer widget, checks where its place is stored, and resets it.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Overlay;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** The Widgets tab (dock item 7): toggles at y 151 and 177, "Сбросить позиции" at (211, 211). */
class WidgetsPanelTest {

    @Test
    void togglesShowWidgetsThatDragToANewStoredPlaceUntilReset() {
        class_310 mc = new class_310();
        class_638 world = new class_638();
        mc.joinWorld(world, new class_746(world, "Steve"), new class_1132("Мир"));
        Overlay.open(mc, 7);
        SymelorConfig cfg = SymelorConfig.get();
        Overlay.click(mc, 300, 158);
        Overlay.click(mc, 300, 184);
        assertTrue(cfg.hudTimer && cfg.hudCoords);
        // Rendered once so the widgets are on screen before the drag grabs one.
        mc.render();
        // The timer widget (72 x 28) sits at (16, 9): grab it 4, 3 inside and drop it at (420, 240).
        mc.mouseClick(20, 12, 0);
        mc.mouseDrag(420, 240, 0, 400, 228);
        mc.mouseRelease(420, 240, 0);
        // The drop leaves the widget's corner at (416, 237). The stored x is 416 over 782, the 854
        // px width less the widget's 72, and y is 237 over 452, which is 480 less 28.
        assertEquals(416f / 782, cfg.timerX, 0.01f);
        assertEquals(237f / 452, cfg.timerY, 0.01f);
        Overlay.click(mc, 280, 222);
        assertEquals(0.02f, cfg.timerX);
        assertEquals(0.02f, cfg.timerY);
    }
}
