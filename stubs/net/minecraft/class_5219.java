// Stand-in for the game's SaveProperties (class_5219).
package net.minecraft;

public interface class_5219 {
    String method_150();
}
