// Stand-in for Minecraft's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1076(0xFF55FF);

    final int color;

    class_124(int color) {
        this.color = color;
    }
}
