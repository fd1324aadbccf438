package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Overlay;
import dev.symelor.ui.NickScreen;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.WatermarkHud;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/**
 * The Settings tab (dock item 9), content at (211, 111): theme buttons 106 px wide every 112 px at
 * y 125, language buttons at y 285; scrolled by 90 px, the nick button is at y 307 and "Сбросить
 * настройки" at y 365.
 */
class SettingsPanelTest {

    @Test
    void themeLanguageNickAndResetKeepingTheLanguage() {
        class_310 mc = new class_310();
        SymelorConfig cfg = SymelorConfig.get();
        Overlay.open(mc, 9);
        Overlay.click(mc, 373, 135);                       // "Тёмная"
        assertSame(Theme.Preset.DARK, Theme.current);
        assertEquals(0x7C5CFF, Theme.ACCENT);
        Overlay.click(mc, 600, 295);                       // "English"
        mc.render();
        assertTrue(Overlay.shows(mc, "Settings", Theme.TEXT));

        mc.mouseScroll(500, 300, 0, -5);
        mc.render();
        Overlay.click(mc, 400, 315);
        assertInstanceOf(NickScreen.class, mc.field_1755);
        Overlay.type(mc, "  Neo ");
        mc.keyPress(257, 0);                               // Enter saves and goes back
        assertInstanceOf(SymelorScreen.class, mc.field_1755);
        assertEquals("Neo", cfg.overlayNick);
        mc.render();
        WatermarkHud.render(new class_332(mc), mc);
        assertTrue(Overlay.shows(mc, "Neo", Theme.TEXT));

        mc.render();
        Overlay.click(mc, 280, 372);                       // "Reset settings"
        assertSame(Theme.Preset.STEAM, Theme.current);
        assertEquals("", cfg.overlayNick);
        assertEquals("EN", cfg.language);
    }
}
