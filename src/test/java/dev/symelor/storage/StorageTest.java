/*
 * Round-trips a SymelorConfig through Storage.write and Storage.read in a JUnit temporary
 * directory, and checks that read yields null both for an absent file and for unparsable JSON.
 */
package dev.symelor.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.symelor.state.SymelorConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {
    @TempDir Path dir;

    @Test
    void configIsWrittenAndReadBack() {
        SymelorConfig cfg = new SymelorConfig();
        cfg.theme = "FEMBOY";
        cfg.opacity = 0.5f;
        cfg.markDirty();
        // Directories a and b do not exist yet, so the read-back can only succeed if write creates
        // the parent directories.
        Path file = dir.resolve("a/b/config.json");
        Storage.write(file, cfg);
        SymelorConfig back = Storage.read(file, SymelorConfig.class);
        assertEquals("FEMBOY", back.theme);
        assertEquals(0.5f, back.opacity);
    }

    @Test
    void missingOrCorruptFileReadsAsNull() throws Exception {
        assertNull(Storage.read(dir.resolve("none.json"), SymelorConfig.class));
        // The JSON stops inside an open array, so parsing fails, and read must report that as null
        // rather than throw.
        Path bad = Files.writeString(dir.resolve("bad.json"), "{\"opacity\": [");
        assertNull(Storage.read(bad, SymelorConfig.class));
    }
}
