/*
 * Opens dock item 6 and checks that clicking its button writes the portal address to System.err,
 * where Overlay.log captures what the system opener is asked to open.
 */
package dev.symelor.ui.panels;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symelor.ui.Overlay;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class BrowserPanelTest {
    private final class_310 mc = new class_310();

    @Test
    void buttonHandsThePortalUrlToTheSystemOpener() {
        Overlay.open(mc, 6);
        String log = Overlay.log(() -> Overlay.click(mc, 306, 169));   // "Открыть my.portalis.example"
        assertTrue(log.contains("Open https://my.portalis.example/"), log);
    }
}
