/*
 * Checks NotesStore, which keeps notes keyed by a context string in symelor/notes.json under the
 * config folder. A truncated file is written before the tests, so the first read starts empty and
 * the first add rewrites the file. The tests share the static store and keep apart by using
 * contexts a, b and c.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotesStoreTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("symelor/notes.json");

    @BeforeAll
    static void brokenFile() throws Exception {
        Files.createDirectories(FILE.getParent());
        // The closing brackets are missing, so the old note cannot be read back.
        Files.writeString(FILE, "{\"notes\": [{\"text\": \"old\", \"context\": \"a\"");
    }

    private static List<String> texts(String context) {
        return NotesStore.view(context).stream().map(n -> n.text).toList();
    }

    @Test
    void anUnreadableFileStartsEmptyAndTheNextChangeRewritesIt() throws Exception {
        assertEquals(List.of(), texts("a"));
        NotesStore.add("a", "new");
        assertEquals(List.of("new"), texts("a"));
        assertTrue(Files.readString(FILE).contains("\"new\""));
    }

    @Test
    void viewIsNewestFirstAndTheCountFollowsEveryChange() throws Exception {
        NotesStore.add("b", "first");
        // A short pause so the second note is later than the first in view's newest-first order.
        Thread.sleep(5);
        NotesStore.add("b", "second");
        assertEquals(List.of("second", "first"), texts("b"));
        assertEquals(2, NotesStore.count("b"));
        assertEquals(0, NotesStore.count("c"));
        // Removing the first viewed note, which is the newest, brings b's count down to one.
        NotesStore.remove(NotesStore.view("b").get(0));
        assertEquals(1, NotesStore.count("b"));
    }
}
