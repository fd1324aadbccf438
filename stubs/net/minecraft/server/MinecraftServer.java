// Stand-in for the game's MinecraftServer: three worlds, the player manager, an enchantment registry
// with a few real ids, the advancement loader and the save folder under the game dir. Its
// stand-in-only start(), tick() and stop() fire Fabric's lifecycle and tick events.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1887;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

public abstract class MinecraftServer {
    private final String levelName;
    private final Path saveDir;
    private final List<class_3218> worlds;
    private final class_3324 playerManager = new class_3324();
    private final class_2370<class_1887> enchantments = new class_2370<>(class_7924.field_41265);
    private final class_2989 advancementLoader = new class_2989();
    private int ticks;

    private final class_5455.class_6890 registries = new class_5455.class_6890() {
        @Override @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            if (key.equals(class_7924.field_41265)) return (class_2378<E>) enchantments;
            throw new IllegalStateException("Missing registry: " + key);
        }
    };

    /** Stand-in constructor: a world named levelName, saved under <gameDir>/saves/levelName. */
    protected MinecraftServer(String levelName) {
        this.levelName = levelName;
        saveDir = FabricLoader.getInstance().getGameDir().resolve("saves").resolve(levelName);
        worlds = List.of(new class_3218(this, "overworld"), new class_3218(this, "the_nether"), new class_3218(this, "the_end"));
        for (String e : new String[] {"sharpness", "mending", "unbreaking"})
            enchantments.add(class_2960.method_60655("minecraft", e), new class_1887());
    }

    public class_2989 method_3851() { return advancementLoader; }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public class_5455.class_6890 method_30611() { return registries; }

    public Path method_27050(class_5218 path) { return saveDir.resolve(path.toString()).normalize(); }

    public class_5219 method_27728() { return () -> levelName; }

    /** Stand-in helper: the worlds, the overworld first. */
    public List<class_3218> worlds() { return worlds; }

    /** Stand-in helper: the overworld. */
    public class_3218 world() { return worlds.get(0); }

    /** Stand-in helper: the enchantment registry (its entries, for building enchanted stacks). */
    public class_2370<class_1887> enchantments() { return enchantments; }

    /** Stand-in helper: the server has started (creates the world folder, fires SERVER_STARTED). */
    public void start() {
        try { Files.createDirectories(saveDir); } catch (IOException e) { throw new UncheckedIOException(e); }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Stand-in helper: one server tick: each world ticks (then END_WORLD_TICK), then END_SERVER_TICK. */
    public void tick() {
        ticks++;
        for (class_3218 w : worlds) {
            w.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(w);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Stand-in helper: the server has stopped (fires SERVER_STOPPED). */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this); }
}
