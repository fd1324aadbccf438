/*
 * Drives the shared Calc.INSTANCE by feeding it a key string, one character per action, and reads
 * back its display and expression lines. The instance is cleared before each test because its
 * state otherwise carries over.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CalcTest {
    private final Calc c = Calc.INSTANCE;

    @BeforeEach
    void clear() { c.clear(); }

    /**
     * Key mapping: = is equals, . is the decimal point, < is backspace, ~ changes sign, and + - *
     * / are operators. Any other character goes to digit.
     */
    private void keys(String s) {
        for (char k : s.toCharArray()) {
            if (k == '=') c.equalsPressed();
            else if (k == '.') c.dot();
            else if (k == '<') c.backspace();
            else if (k == '~') c.negate();
            else if ("+-*/".indexOf(k) >= 0) c.operator(k);
            else c.digit(k);
        }
    }

    @Test
    void aSecondOperatorReplacesTheFirstAndASecondEqualsRepeatsNothing() {
        // The * typed right after + replaces it. The second = leaves 6 rather than repeating the
        // last operation.
        keys("2+*3==");
        assertEquals("6", c.display());
        assertEquals("2 * 3 =", c.expression());
    }

    @Test
    void resultsKeepTwelveSignificantDigitsAndAnOverflowIsAnErrorUntilADigit() {
        // 1/3 shows 0.333333333333, which is twelve significant digits.
        keys("1/3=");
        assertEquals("0.333333333333", c.display());
        // Fifteen nines times 10 is a sixteen-digit product, and it ends in the error display.
        keys("999999999999999*10=");
        assertEquals("Ошибка", c.display());
        keys("+=");                          // operators and equals are ignored in the error state
        assertEquals("Ошибка", c.display());
        keys("4");
        assertEquals("4", c.display());
        assertEquals("", c.expression());
    }

    @Test
    void editingKeepsTheInputWellFormed() {
        keys("~");
        assertEquals("0", c.display());      // zero takes no sign
        keys("5~<");
        assertEquals("0", c.display());      // "-5" backs up to "0", not "-"
        keys(".5.");
        assertEquals("0.5", c.display());
        c.clear();
        // Input stops at 15 digits, so the last four of the 19 typed digits are dropped.
        keys("1234567890123456789");
        assertEquals("123456789012345", c.display());
        keys("+<");
        assertEquals("123456789012345", c.display());   // a finished input is not edited
    }
}
