// Stand-in for the game's ServerAdvancementLoader (class_2989): on creation it reads every
// data/<namespace>/advancement/**/*.json on the classpath (id, display, criteria names).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_2989 {
    private static final Logger LOG = LoggerFactory.getLogger("ServerAdvancementLoader");
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();
    final Map<class_2960, Set<String>> criteria = new LinkedHashMap<>();

    /**
     * Advancements are read once from the classpath here, where the game loads them from data
     * packs on each reload.
     */
    public class_2989() {
        try {
            Enumeration<URL> roots = class_2989.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path ns : namespaces) {
                        Path dir = ns.resolve("advancement");
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : files.filter(p -> p.toString().endsWith(".json")).sorted().toList())
                                load(ns.getFileName().toString().replace("/", ""), dir.relativize(f).toString(), f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Couldn't list advancements", e);
        }
        LOG.info("Loaded {} advancements", advancements.size());
    }

    private void load(String ns, String file, Path f) {
        class_2960 id = class_2960.method_60655(ns, file.substring(0, file.length() - 5).replace('\\', '/'));
        try {
            JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
            class_185 display = null;
            if (o.has("display")) {
                JsonObject d = o.getAsJsonObject("display");
                class_1792 icon = class_7923.field_41178.method_63535(class_2960.method_12829(d.getAsJsonObject("icon").get("id").getAsString()));
                String frame = d.has("frame") ? d.get("frame").getAsString() : "task";
                // Title and description become literal text of their text, fallback or translate
                // string, so nothing is translated as the game's text would be.
                display = new class_185(new class_1799(icon), text(d.get("title")), text(d.get("description")),
                        List.of(class_189.values()).stream().filter(v -> v.id.equals(frame)).findFirst().orElseThrow());
            }
            // Only criteria names are kept; parent, rewards and requirements in the JSON are not
            // read.
            criteria.put(id, Set.copyOf(o.getAsJsonObject("criteria").keySet()));
            advancements.put(id, new class_8779(id, new class_161(Optional.ofNullable(display))));
        } catch (Exception e) {
            LOG.error("Parsing error loading custom advancement {}: {}", id, e.toString());
        }
    }

    private static class_2561 text(JsonElement j) {
        if (j.isJsonPrimitive()) return class_2561.method_43470(j.getAsString());
        JsonObject o = j.getAsJsonObject();
        return class_2561.method_43470(o.get(o.has("text") ? "text" : o.has("fallback") ? "fallback" : "translate").getAsString());
    }

    public class_8779 method_12896(class_2960 id) { return advancements.get(id); }

    public Collection<class_8779> method_12893() { return advancements.values(); }
}
