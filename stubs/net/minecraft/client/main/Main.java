// Stand-in for the game's client Main with Fabric Loader: makes the client and an integrated server,
// calls the mod's "main" and "client" entrypoints from fabric.mod.json, starts the server, shows the
// title screen, runs a few seconds of ticks and frames, saves the last frame as a screenshot, and stops.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_442;

public class Main {
    /**
     * The arguments are ignored, while the game's Main parses options such as the game directory
     * and username from them.
     */
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        class_1132 server = new class_1132("New World");

        JsonObject entrypoints;
        try (Reader r = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (Object init : entrypoints(entrypoints, "main")) ((ModInitializer) init).onInitialize();
        for (Object init : entrypoints(entrypoints, "client")) ((ClientModInitializer) init).onInitializeClient();

        server.start();
        client.start();
        client.method_1507(new class_442());
        for (int i = 0; i < 60 && client.isRunning(); i++) {
            server.tick();
            client.tick();
            client.render();
            Thread.sleep(50);
        }

        Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
        Files.createDirectories(dir);
        Path png = dir.resolve(new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png");
        class_318.takeScreenshot(client.method_1522(), img -> {
            BufferedImage out = new BufferedImage(img.method_4307(), img.method_4323(), BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < img.method_4323(); y++)
                for (int x = 0; x < img.method_4307(); x++) out.setRGB(x, y, img.method_61940(x, y));
            try { ImageIO.write(out, "png", png.toFile()); } catch (Exception e) { throw new RuntimeException(e); }
            img.close();
        });

        server.stop();
        client.close();
        System.out.println("Screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getName()));
        System.out.println("Screenshot: " + png);
    }

    private static Object[] entrypoints(JsonObject all, String kind) throws Exception {
        if (!all.has(kind)) return new Object[0];
        var list = all.getAsJsonArray(kind);
        Object[] out = new Object[list.size()];
        for (int i = 0; i < out.length; i++) {
            JsonElement e = list.get(i);
            // Only a class name, given plainly or as an object's "value", is loaded and built with
            // its no-argument constructor; Fabric Loader also resolves Class::member references
            // and language adapters.
            String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            out[i] = Class.forName(name).getDeclaredConstructor().newInstance();
        }
        return out;
    }
}
