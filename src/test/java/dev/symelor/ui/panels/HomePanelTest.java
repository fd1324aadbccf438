/*
 * Uses the Home tab's shortcuts: the timer quick button toggles TimerState, a card switches to its
 * tab so typing reaches the calculator, and the new-note button opens an editor whose Enter stores
 * the note.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.state.Calc;
import dev.symelor.state.NotesStore;
import dev.symelor.state.TimerState;
import dev.symelor.ui.Overlay;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Home: cards at (211|494, 153|223), 273 x 62; quick buttons at y 297, x 211 / 331 / 451, 112 x 24. */
class HomePanelTest {
    private final class_310 mc = new class_310();

    @Test
    void cardOpensItsTabNewNoteOpensTheEditorTimerButtonStartsAndStops() throws Exception {
        // With no world joined, the note goes to the "global" context, so the old file is removed
        // first for the new note to be the first one read back.
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("symelor/notes.json"));
        Overlay.open(mc, 0);
        // The second quick button at x 331 has its centre at (387, 309), and the same spot toggles
        // between start and stop.
        Overlay.click(mc, 386, 309);         // "Старт таймера"
        assertTrue(TimerState.isRunning());
        Overlay.click(mc, 386, 309);         // "Стоп таймера"
        assertFalse(TimerState.isRunning());

        // (600, 180) lands on the card at x 494 in the top row, which is the calculator card.
        Overlay.click(mc, 600, 180);         // the "Калькулятор" card
        Overlay.type(mc, "5");
        assertEquals("5", Calc.INSTANCE.display());

        Overlay.click(mc, 50, 52);           // back to Главная
        // The first quick button, at x 211, is the new-note button.
        Overlay.click(mc, 267, 309);         // "+ Новая заметка": the editor takes the typing
        Overlay.type(mc, "milk");
        mc.keyPress(257, 0);
        assertEquals("milk", NotesStore.view("global").get(0).text);
    }
}
