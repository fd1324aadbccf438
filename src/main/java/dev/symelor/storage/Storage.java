package dev.symelor.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** JSON files of the mod (config, notes, achievements, profiles): read and written through Gson. */
public final class Storage {
    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private Storage() {}

    /** The parsed file, or null when it is missing or cannot be read. */
    public static <T> T read(Path path, Class<T> type) {
        if (!Files.exists(path)) return null;
        try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, type);
        } catch (IOException | RuntimeException e) {
            LOG.warn("Не удалось прочитать {} ({})", path, e.toString());
            return null;
        }
    }

    /** Pretty-printed JSON in UTF-8; parent folders are created, a failure is logged. */
    public static void write(Path path, Object value) {
        try {
            Path parent = path.getParent();
            if (parent != null) Files.createDirectories(parent);
            try (Writer w = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(value, w);
            }
        } catch (IOException | RuntimeException e) {
            LOG.warn("Не удалось записать {} ({})", path, e.toString());
        }
    }
}
