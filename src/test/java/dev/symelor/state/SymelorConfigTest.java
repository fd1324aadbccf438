/*
 * Checks SymelorConfig loading, range clamping and the customMenu migration, and that the settings
 * overlay saves a change when it closes. Before the tests, a config file with out-of-range values
 * and menuDefaultsVersion 0 is written, and SymelorConfig.get loads from it. The other tests check
 * applyFrom on fresh instances, and the file is deleted after all tests.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.symelor.ui.Overlay;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SymelorConfigTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("symelor/config.json");

    @BeforeAll
    static void writeAnOldOutOfRangeFile() throws Exception {
        Files.createDirectories(FILE.getParent());
        // opacity 7 and timerX -3 lie out of range, and ghostCount 99 is over its limit.
        // customMenu false combined with version 0 is due for migration.
        Files.writeString(FILE, "{\"opacity\":7,\"timerX\":-3,\"ghostCount\":99,\"customMenu\":false,\"menuDefaultsVersion\":0}");
    }

    @AfterAll
    static void removeIt() throws Exception {
        Files.deleteIfExists(FILE);
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    void loadClampsAndMigratesAndTheMenuSavesAChangeOnClose() throws Exception {
        SymelorConfig cfg = SymelorConfig.get();
        // 7 clamps to 1, -3 clamps to 0, and 99 is reduced to 8. customMenu is turned back on.
        assertEquals(1f, cfg.opacity);
        assertEquals(0f, cfg.timerX);
        assertEquals(8, cfg.ghostCount);
        assertTrue(cfg.customMenu);

        class_310 mc = new class_310();
        Overlay.open(mc, 9);
        Overlay.click(mc, 211, 210);   // "Масштаб интерфейса" track at its left end; kept on release
        // Rendering applies the change, so scale is 0.75 in memory while the file still holds 1.
        // Only pressing key code 256 to close the menu writes 0.75, together with customMenu true
        // and menuDefaultsVersion 1.
        mc.render();
        assertEquals(0.75f, cfg.scale);
        assertEquals(1f, file().get("scale").getAsFloat());
        mc.keyPress(256, 0);
        assertEquals(0.75f, file().get("scale").getAsFloat());
        assertTrue(file().get("customMenu").getAsBoolean());
        assertEquals(1, file().get("menuDefaultsVersion").getAsInt());
    }

    @Test
    void applyFromNormalisesWhatItCopies() {
        // Each field in src is unusable as given, and applyFrom normalises it. dockMode becomes
        // BOTH, language RU, watermarkX -1, watermarkY 1, the nick its first 16 characters,
        // recordSpeed 1, and swingPreset MODE_1. A valid value such as rainOn is copied unchanged.
        SymelorConfig src = new SymelorConfig();
        src.dockMode = "nope";
        src.language = "en";
        src.watermarkX = -0.3f;
        src.watermarkY = 1.7f;
        src.overlayNick = "abcdefghijklmnopqrst";
        src.recordSpeed = 1.5f;
        src.swingPreset = null;
        src.rainOn = true;
        SymelorConfig cfg = new SymelorConfig();
        cfg.applyFrom(src);
        assertEquals("BOTH", cfg.dockMode);
        assertEquals("RU", cfg.language);
        assertEquals(-1f, cfg.watermarkX);
        assertEquals(1f, cfg.watermarkY);
        assertEquals("abcdefghijklmnop", cfg.overlayNick);
        assertEquals(1f, cfg.recordSpeed);
        assertEquals("MODE_1", cfg.swingPreset);
        assertTrue(cfg.rainOn);
    }

    @Test
    void importedMigrationVersionDecidesWhetherTheMenuIsTurnedOnAgain() {
        // The source's menuDefaultsVersion decides the outcome. At 1, customMenu false is kept; at
        // 0, the migration turns it back on.
        SymelorConfig src = new SymelorConfig(), cfg = new SymelorConfig();
        src.customMenu = false;
        src.menuDefaultsVersion = 1;
        cfg.applyFrom(src);
        assertFalse(cfg.customMenu);
        src.menuDefaultsVersion = 0;
        cfg.applyFrom(src);
        assertTrue(cfg.customMenu);
    }
}
