// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659) (a parameter type only).
package net.minecraft;

public interface class_11659 {
}
