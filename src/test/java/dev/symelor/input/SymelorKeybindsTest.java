/*
 * Checks the mod's key bindings by pressing keys on a fresh client and calling
 * SymelorKeybinds.tick or pollFreeLook directly. The results are read from the open screen, from
 * Recorder's recording flag, and from FreeLookState's offsets and blend values. Bindings are
 * registered once for the whole class. FreeLookState and Recorder are static, so their state
 * carries over between tests.
 */
package dev.symelor.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.ui.SymelorScreen;
import dev.symelor.video.Recorder;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The key bindings as SymelorMod ticks them once the gate is passed (the tests call tick themselves). */
class SymelorKeybindsTest {
    /**
     * Key codes as passed to keyPress. The modifier argument is a separate bit mask; 1 is used
     * alongside the held shift key below.
     */
    private static final int K = 75, F9 = 298, LEFT_ALT = 342, LEFT_SHIFT = 340;

    private final class_310 mc = new class_310();

    @BeforeAll
    static void register() { SymelorKeybinds.register(); }

    /**
     * Press, one binding tick, then release, so each tap counts as a single press for whichever
     * binding uses the key.
     */
    private void tap(int key, int modifiers) {
        mc.keyPress(key, modifiers);
        SymelorKeybinds.tick(mc);
        mc.keyRelease(key, modifiers);
    }

    @Test
    void shiftAndMenuKeyOpenTheMenu() {
        tap(K, 0);
        assertNull(mc.field_1755);
        // Shift is held down and never released. The next tap of K, carrying modifier bit 1, then
        // opens SymelorScreen, where the bare tap above opened nothing.
        mc.keyPress(LEFT_SHIFT, 0);
        tap(K, 1);
        assertInstanceOf(SymelorScreen.class, mc.field_1755);
    }

    @Test
    void recordingKeyStartsAndStopsTheRecorder() {
        tap(F9, 0);
        assertTrue(Recorder.isRecording());
        tap(F9, 0);
        assertFalse(Recorder.isRecording());
    }

    @Test
    void freeLookFollowsItsKeyAndBlendsBack() throws Exception {
        mc.keyPress(LEFT_ALT, 0);
        SymelorKeybinds.pollFreeLook(mc);
        assertTrue(FreeLookState.isActive());
        // With inputs 100 and 1000, the yaw offset becomes 15 while the pitch offset stays at 90,
        // even though its input is ten times larger.
        FreeLookState.addLook(100, 1000);
        assertEquals(15f, FreeLookState.yawOffset(), 1e-4);
        assertEquals(90f, FreeLookState.pitchOffset());
        // The blend is time-based. Two steps taken 120 ms apart must land strictly between 0 and
        // 1, so blending in takes longer than 120 ms.
        FreeLookState.stepBlend();
        Thread.sleep(120);
        float half = FreeLookState.stepBlend();
        assertTrue(half > 0f && half < 1f, "blend " + half);
        // While free look blends in, the third-person distance follows the blend.
        assertEquals(half, FreeLookState.camBlend());

        mc.keyRelease(LEFT_ALT, 0);
        SymelorKeybinds.pollFreeLook(mc);
        assertFalse(FreeLookState.isActive());
        // Steps the blend-out for at most five rounds of 100 ms, stopping early once it reaches 0.
        // After that, yaw returns to 0 and the camera blend returns to 1.
        for (int i = 0; i < 5 && FreeLookState.stepBlend() > 0f; i++) Thread.sleep(100);
        assertEquals(0f, FreeLookState.blend());
        assertEquals(0f, FreeLookState.yawOffset());
        assertEquals(1f, FreeLookState.camBlend());
    }
}
