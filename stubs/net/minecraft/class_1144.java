// Stand-in for Minecraft's SoundManager (class_1144): a played sound is logged.
package net.minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOG = LoggerFactory.getLogger("SoundManager");

    class_1144() {
    }

    public class_1140.class_11518 method_4873(class_1113 sound) {
        if (sound instanceof class_1109 s) LOG.info("Playing sound {} (pitch {})", s.id, s.pitch);
        return null;
    }
}
