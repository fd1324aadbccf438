/*
 * Checks VisualEffects against the shared config. View-model changes are pushed and popped in
 * balance and mirrored for the left hand, and swing changes apply only when turned on. Unknown
 * preset names fall back to the first preset. Hand tint and glint change only while the arm is
 * being rendered.
 */
package dev.symelor.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SymelorConfig;

import net.minecraft.class_1306;
import net.minecraft.class_4587;

import org.joml.Quaternionf;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VisualEffectsTest {

    /** Records what the effects do to the matrices. */
    static final class Recording extends class_4587 {
        /**
         * depth is pushes less pops, pushes counts pushes, changes counts translations and
         * rotations, and lastX keeps the last translation's x.
         */
        int depth, pushes, changes;
        float lastX;

        @Override public void method_22903() { super.method_22903(); depth++; pushes++; }
        @Override public void method_22909() { super.method_22909(); depth--; }
        @Override public void method_46416(float x, float y, float z) { super.method_46416(x, y, z); lastX = x; changes++; }
        @Override public void method_22907(Quaternionf q) { super.method_22907(q); changes++; }
    }

    private final SymelorConfig cfg = SymelorConfig.get();

    /**
     * The config is one shared instance and the two flags are static, so both ends of each test
     * reset them for the next.
     */
    @BeforeEach
    @AfterEach
    void reset() {
        cfg.resetDefaults();
        VisualEffects.handLeft = false;
        VisualEffects.inHandRender = false;
    }

    @Test
    void viewModelPushPopStaysBalancedAndMirrorsTheLeftHand() {
        cfg.viewX = 0.3f;
        cfg.offX = 0.2f;
        // Whether the view model is off or on, entering pushes once and exiting pops it; only when
        // on is a translation added, taken from viewX.
        for (boolean on : new boolean[] {false, true}) {
            cfg.viewModelOn = on;
            Recording m = new Recording();
            VisualEffects.enterViewModel(m);
            assertEquals(on ? 0.3f : 0f, m.lastX);
            VisualEffects.exitViewModel(m);
            assertEquals(0, m.depth);
            assertEquals(1, m.pushes);
            assertEquals(on, m.changes > 0);
        }
        VisualEffects.handLeft = true;
        Recording m = new Recording();
        VisualEffects.enterViewModel(m);
        // A left hand mirrors viewX, so 0.3 becomes -0.3.
        assertEquals(-0.3f, m.lastX);
        cfg.viewOffhandSeparate = true;
        VisualEffects.enterViewModel(m);
        // With the offhand kept separate, offX 0.2 is used and mirrored to -0.2.
        assertEquals(-0.2f, m.lastX);
    }

    @Test
    void swingIsLeftToVanillaWhileOff() {
        Recording m = new Recording();
        assertFalse(VisualEffects.applySwingArm(m, class_1306.field_6183, 0.5f));
        assertEquals(0, m.changes);
        cfg.swingOn = true;
        assertTrue(VisualEffects.applySwingArm(m, class_1306.field_6183, 0.5f));
        assertTrue(m.changes > 0);
    }

    @Test
    void presetOfFallsBackToTheFirstConstant() {
        assertEquals(VisualEffects.Preset.SUNSET, VisualEffects.Preset.of(null));
        assertEquals(VisualEffects.Preset.SUNSET, VisualEffects.Preset.of("neon"));
        assertEquals(VisualEffects.Preset.AQUA, VisualEffects.Preset.of("AQUA"));
    }

    @Test
    void handsChangeOnlyInsideTheArmRender() {
        cfg.handsOn = true;
        cfg.handsGlint = true;
        // Outside the arm render the colour -1 comes back unchanged and glint stays off, even with
        // both options on.
        assertEquals(-1, VisualEffects.handTint(-1));
        assertFalse(VisualEffects.handGlint(false));
        VisualEffects.inHandRender = true;
        assertTrue(VisualEffects.handTint(-1) != -1);
        assertTrue(VisualEffects.handGlint(false));
    }
}
