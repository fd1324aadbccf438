// Stand-in for Minecraft's Resource (class_3298): a resource found on the classpath.
package net.minecraft;

import java.net.URL;

public class class_3298 {
    private final URL url;

    class_3298(URL url) {
        this.url = url;
    }
}
