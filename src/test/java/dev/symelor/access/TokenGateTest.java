/*
 * Drives the token gate end to end. ActivationServer answers activation requests over HTTP. Its
 * URL reaches TokenGate through the symelor.activation.url system property. Results are read back
 * from the open screen, from pixels rendered into a screenshot, and from TokenGate's static state.
 * The client mod is initialised once for the class. Because TokenGate keeps its activated flag in
 * a static field, any test that sets the flag must restore it so the other tests still see a
 * closed gate.
 */
package dev.symelor.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import activation.ActivationServer;
import com.sun.net.httpserver.HttpServer;

import dev.symelor.SymelorMod;
import dev.symelor.ui.TokenScreen;

import java.lang.reflect.Field;

import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_442;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The activation gate, through TokenScreen and SymelorMod as the client joins them. */
class TokenGateTest {
    /**
     * Compared against pixel colours with the alpha byte masked off, so only pixels of exactly
     * this RGB count as part of the error line.
     */
    private static final int ERROR_RGB = 0xFF5D6C;

    /**
     * Each test gets its own client, but TokenGate and the registered mod handlers are static and
     * shared between tests.
     */
    private final class_310 mc = new class_310();

    /** Types the token into TokenScreen, submits it with Enter and returns the error line's width. */
    private int submit(String token) {
        // A fresh TokenScreen is opened for every call, so no text is left over from an earlier
        // submission.
        mc.method_1507(new TokenScreen());
        token.chars().forEach(mc::charTyped);
        mc.keyPress(257, 0);
        mc.render();
        // Starts as an empty span, with the minimum at MAX_VALUE and the maximum at -1, so the
        // first matching pixel sets both ends. If no pixel matches, the width returned is -1 -
        // MAX_VALUE, which is Integer.MIN_VALUE. That value fails both width assertions.
        int[] span = {Integer.MAX_VALUE, -1};
        class_318.takeScreenshot(mc.method_1522(), img -> {
            // Only rows 265 to 289 are scanned, across the full image width. The width returned is
            // the distance between the leftmost and rightmost error-coloured pixels in that band.
            for (int y = 265; y < 290; y++)
                for (int x = 0; x < img.method_4307(); x++)
                    if ((img.method_61940(x, y) & 0xFFFFFF) == ERROR_RGB) {
                        span[0] = Math.min(span[0], x);
                        span[1] = Math.max(span[1], x);
                    }
        });
        return span[1] - span[0];
    }

    @Test
    void refusedTokenShowsInvalidAndKeepsTheScreen() throws Exception {
        // start is given 0, and the port actually bound is read back from the server's address to
        // build the URL.
        HttpServer server = ActivationServer.start(0);
        try {
            System.setProperty("symelor.activation.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/activate");
            int width = submit("ABCD-1234");
            // "Неверный токен": 14 characters of 6 px.
            assertTrue(width > 70 && width < 90, "width " + width);
            // After a refused token, pressing key code 256 must leave TokenScreen open and the
            // gate still closed.
            mc.keyPress(256, 0);
            assertInstanceOf(TokenScreen.class, mc.field_1755);
            assertFalse(TokenGate.isActivated());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unreachableServerIsOffline() throws Exception {
        // The server is started and stopped at once only to get a port that nothing listens on.
        // The request then cannot connect, and activate reports "offline".
        HttpServer server = ActivationServer.start(0);
        int port = server.getAddress().getPort();
        server.stop(0);
        System.setProperty("symelor.activation.url", "http://127.0.0.1:" + port + "/activate");
        assertEquals("offline", TokenGate.activate("ABCD"));
        // The much longer "no connection" message.
        assertTrue(submit("ABCD") > 200);
        assertInstanceOf(TokenScreen.class, mc.field_1755);
    }

    /**
     * Runs once for the class, before the per-test clients exist. The tick tests depend on the
     * handlers registered here to manage the gate.
     */
    @BeforeAll
    static void startTheClientMod() {
        new SymelorMod().onInitializeClient();
    }

    @Test
    void tickPutsTheGateBackOverAnotherScreen() {
        // Any screen other than the gate is opened. One tick while the gate is closed must replace
        // it with TokenScreen.
        mc.method_1507(new class_442());
        mc.tick();
        assertInstanceOf(TokenScreen.class, mc.field_1755);
    }

    @Test
    void tickClosesTheGateOnceTheSavedTokenCheckPasses() throws Exception {
        mc.tick();
        assertInstanceOf(TokenScreen.class, mc.field_1755);
        // Steps behind the gate as the off-thread check would on "ok".
        Field activated = TokenGate.class.getDeclaredField("activated");
        activated.setAccessible(true);
        // The target is null because the field is static. With the flag set, the next tick swaps
        // TokenScreen for class_442.
        activated.setBoolean(null, true);
        try {
            mc.tick();
            assertInstanceOf(class_442.class, mc.field_1755);
        } finally {
            // Restored in finally so that a failed assertion cannot leave the gate open for the
            // remaining tests in the same JVM.
            activated.setBoolean(null, false);
        }
    }
}
