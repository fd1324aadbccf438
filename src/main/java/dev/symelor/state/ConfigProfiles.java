/*
 * Manages named config profiles stored as .crye files in symelor_configs under the game directory.
 * Names are limited to 1–24 letters, digits, spaces, underscores and hyphens, so no name can form
 * a path separator. The first list() call copies legacy .json profiles from
 * config/symelor/profiles that have valid names and no existing target. save, load and delete
 * return false for invalid names instead of touching files.
 */
package dev.symelor.state;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigProfiles {

    private static final String EXT = CryeFile.EXT;
    /**
     * Set before the work starts, so a migration that fails partway is not retried in the same
     * run.
     */
    private static volatile boolean migrated;

    private ConfigProfiles() {}

    public static Path dir() {
        return FabricLoader.getInstance().getGameDir().resolve("symelor_configs");
    }

    private static Path legacyDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("symelor").resolve("profiles");
    }

    public static boolean isNameChar(char ch) {
        // Character.isLetterOrDigit also accepts non-Latin letters and digits.
        return Character.isLetterOrDigit(ch) || ch == ' ' || ch == '_' || ch == '-';
    }

    public static boolean isValidName(String n) {
        if (n == null || n.isEmpty() || n.length() > 24) return false;
        for (char ch : n.toCharArray()) if (!isNameChar(ch)) return false;
        return true;
    }

    private static void migrateLegacyOnce() {
        if (migrated) return;
        migrated = true;
        Path old = legacyDir();
        if (!Files.isDirectory(old)) return;
        try (Stream<Path> s = Files.list(old)) {
            for (Path p : s.collect(Collectors.toList())) {
                String f = p.getFileName().toString();
                if (!f.endsWith(".json")) continue;
                String name = f.substring(0, f.length() - ".json".length());
                if (!isValidName(name)) continue;
                Path target = dir().resolve(name + EXT);
                if (Files.exists(target)) continue;
                SymelorConfig cfg = CryeFile.read(p);
                if (cfg != null) CryeFile.write(target, name, cfg);
            }
        } catch (IOException ignored) {}
    }

    public static List<String> list() {
        migrateLegacyOnce();
        Path d = dir();
        // A missing directory gives an empty list rather than an error.
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) {
            return s.map(p -> p.getFileName().toString())
                    .filter(f -> f.endsWith(EXT))
                    .map(f -> f.substring(0, f.length() - EXT.length()))
                    .filter(ConfigProfiles::isValidName)
                    .sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return List.of();
        }
    }

    public static boolean save(String name) {
        if (!isValidName(name)) return false;
        try { Files.createDirectories(dir()); } catch (IOException e) { return false; }
        // true means the name was valid and the directory exists; nothing is reported back from
        // the write itself.
        CryeFile.write(dir().resolve(name + EXT), name, SymelorConfig.get());
        return true;
    }

    public static boolean load(String name) {
        if (!isValidName(name)) return false;
        SymelorConfig src = CryeFile.read(dir().resolve(name + EXT));
        if (src == null) return false;
        // Copies values into the existing config via applyFrom, so holders of SymelorConfig.get()
        // see the change.
        SymelorConfig.get().applyFrom(src);
        return true;
    }

    public static boolean delete(String name) {
        if (!isValidName(name)) return false;
        // false also when no file by that name existed.
        try { return Files.deleteIfExists(dir().resolve(name + EXT)); }
        catch (IOException e) { return false; }
    }
}
