// Stand-in for Minecraft's Util (class_156) and OperatingSystem (class_158). Opening a URI only logs it.
package net.minecraft;

import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_156 {
    private static final Logger LOG = LoggerFactory.getLogger("Util");

    private class_156() {
    }

    public static class_158 method_668() {
        return class_158.HOST;
    }

    /** The stand-in knows one system, the host (the game's constants are per OS). */
    public enum class_158 {
        HOST;

        public void method_673(URI uri) {
            LOG.info("Open {}", uri);
        }
    }
}
