// Stand-in for Minecraft's ScreenshotRecorder (class_318). The intermediary name of takeScreenshot is
// not known here; the project finds it by its signature only.
package net.minecraft;

import java.util.function.Consumer;

public class class_318 {
    private class_318() {
    }

    /** Copies the framebuffer into a NativeImage and hands it to the callback. */
    public static void takeScreenshot(class_276 framebuffer, Consumer<class_1011> callback) {
        class_1011 img;
        synchronized (framebuffer.image) {
            img = class_1011.copyOf(framebuffer.image);
        }
        callback.accept(img);
    }
}
