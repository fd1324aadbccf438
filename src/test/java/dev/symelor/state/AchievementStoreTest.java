/*
 * Checks the client-side achievement log kept in symelor/achievements.json under the config
 * folder. A truncated file is written before the tests, so the first load must recover with an
 * empty list. Then 301 adds show that only the newest 300 records survive, newest first, both in
 * memory and in the file. Icons that do not name a registered item fall back to the grass item.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AchievementStoreTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("symelor/achievements.json");

    @BeforeAll
    static void brokenFile() throws Exception {
        Files.createDirectories(FILE.getParent());
        // The text is cut off after the opening bracket, so the JSON cannot be parsed.
        Files.writeString(FILE, "{\"items\": [");
    }

    @AfterAll
    static void removeIt() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void unreadableFileStartsEmptyAndTheNewest300AreKept() throws Exception {
        assertTrue(AchievementStore.all().isEmpty());
        // Adds ids a0 to a299 and then one with a null id. The last flag alternates, so even
        // indexes are challenges: 150 of the kept records 1 to 300.
        for (int i = 0; i <= 300; i++)
            AchievementStore.add(i == 300 ? null : "a" + i, "t" + i, "d", new class_1799(class_1802.field_8477), i % 2 == 0);
        List<AchievementStore.Rec> all = AchievementStore.all();
        // Record t0 is dropped. Index 0 holds the newest record, whose null id is saved as an
        // empty string, and index 299 holds the oldest one kept, t1.
        assertEquals(300, all.size());
        assertEquals("", all.get(0).id);
        assertEquals("t1", all.get(299).title);
        assertEquals(150, AchievementStore.challenges());
        // The file holds the same 300 items, with the newest first, and each icon is written as a
        // namespaced item id.
        JsonArray items = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().getAsJsonArray("items");
        assertEquals(300, items.size());
        assertEquals("minecraft:diamond", items.get(0).getAsJsonObject().get("icon").getAsString());
    }

    @Test
    void iconsThatAreNotRegisteredItemsShowGrass() {
        // A well-formed id with no matching item and text that is not a valid id at all both yield
        // grass.
        AchievementStore.Rec r = new AchievementStore.Rec();
        r.icon = "minecraft:no_such_item";
        assertEquals(class_1802.field_8270, r.stack().method_7909());
        r = new AchievementStore.Rec();
        r.icon = "Not An Id!";
        assertEquals(class_1802.field_8270, r.stack().method_7909());
    }
}
