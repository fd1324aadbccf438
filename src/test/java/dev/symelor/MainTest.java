/*
 * Runs the full client entry point once and checks its end state. The gate screen, TokenScreen, is
 * still the open screen afterwards. Exactly one PNG, 854 pixels wide, has been saved to the game
 * directory's screenshots folder.
 */
package dev.symelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.symelor.ui.TokenScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class MainTest {
    @Test void hostStartsTheModBehindTheGateAndSavesTheLastFrame() throws Exception {
        Path dir = FabricLoader.getInstance().getGameDir().resolve("screenshots");
        // Old files are deleted first so that the count of one at the end includes only what this
        // run saved. A folder that does not exist is left alone here.
        if (Files.isDirectory(dir)) try (Stream<Path> old = Files.list(dir)) { for (Path p : old.toList()) Files.delete(p); }
        Main.main(new String[0]);
        assertInstanceOf(TokenScreen.class, class_310.method_1551().field_1755);
        List<Path> pngs;
        try (Stream<Path> s = Files.list(dir)) { pngs = s.filter(p -> p.toString().endsWith(".png")).toList(); }
        assertEquals(1, pngs.size());
        assertEquals(854, ImageIO.read(pngs.get(0).toFile()).getWidth());
    }
}
