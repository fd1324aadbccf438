package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** Shapes drawn into the stand-in client's framebuffer and read back pixel by pixel. */
class ShapesTest {
    @Test
    void unequalCornersLeaveNoNotchBelowTheSmallerOne() {
        class_310 mc = new class_310();
        // Box (10, 10, 40 x 40): top-left 2 and top-right 8, bottom-right 2 and bottom-left 8.
        Shapes.roundRect(new class_332(mc), 10, 10, 40, 40, 2, 8, 2, 8, 0xFFFFFFFF);
        int[] px = new int[3];
        class_318.takeScreenshot(mc.method_1522(), img -> {
            px[0] = img.method_61940(11, 15);  // under the small top-left corner
            px[1] = img.method_61940(48, 44);  // above the small bottom-right corner
            px[2] = img.method_61940(30, 30);  // the middle band
        });
        assertEquals(0xFFFFFFFF, px[0]);
        assertEquals(0xFFFFFFFF, px[1]);
        assertEquals(0xFFFFFFFF, px[2]);
    }
}
