/*
 * Checks the calculator tab through both typed keys and clicked buttons, and that dividing by zero
 * ends in the Russian error text.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.symelor.state.Calc;
import dev.symelor.ui.Overlay;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Calculator: display at (211, 111); button (col, row) at (211 + 70 col, 167 + 36 row), 64 x 30. */
class CalculatorPanelTest {
    private final class_310 mc = new class_310();

    @Test
    void keysFoldThePendingOperatorButtonsWorkAndDivisionByZeroFails() {
        Overlay.open(mc, 2);
        // Operators fold left to right with no precedence: 2 + 3 gives 5, then 5 * 4 gives 20, not
        // 14.
        Overlay.type(mc, "2+3*4=");
        assertEquals("20", Calc.INSTANCE.display());
        // Starting with a digit after "=" begins a new number, so the display becomes just "9".
        Overlay.click(mc, 383, 218);         // "9"
        assertEquals("9", Calc.INSTANCE.display());
        Overlay.click(mc, 453, 182);         // "/"
        Overlay.click(mc, 278, 326);         // "0"
        Overlay.click(mc, 453, 326);         // "="
        assertEquals("Ошибка", Calc.INSTANCE.display());
    }
}
