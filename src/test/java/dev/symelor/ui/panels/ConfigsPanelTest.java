/*
 * Checks profile handling in the Configs tab: opening it migrates a legacy JSON profile into the
 * profiles directory once, typing a name and pressing Enter saves a profile, and the row buttons
 * load a profile and delete it.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.ConfigProfiles;
import dev.symelor.ui.Overlay;
import dev.symelor.ui.Theme;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** The Configs tab (dock item 10): list rows from y 221, 30 px apart, "Загрузить" at x 597, "Удалить" at x 683. */
class ConfigsPanelTest {

    @Test
    void typedNameSavesListsLoadsAndDeletesAndTheLegacyProfileMigratesOnce() throws Exception {
        Path dir = ConfigProfiles.dir();
        Path legacy = FabricLoader.getInstance().getConfigDir().resolve("symelor/profiles/old.json");
        // Both directories are cleared so the listing starts empty; reverse path order deletes
        // files before the directories that hold them.
        for (Path d : new Path[] {dir, legacy.getParent()})
            if (Files.exists(d)) try (Stream<Path> s = Files.walk(d)) {
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        Files.createDirectories(legacy.getParent());
        // The legacy profile sets the LIGHT theme, so loading the migrated copy later proves its
        // content survived migration.
        Files.writeString(legacy, "{\"theme\":\"LIGHT\",\"animations\":false,\"sounds\":false}");
        class_310 mc = new class_310();
        // Only opening the tab runs the migration, so the .crye file must exist right after.
        Overlay.open(mc, 10);
        assertTrue(Files.exists(dir.resolve("old.crye")));

        Overlay.type(mc, "p/v.p");                 // '/' and '.' are refused as typed
        mc.keyPress(257, 0);
        assertTrue(Files.exists(dir.resolve("pvp.crye")));
        mc.render();
        assertTrue(Overlay.shows(mc, "pvp"));
        assertEquals(List.of("old", "pvp"), ConfigProfiles.list());

        // Row 0 starts at y 221, so y 230 lands on it, and x 630 falls on its "Загрузить" button.
        Overlay.click(mc, 630, 230);               // "Загрузить" on "old"
        assertSame(Theme.Preset.LIGHT, Theme.current);
        Overlay.click(mc, 720, 230);               // "Удалить" on "old": not migrated again
        assertFalse(Files.exists(dir.resolve("old.crye")));
        // The legacy file stays on disk, yet the listing must not bring "old" back.
        assertTrue(Files.exists(legacy));
        assertEquals(List.of("pvp"), ConfigProfiles.list());
    }
}
