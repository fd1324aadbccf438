/*
 * Checks TimerState's countdown and stopwatch behaviour through its static state. Each test starts
 * from a reset countdown and uses real sleeps so that elapsed time can be measured.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimerStateTest {
    @BeforeEach
    void countdown() {
        TimerState.setMode(TimerState.Mode.COUNTDOWN);
        TimerState.reset();
    }

    @Test
    void aFinishedCountdownStopsWithoutAPlayerAndStartsOverFromTheFullTotal() throws Exception {
        // A 300 ms countdown runs for 400 ms. Ticking with a client that has no player stops it at
        // 0, and starting again counts down from the full 300 ms.
        TimerState.countdownTotalMs = 300;
        TimerState.start();
        Thread.sleep(400);
        TimerState.tick(new class_310());
        assertFalse(TimerState.isRunning());
        assertEquals(0, TimerState.displayMs());
        TimerState.start();
        assertTrue(TimerState.displayMs() > 200);
    }

    @Test
    void theTotalChangesOnlyInAStoppedCountdownAndThenCountsFromZero() throws Exception {
        TimerState.countdownTotalMs = 60_000;
        TimerState.start();
        // addTotal is ignored while the countdown runs. After stop, it adds 60,000 to make
        // 120,000, and the display shows the full new total rather than the time already spent. In
        // stopwatch mode the total does not change.
        TimerState.addTotal(60_000);
        assertEquals(60_000, TimerState.countdownTotalMs);
        Thread.sleep(50);
        TimerState.stop();
        TimerState.addTotal(60_000);
        assertEquals(120_000, TimerState.displayMs());
        TimerState.setMode(TimerState.Mode.STOPWATCH);
        TimerState.addTotal(60_000);
        assertEquals(120_000, TimerState.countdownTotalMs);
    }
}
