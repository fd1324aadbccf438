/*
 * Covers the Achievements tab: a stored record is listed and translated when the language changes,
 * its test animation plays through the HUD after the menu is closed, and clearing empties both the
 * store and its JSON file.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import dev.symelor.state.AchievementStore;
import dev.symelor.state.SymelorConfig;
import dev.symelor.ui.Overlay;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.WatermarkHud;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

/** The Achievements tab (dock item 8): "Тест анимации" at (567, 111), "Очистить" at (695, 111). */
class AchievementsPanelTest {

    @Test
    void recordsAreListedTranslatedTestAnimationPlaysAndClearEmptiesTheFile() throws Exception {
        // Removing the file first means the final check reads a file written by the clear action,
        // not one left by an earlier run.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("symelor/achievements.json");
        Files.deleteIfExists(file);
        class_310 mc = new class_310();
        AchievementStore.add("symelor:bakkushan", "Бакку-шан", "Умрите, спя на кровати",
                new class_1799(class_1802.field_8270), false);
        Overlay.open(mc, 8);
        // Switching to English after the tab is open shows that titles are translated when drawn,
        // not when the record is stored.
        SymelorConfig.get().language = "EN";
        mc.render();
        assertTrue(Overlay.shows(mc, "Bakku-shan", Theme.ACCENT_HI));

        // (620, 120) falls inside "Тест анимации", whose box starts at (567, 111); Escape then
        // closes the menu so the animation is drawn over the game.
        Overlay.click(mc, 620, 120);
        mc.keyPress(256, 0);
        // 22 frames of 50 ms give about 1.1 s, past the 0.38 s expand plus the 0.42 s text, so the
        // text is in its held state when checked.
        for (int i = 0; i < 22; i++) {          // expand 0.38 s, text in 0.42 s, then held
            Thread.sleep(50);
            mc.render();
            WatermarkHud.render(new class_332(mc), mc);
        }
        assertTrue(Overlay.shows(mc, "Sample achievement", Theme.ACCENT_HI));

        mc.method_1507(new SymelorScreen());
        mc.render();
        // (730, 120) falls inside "Очистить", which starts at (695, 111).
        Overlay.click(mc, 730, 120);
        assertTrue(AchievementStore.all().isEmpty());
        // Clearing rewrites the file with an empty "items" array instead of deleting it.
        assertEquals(0, JsonParser.parseString(Files.readString(file)).getAsJsonObject()
                .getAsJsonArray("items").size());
    }
}
