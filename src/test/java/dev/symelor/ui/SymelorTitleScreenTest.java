package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.junit.jupiter.api.Test;

/**
 * The title screen on the 854x480 window: scale 480/720, so the four 110x18 buttons sit at x 372 and
 * y 196, 221, 247, 272.
 */
class SymelorTitleScreenTest {

    private final class_310 mc = new class_310();

    private void click(int x, int y) {
        mc.mouseClick(x, y, 0);
        mc.mouseRelease(x, y, 0);
    }

    @Test
    void buttonsOpenWorldsMultiplayerOptionsAndQuit() {
        SymelorTitleScreen title = new SymelorTitleScreen();
        mc.method_1507(title);
        mc.render();
        mc.keyPress(256, 0);                  // Escape does not leave the title screen
        assertSame(title, mc.field_1755);

        int[] rows = {205, 230, 256};
        Class<?>[] opened = {class_526.class, class_500.class, class_429.class};
        for (int i = 0; i < rows.length; i++) {
            click(427, rows[i]);
            class_437 s = mc.field_1755;
            assertInstanceOf(opened[i], s);
            s.method_25419();                 // back to the title screen, its parent
            assertSame(title, mc.field_1755);
        }
        click(427, 281);
        assertFalse(mc.isRunning());
    }
}
