/*
 * Exercises the Notes tab inside the single-player world "Alpha", whose notes live under the
 * context "sp:Alpha". A note is created, edited and deleted through the UI, each change checked in
 * NotesStore and in notes.json, and "Все" reveals notes from other contexts. Escape in the editor
 * must discard the draft and keep the menu open.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.NotesStore;
import dev.symelor.state.SessionTracker;
import dev.symelor.ui.Overlay;
import dev.symelor.ui.SymelorScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Notes: "+ Новая" at (695, 111), "Все" at (645, 111); row 0 at y 139 with "Изм." at x 691 and "x" at x 737. */
class NotesPanelTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("symelor/notes.json");
    private final class_310 mc = new class_310();

    /**
     * onJoin must follow joinWorld, because the notes context is taken from the world that was
     * just joined.
     */
    @BeforeEach
    void joinAWorld() throws Exception {
        Files.deleteIfExists(file);
        class_638 world = new class_638();
        mc.joinWorld(world, new class_746(world, "Steve"), new class_1132("Alpha"));
        SessionTracker.onJoin(mc);
    }

    /**
     * Reduces the notes of one context to their texts, in NotesStore's order.
     */
    private static List<String> texts(String context) {
        return NotesStore.view(context).stream().map(n -> n.text).toList();
    }

    @Test
    void noteIsSavedForThisWorldEditedDeletedAndAllShowsOtherWorlds() throws Exception {
        // A note in another context must stay hidden until "Все" is pressed.
        NotesStore.add("mp:elsewhere", "far away");
        Overlay.open(mc, 1);
        // (730, 121) falls inside "+ Новая", which starts at (695, 111).
        Overlay.click(mc, 730, 121);         // "+ Новая"
        Overlay.type(mc, "buy milk");
        mc.keyPress(257, 0);                 // Enter saves
        assertEquals(List.of("buy milk"), texts("sp:Alpha"));
        // Saving writes the file at once, not only when the menu closes.
        assertTrue(Files.readString(file).contains("buy milk"));

        Overlay.click(mc, 713, 149);         // "Изм."
        // Key 259 is pressed four times, and the typed text must then turn "buy milk" into "buy
        // eggs".
        for (int i = 0; i < 4; i++) mc.keyPress(259, 0);
        Overlay.type(mc, "eggs");
        mc.keyPress(257, 0);
        assertEquals(List.of("buy eggs"), texts("sp:Alpha"));

        Overlay.click(mc, 747, 149);         // "x"
        assertEquals(List.of(), texts("sp:Alpha"));
        // Deleting also rewrites the file, so the edited text must be gone from disk.
        assertFalse(Files.readString(file).contains("buy eggs"));
        mc.render();
        assertFalse(Overlay.shows(mc, "far away"));
        Overlay.click(mc, 667, 121);         // "Все"
        mc.render();
        assertTrue(Overlay.shows(mc, "far away"));
    }

    @Test
    void escapeCancelsTheEditorWithoutSavingAndKeepsTheMenu() {
        Overlay.open(mc, 1);
        Overlay.click(mc, 730, 121);
        Overlay.type(mc, "draft");
        // Escape closes only the editor, so the menu must still be open.
        mc.keyPress(256, 0);
        assertInstanceOf(SymelorScreen.class, mc.field_1755);
        // The Enter that follows has no open editor to save into, so nothing is stored.
        mc.keyPress(257, 0);
        assertEquals(List.of(), texts("sp:Alpha"));
    }
}
