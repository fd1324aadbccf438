/*
 * Drives SymelorScreen through the client as a user would: opening a dock tab, typing, pressing
 * Escape, and checking which screen field_1755 holds. The shared Calc.INSTANCE shows whether
 * keystrokes reach the calculator tab.
 */
package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.symelor.state.Calc;
import dev.symelor.state.SymelorConfig;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class SymelorScreenTest {
    private final class_310 mc = new class_310();

    @Test
    void dockSwitchesTabsEscapeClosesAndTheTabIsKeptForTheNextOpening() {
        // Overlay.open resets settings, so animations are off and Escape closes at once.
        Overlay.open(mc, 2);                 // Калькулятор: typed digits reach it
        Overlay.type(mc, "7");
        mc.keyPress(256, 0);                 // Escape
        assertInstanceOf(class_442.class, mc.field_1755);
        // A new SymelorScreen opens on the tab used last, so the next digit goes on to the
        // calculator's "7" and gives "78".
        mc.method_1507(new SymelorScreen());
        mc.render();
        Overlay.type(mc, "8");
        assertEquals("78", Calc.INSTANCE.display());
        Overlay.click(mc, 50, 52);           // Главная: digits no longer reach the calculator
        Overlay.type(mc, "9");
        assertEquals("78", Calc.INSTANCE.display());
    }

    @Test
    void withAnimationsEscapeClosesOnlyAfterTheFade() throws InterruptedException {
        Overlay.open(mc, 0);
        // Animations are turned on only after open, because open forces them off.
        SymelorConfig.get().animations = true;
        mc.keyPress(256, 0);
        mc.tick();
        assertInstanceOf(SymelorScreen.class, mc.field_1755);
        // Three 90 ms frames give about 270 ms, more than the 0.18 s fade.
        for (int i = 0; i < 3; i++) {        // the fade takes 0.18 s
            Thread.sleep(90);
            mc.render();
        }
        mc.tick();
        assertInstanceOf(class_442.class, mc.field_1755);
    }
}
