// Stand-in for Minecraft's Window (class_1041): 854x480 at GUI scale 1.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1041 {
    final int width = 854;
    final int height = 480;
    /** The keys held down, as GLFW would report them. */
    final Set<Integer> pressedKeys = ConcurrentHashMap.newKeySet();

    class_1041() {
    }

    public int method_4486() {
        return width / method_4495();
    }

    public int method_4502() {
        return height / method_4495();
    }

    public int method_4489() {
        return width;
    }

    public int method_4506() {
        return height;
    }

    public int method_4495() {
        return 1;
    }
}
