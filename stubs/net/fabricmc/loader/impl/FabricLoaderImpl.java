// Stand-in for Fabric Loader's FabricLoaderImpl: the game folder is the fabric.gameDir system property,
// else run/; the one mod container is read from fabric.mod.json on the classpath.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.ModMetadata;
import net.fabricmc.loader.api.Version;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private FabricLoaderImpl() {
    }

    @Override
    public Path getGameDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /**
     * Fabric Loader answers from the mods it has loaded, but this stub rereads the one
     * fabric.mod.json on every call, and any failure, such as a missing id key, gives an empty
     * result.
     */
    @Override
    public Optional<ModContainer> getModContainer(String id) {
        try (InputStream in = FabricLoaderImpl.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!id.equals(json.get("id").getAsString())) return Optional.empty();
            String version = json.get("version").getAsString();
            Version v = () -> version;
            ModMetadata meta = () -> v;
            return Optional.of(() -> meta);
        } catch (Exception e) {
            return Optional.empty();
        }
    }
}
