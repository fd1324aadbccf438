/*
 * Covers named config profiles. It tests saving, loading and deleting by name, listing, reading
 * the .crye format through CryeFile, and copying older JSON profiles in from symelor/profiles
 * under the config folder. Both folders are wiped and recreated once before the tests, and the
 * tests then share them.
 */
package dev.symelor.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigProfilesTest {
    private static final Path DIR = ConfigProfiles.dir();
    private static final Path LEGACY = FabricLoader.getInstance().getConfigDir().resolve("symelor/profiles");

    @BeforeAll
    static void freshFolders() throws Exception {
        for (Path d : new Path[] {DIR, LEGACY})
            if (Files.exists(d)) try (Stream<Path> s = Files.walk(d)) {
                // Reverse order visits children before their parent, so each folder is already
                // empty when it is deleted.
                s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        Files.createDirectories(DIR);
        Files.createDirectories(LEGACY);
    }

    @Test
    void invalidNamesAreRefusedWithoutTouchingFiles() {
        // The empty name, a 25-character name, and names containing slashes or dots are rejected
        // by save, load and delete alike.
        for (String bad : new String[] {"", "a".repeat(25), "../escape", "a.b", "x/y"}) {
            assertFalse(ConfigProfiles.save(bad), bad);
            assertFalse(ConfigProfiles.load(bad), bad);
            assertFalse(ConfigProfiles.delete(bad), bad);
        }
        // A name that climbs out of the profile folder must not create a file beside it.
        assertFalse(Files.exists(DIR.getParent().resolve("escape.crye")));
        // Cyrillic letters, digits, the underscore and the hyphen are all allowed in names.
        assertTrue(ConfigProfiles.isValidName("Конфиг_2-b"));
        assertFalse(ConfigProfiles.load("missing"));
        assertFalse(ConfigProfiles.delete("missing"));
    }

    @Test
    void legacyCopiesNeverOverwriteAndOnlyValidCryeNamesAreListed() throws Exception {
        // keep.json also exists as keep.crye, so the copy must not overwrite it. new.json has no
        // .crye yet and is copied in. bad.name.json has an invalid name and notes.txt is not a
        // .crye file, so only keep and new are listed.
        Files.writeString(LEGACY.resolve("keep.json"), "{\"theme\":\"DARK\"}");
        Files.writeString(LEGACY.resolve("new.json"), "{\"theme\":\"LIGHT\"}");
        Files.writeString(LEGACY.resolve("bad.name.json"), "{}");
        CryeFile.write(DIR.resolve("keep.crye"), "keep", new SymelorConfig());
        Files.writeString(DIR.resolve("notes.txt"), "");
        assertEquals(List.of("keep", "new"), ConfigProfiles.list());
        // keep.crye still holds the theme of a default SymelorConfig, STEAM, rather than the older
        // file's DARK.
        assertEquals("STEAM", CryeFile.read(DIR.resolve("keep.crye")).theme);
    }

    @Test
    void cryeReadUnwrapsTaggedFilesAndRefusesBrokenOnes() throws Exception {
        Path p = Files.createTempFile("t", ".crye");
        p.toFile().deleteOnExit();
        // A tagged file without a config object reads as null, and with one the inner object
        // becomes the config. Truncated JSON and a file that does not exist also give null.
        Files.writeString(p, "{\"format\":\"crye\",\"version\":1}");
        assertNull(CryeFile.read(p));
        Files.writeString(p, "{\"format\":\"crye\",\"config\":{\"theme\":\"DARK\"}}");
        assertEquals("DARK", CryeFile.read(p).theme);
        Files.writeString(p, "{\"theme\":");
        assertNull(CryeFile.read(p));
        assertNull(CryeFile.read(DIR.resolve("none.crye")));
    }
}
