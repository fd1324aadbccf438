/*
 * Checks the Session tab's readout for a joined single-player world: world name, dimension, exact
 * coordinates and time of day, and that coordinates are replaced by a notice when the client's
 * reduced debug info flag is set.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SessionTracker;
import dev.symelor.ui.Overlay;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class SessionPanelTest {
    private final class_310 mc = new class_310();

    @Test
    void readoutShowsWorldDimensionCoordinatesAndTimeButHidesCoordinatesUnderReducedDebugInfo() {
        class_638 world = new class_638();
        // 1,234 ticks must read as 07:14, which matches a clock starting at 06:00 with 1,000 ticks
        // per hour: 6 h + 1.234 h is about 7 h 14 min.
        for (int i = 0; i < 1_234; i++) world.tick();
        mc.joinWorld(world, new class_746(world, "Steve").setPos(12.5, 64, -3.5), new class_1132("Alpha"));
        SessionTracker.onJoin(mc);
        Overlay.open(mc, 4);
        assertTrue(Overlay.shows(mc, "Мир: Alpha"));
        assertTrue(Overlay.shows(mc, "Верхний мир"));
        // Unlike the HUD's rounded-down integers, this readout keeps one decimal place.
        assertTrue(Overlay.shows(mc, "12.5 / 64.0 / -3.5"));
        assertTrue(Overlay.shows(mc, "07:14"));

        mc.reducedDebugInfo = true;
        // The tab is reopened so that a new frame reflects the flag.
        Overlay.open(mc, 4);
        assertTrue(Overlay.shows(mc, "скрыты (reduced debug info)"));
        assertFalse(Overlay.shows(mc, "12.5 / 64.0 / -3.5"));
    }
}
