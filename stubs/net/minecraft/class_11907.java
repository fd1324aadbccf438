// Stand-in for Minecraft's AbstractInput (class_11907).
package net.minecraft;

public interface class_11907 {
    int comp_4797();
}
