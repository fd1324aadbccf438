/*
 * Wraps a SymelorConfig in a JSON document that also carries a format tag, version, profile name
 * and save time. read accepts either that tagged document or a bare config object. It returns null
 * for a missing file, an empty file, a tagged document without config, or any read or parse
 * failure, logging the last case. version is written but not checked on read.
 */
package dev.symelor.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.symelor.storage.Storage;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CryeFile {

    public static final String EXT = ".crye";
    public static final String MAGIC = "crye";
    public static final int VERSION = 1;
    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private CryeFile() {}

    public static final class Doc {
        public String format = MAGIC;
        public int version = VERSION;
        public String name = "";
        public long savedAt;
        public SymelorConfig config;
    }

    public static void write(Path path, String name, SymelorConfig cfg) {
        Doc d = new Doc();
        d.name = name;
        d.savedAt = System.currentTimeMillis();
        d.config = cfg;
        Storage.write(path, d);
    }

    public static SymelorConfig read(Path path) {
        if (!Files.exists(path)) return null;
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonObject obj = GSON.fromJson(r, JsonObject.class);
            if (obj == null) return null;
            // A format field holding any other string falls through to the bare read. A non-string
            // format throws and lands in the catch.
            if (obj.has("format") && MAGIC.equals(obj.get("format").getAsString())) {
                JsonElement cfg = obj.get("config");
                if (cfg == null) return null;
                return GSON.fromJson(cfg, SymelorConfig.class);
            }

            // An untagged object is read as a bare SymelorConfig. This is how legacy .json profiles
            // load.
            return GSON.fromJson(obj, SymelorConfig.class);
        } catch (IOException | RuntimeException e) {
            LOG.warn("Не удалось прочитать конфиг {} ({})", path, e.toString());
            return null;
        }
    }
}
