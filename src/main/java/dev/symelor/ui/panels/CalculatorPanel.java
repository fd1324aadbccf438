/*
 * Draws a calculator whose state lives entirely in the shared Calc.INSTANCE: a display of its
 * expression and current value, a button grid built from CELLS, and keyboard hints. Button clicks
 * go through press, typed characters through charTyped and Enter, Backspace and Delete through
 * keyPressed. All three only call Calc methods, so the panel holds no state of its own.
 */
package dev.symelor.ui.panels;

import dev.symelor.state.Calc;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * Калькулятор с кнопками и поддержкой клавиатуры.
 * Логика — в {@link Calc}, здесь только раскладка и ввод.
 */
public final class CalculatorPanel extends Panel {

    /**
     * Button width, height and gap; the grid is 4 * 64 + 3 * 6 = 274 pixels wide.
     */
    private static final int BW = 64, BH = 30, GAP = 6;

    /** Раскладка кнопок: {col, row, colSpan, label}. */
    private static final Object[][] CELLS = {
            {0, 0, 1, "C"}, {1, 0, 1, "<"}, {2, 0, 1, "+/-"}, {3, 0, 1, "/"},
            {0, 1, 1, "7"}, {1, 1, 1, "8"}, {2, 1, 1, "9"}, {3, 1, 1, "*"},
            {0, 2, 1, "4"}, {1, 2, 1, "5"}, {2, 2, 1, "6"}, {3, 2, 1, "-"},
            {0, 3, 1, "1"}, {1, 3, 1, "2"}, {2, 3, 1, "3"}, {3, 3, 1, "+"},
            {0, 4, 2, "0"}, {2, 4, 1, "."}, {3, 4, 1, "="}
    };

    public CalculatorPanel(Ui ui, SymelorScreen screen) {
        super(ui, screen);
    }

    /**
     * Maps a button label to a Calc call. Every CELLS label not matched by an explicit case is a
     * single digit, which the default passes on as its character.
     */
    private static void press(String k) {
        Calc c = Calc.INSTANCE;
        switch (k) {
            case "C" -> c.clear();
            case "<" -> c.backspace();
            case "+/-" -> c.negate();
            case "/", "*", "-", "+" -> c.operator(k.charAt(0));
            case "=" -> c.equalsPressed();
            case "." -> c.dot();
            default -> c.digit(k.charAt(0));
        }
    }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        Calc calc = Calc.INSTANCE;

        // --- слева: сетка кнопок + экран ---
        int gw = BW * 4 + GAP * 3;          // 274
        // дисплей
        ui.round(c, x, y, gw, 48, Theme.SURFACE, 1f);
        ui.outline(c, x, y, gw, 48, Theme.BORDER, 1f);
        // The expression line is trimmed to the display's inner width and right-aligned to the
        // same edge as the value.
        ui.textRight(c, ui.trim(calc.expression(), gw - 16), x + gw - 8, y + 6, Theme.TEXT_DIM, 1f);
        String d = calc.display();
        // The value is drawn at scale 2 when its doubled bold width fits in gw - 16 = 258 pixels,
        // otherwise at scale 1. Example: a bold width of 100 gives 200, so scale 2. The x position
        // subtracts the scaled width so the value stays right-aligned.
        float s = ui.wBold(d) * 2 > gw - 16 ? 1f : 2f;
        ui.bigText(c, d, x + gw - 8 - (int) (ui.wBold(d) * s), y + 22, s, Theme.TEXT, 1f);

        // кнопки
        for (Object[] cell : CELLS) {
            int col = (int) cell[0], row = (int) cell[1], span = (int) cell[2];
            String label = (String) cell[3];
            // Buttons start 56 pixels down, below the 48-pixel display plus 8. Example: col 3, row
            // 4 gives bx = x + 210 and by = y + 200.
            int bx = x + col * (BW + GAP);
            int by = y + 56 + row * (BH + GAP);
            // Only the four single-character operators qualify; "+/-" fails the length test. A
            // button is highlighted when it matches Calc's pending operator, and "=" is always
            // highlighted.
            boolean isOp = label.length() == 1 && "+-*/".contains(label);
            boolean active = isOp && calc.pendingOp() == label.charAt(0);
            // A span of 2, as on "0", gives 2 * 64 + 6 = 134 pixels, covering two columns and the
            // gap between them.
            if (ui.button(c, bx, by, span * BW + (span - 1) * GAP, BH, label, active || label.equals("="), true)) {
                press(label);
            }
        }

        // --- справа: подсказки клавиатуры ---
        int hx = x + gw + 14;
        ui.text(c, "Клавиатура:", hx, y + 4, Theme.TEXT, 1f);
        String[] hints = {"0-9 . — ввод", "+ - * / — действие", "Enter / = — итог", "Backspace — стереть", "Delete — сброс"};
        for (int i = 0; i < hints.length; i++) {
            ui.text(c, ui.trim(hints[i], w - gw - 14), hx, y + 20 + i * 12, Theme.TEXT_DIM, 1f);
        }
    }

    @Override
    public boolean charTyped(class_11905 input) {
        Calc c = Calc.INSTANCE;
        int cp = input.comp_4793();
        // Code points outside the 16-bit range are rejected before the char cast would truncate
        // them, and false leaves the event unhandled.
        if (cp < 0 || cp > 0xFFFF) return false;
        char ch = (char) cp;
        if (ch >= '0' && ch <= '9') c.digit(ch);
        else if (ch == '.' || ch == ',') c.dot();
        else if (ch == '+' || ch == '-' || ch == '*' || ch == '/') c.operator(ch);
        else if (ch == 'x' || ch == 'X') c.operator('*');
        else if (ch == '=') c.equalsPressed();
        else return false;
        return true;
    }

    @Override
    public boolean keyPressed(class_11908 input) {
        Calc c = Calc.INSTANCE;
        // Enter on both the main keyboard and the keypad gives the result. Any other key returns
        // false, so it is not consumed.
        switch (input.comp_4795()) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> c.equalsPressed();
            case GLFW.GLFW_KEY_BACKSPACE -> c.backspace();
            case GLFW.GLFW_KEY_DELETE -> c.clear();
            default -> { return false; }
        }
        return true;
    }
}
