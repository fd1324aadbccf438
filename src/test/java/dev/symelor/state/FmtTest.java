/*
 * Checks Fmt's text formatting: millisecond clocks with and without tenths, in-game time of day,
 * and names that fall back when they are unknown.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class FmtTest {
    @Test
    void clockShowsHoursOnlyWhenThereAreAnyAndNeverGoesNegative() {
        // 65,999 ms truncates to 65 s, shown as 01:05. 3,725,000 ms is 1 h 2 min 5 s, so hours
        // appear. precise keeps tenths, so 65,499 ms gives 01:05.4.
        assertEquals("01:05", Fmt.clock(65_999));
        assertEquals("1:02:05", Fmt.clock(3_725_000));
        assertEquals("00:00", Fmt.clock(-5_000));
        assertEquals("01:05.4", Fmt.precise(65_499));
    }

    @Test
    void worldTimeStartsAtSixAndWrapsEveryDayBothWays() {
        // Tick 0 is 06:00, and 1,000 ticks make an hour. So 18,000 is midnight, 73,500 wraps to
        // 07:30, and -1,000 wraps back to 05:00.
        assertEquals("06:00", Fmt.worldTime(0));
        assertEquals("00:00", Fmt.worldTime(18_000));
        assertEquals("07:30", Fmt.worldTime(24_000 * 3 + 1_500));
        assertEquals("05:00", Fmt.worldTime(-1_000));
    }

    @Test
    void namesFallBackWhenUnknown() {
        assertEquals("Север", Fmt.facing("north"));
        assertEquals("up", Fmt.facing("up"));
        // A fresh client with no world shows a dash for the dimension.
        assertEquals("—", Fmt.dimension(new class_310()));
    }
}
