/*
 * Clicks through the timer tab of the overlay in a joined world. The stopwatch starts, stops and
 * then holds its shown time. The countdown is lengthened and shortened with the minute buttons
 * down to its one-second floor. A countdown left to run out is then ended by TimerState.tick with
 * a chat message and a logged sound.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.TimerState;
import dev.symelor.ui.Overlay;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** Timer: mode buttons at y 111 (x 211 / 327), Старт at (211, 215), the -1м / +1м buttons at (211 / 273, 255). */
class TimerPanelTest {
    private final class_310 mc = new class_310();

    @Test
    void stopwatchRunsAndStopsCountdownIsAdjustedAndFinishesWithAMessageAndASound() throws Exception {
        class_638 world = new class_638();
        class_746 player = new class_746(world, "Steve");
        // The player joined here is the one whose chat receives the finish message checked at the
        // end.
        mc.joinWorld(world, player, new class_1132("Alpha"));
        Overlay.open(mc, 3);
        Overlay.click(mc, 266, 229);         // Старт
        assertTrue(TimerState.isRunning());
        Thread.sleep(50);
        Overlay.click(mc, 266, 229);         // Стоп
        long shown = TimerState.displayMs();
        assertTrue(shown >= 50, "" + shown);
        Thread.sleep(20);
        assertEquals(shown, TimerState.displayMs());

        Overlay.click(mc, 382, 122);         // Таймер
        Overlay.click(mc, 301, 266);         // +1м
        // One +1м click reads 6 min, so after the switch to Таймер the countdown stood at 5 min.
        assertEquals(6 * 60_000, TimerState.countdownTotalMs);
        for (int i = 0; i < 6; i++) Overlay.click(mc, 239, 266);   // -1м: down to 1 min, then 1 s at the least
        assertEquals(1_000, TimerState.countdownTotalMs);

        Overlay.click(mc, 266, 229);
        // 1.1 s outlasts the 1 s countdown, so the single tick below finds it expired.
        Thread.sleep(1_100);
        String log = Overlay.log(() -> TimerState.tick(mc));
        assertFalse(TimerState.isRunning());
        assertEquals("00:00.0", TimerState.formatted());
        assertEquals("[Symelor] Таймер завершён", player.messages().get(0).getString());
        assertTrue(log.contains("Playing sound minecraft:entity.experience_orb.pickup"), log);
    }
}
