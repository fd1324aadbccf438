/*
 * Draws the in-game HUD frame by frame on a client that has joined a server with a player and a
 * creeper, then searches the framebuffer with Overlay.shows for text in exact colours. Each test
 * starts from reset settings in Russian with no screen open. The frames helper sleeps between
 * renders, so the HUD's fades and its target hold advance in real time. The config and Theme are
 * shared statics, so a test that changes the theme restores it before it ends.
 */
package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SymelorConfig;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1438;
import net.minecraft.class_1548;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The in-game HUD (HudWidgets.renderHud, as the mod's HUD element calls it) with a world and a player. */
class HudTest {
    /**
     * The config is a shared singleton, so every setting a test changes persists until the next
     * resetDefaults.
     */
    private final SymelorConfig cfg = SymelorConfig.get();
    private final class_310 mc = new class_310();
    private final class_638 world = new class_638();
    /**
     * The expected coordinate text "XYZ 10 64 -4" comes from this position: -3.2 becomes -4, so
     * the HUD rounds down rather than toward zero, which would give -3.
     */
    private final class_746 player = new class_746(world, "Steve").setPos(10.5, 64, -3.2);
    private final class_1548 creeper = new class_1548(class_1299.field_6046, world);

    @BeforeEach
    void joinServer() {
        // The reset keeps whatever language an earlier test chose, so Russian is set explicitly
        // afterwards.
        cfg.resetDefaults();
        cfg.language = "RU";
        // The 42 passed here is what the HUD must later show as "42 ms".
        mc.joinServer(world, player, "play.example", 42);
        mc.method_1507(null);
    }

    /** Frames of the HUD over {@code ms} milliseconds, so its fades settle. */
    private void frames(int ms) throws InterruptedException {
        // For 300 ms this runs with t = 0, 50, …, 300, which is seven frames and about 350 ms of
        // sleep, enough for the fades checked here.
        for (int t = 0; t <= ms; t += 50) {
            Thread.sleep(50);
            mc.render();
            HudWidgets.renderHud(new class_332(mc));
        }
    }

    @Test
    void hudDrawsWatermarkWidgetsAndTheAimedTarget() throws InterruptedException {
        // Chained assignment turns on all four optional widgets at once.
        cfg.hudTimer = cfg.hudCoords = cfg.hudArmor = cfg.hudTarget = true;
        player.equip(class_1304.field_6174, new class_1799(new class_1792(363)).setDamage(100));
        // The HUD takes its aimed target from field_1765, so assigning the creeper here puts it in
        // the target widget.
        mc.field_1765 = new class_3966(creeper);
        frames(300);
        assertTrue(Overlay.shows(mc, "Steve", Theme.TEXT));
        assertTrue(Overlay.shows(mc, mc.method_47599() + " FPS", Theme.ACCENT_HI));
        assertTrue(Overlay.shows(mc, "42 ms", 0x6FE7A8));
        // The timer was never started in this test, so it must read zero.
        assertTrue(Overlay.shows(mc, "00:00.0", Theme.TEXT));
        assertTrue(Overlay.shows(mc, "XYZ 10 64 -4", Theme.TEXT));
        assertTrue(Overlay.shows(mc, "72%", 0x55FF7A));
        assertTrue(Overlay.shows(mc, "Creeper", 0xFFFFFF));
        assertTrue(Overlay.shows(mc, "20.0 / 20.0 HP", Theme.TEXT_DIM));
    }

    @Test
    void targetHudHoldsAfterLookingAwayOnlyForTheSetTime() throws InterruptedException {
        cfg.hudTarget = true;
        mc.field_1765 = new class_3966(creeper);
        frames(300);
        // Clearing the aim starts the hold; after about 350 ms the default 2 s hold must still
        // show the creeper.
        mc.field_1765 = null;
        frames(300);
        assertTrue(Overlay.shows(mc, "Creeper", 0xFFFFFF));   // held for the default 2 s
        // The target was lost well over 0 s earlier, so it must vanish on the next frames; the
        // hold is read from the config each frame, not fixed when the aim was lost.
        cfg.targetHudHoldSeconds = 0f;
        frames(300);
        assertFalse(Overlay.shows(mc, "Creeper", 0xFFFFFF));
    }

    @Test
    void watermarkSitsTopCentreUnlessPlacedAndNeverLeavesTheScreen() {
        // On the 854-wide window a 100 px watermark is centred at (854 - 100) / 2 = 377, 5 px from
        // the top; a 1000 px one cannot fit and is clamped to x 2.
        assertArrayEquals(new int[] {377, 5}, WatermarkHud.position(mc, 100, 18));
        assertArrayEquals(new int[] {2, 5}, WatermarkHud.position(mc, 1000, 18));
        cfg.watermarkX = 0.5f;
        cfg.watermarkY = 1f;
        // At watermarkY 1 the 18 px box sits flush with the bottom edge: 480 - 18 = 462.
        assertArrayEquals(new int[] {377, 462}, WatermarkHud.position(mc, 100, 18));
    }

    @Test
    void armorRowsFollowEquippedPiecesAndDurability() {
        assertEquals(30, ArmorHud.height(mc));              // placeholder row when nothing is worn
        player.equip(class_1304.field_6169, new class_1799(new class_1792(0)));
        player.equip(class_1304.field_6166, new class_1799(new class_1792(100)).setDamage(250));
        // With two worn pieces the panel must be 52 px, against 30 px for the empty placeholder
        // row.
        assertEquals(52, ArmorHud.height(mc));
        assertEquals(100, ArmorHud.percent(player.method_6118(class_1304.field_6169)));
        assertEquals(0, ArmorHud.percent(player.method_6118(class_1304.field_6166)));
    }

    @Test
    void femboyThemeAliasesTargetsByKind() {
        class_1438 cow = new class_1438(class_1299.field_6143, world);
        @SuppressWarnings({"unchecked", "rawtypes"})
        class_1438 goat = new class_1438((class_1299) class_1299.field_30052, world);
        assertEquals("Mooshroom", TargetNames.of(cow));
        // Before the preset the cow keeps its ordinary entity name; the FEMBOY preset replaces
        // names by kind of entity, including the player.
        Theme.apply(Theme.Preset.FEMBOY);
        try {
            assertEquals("Фембой", TargetNames.of(player));
            assertEquals("Нейтральный фембой", TargetNames.of(goat));
            assertEquals("Анти фембой", TargetNames.of(creeper));
            assertEquals("Сладкий фембойчик", TargetNames.of(cow));
        } finally {
            Theme.apply(Theme.Preset.STEAM);
        }
    }
}
