package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Overlay;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;
import dev.symelor.visual.VisualEffects;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the Visual tab on the stand-in client. With the 854x480 window at scale 1 and animations
 * off, the panel's content rect is (211, 111, 556 x 290): the sub-page list at x 211 (rows 26 px
 * apart) and the controls column at x 315, 446 px wide.
 */
class VisualsPanelTest {

    private final SymelorConfig cfg = SymelorConfig.get();
    private class_310 mc;

    @BeforeEach
    void openVisualTab() {
        mc = new class_310();
        Overlay.open(mc, 5);   // the dock's sixth item, Visual
    }

    private void click(double x, double y) {
        Overlay.click(mc, x, y);
    }

    @Test
    void fogToggleAndPresetChangeTheFogColour() {
        assertEquals(0xFF000000, VisualEffects.fog(0xFF000000));
        mc.mouseScroll(500, 300, 0, -5);   // 5 notches of 18 px: the fog rows move up by 90
        mc.render();
        click(330, 370);                   // "Туман: включить" at y 453 - 90
        click(530, 395);                   // third preset button, PINK, at y 475 - 90
        assertTrue(cfg.fogOn);
        assertEquals("PINK", cfg.fogPreset);
        int pink = Ui.mix(0, VisualEffects.Preset.PINK.color(), cfg.fogStrength);
        assertEquals(0xFF000000 | pink, VisualEffects.fog(0xFF000000));
    }

    @Test
    void draggingASliderKeepsItsSettingInRange() {
        // "Удержание Target HUD после потери цели": label at y 251, track at y 269.
        mc.mouseClick(538, 271, 0);
        mc.render();
        mc.mouseDrag(850, 271, 0, 312, 0);
        mc.render();
        assertEquals(10f, cfg.targetHudHoldSeconds);
        mc.mouseDrag(0, 271, 0, -850, 0);
        mc.render();
        mc.mouseRelease(0, 271, 0);
        assertEquals(0f, cfg.targetHudHoldSeconds);
    }

    @Test
    void subPageSwitchShowsItsOwnControls() {
        click(257, 148);   // "View Area" in the sub-page list
        mc.render();
        click(330, 178);   // its "Вид от первого лица: включить"; the Watermark toggle on "Эффекты"
        assertTrue(cfg.viewModelOn);
        assertTrue(cfg.hudWatermark);
        click(257, 174);   // "Target ESP"
        mc.render();
        click(330, 114);   // "Target ESP: включить"
        assertTrue(cfg.targetEsp);
        assertFalse(cfg.aspectOn);
    }

    @Test
    void skyPictureButtonWithoutADisplayShowsTheReason() {
        mc.mouseScroll(500, 300, 0, -5);   // the sky-picture button moves up from y 393 to 303
        mc.render();
        click(400, 313);                   // AWT is headless here, so the file picker can't open
        mc.render();
        assertTrue(Overlay.shows(mc, "Не удалось открыть выбор файла", Theme.DANGER));
        assertEquals("", cfg.skyFile);
    }
}
