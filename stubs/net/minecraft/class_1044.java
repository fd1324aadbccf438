// Stand-in for Minecraft's AbstractTexture (class_1044).
package net.minecraft;

public abstract class class_1044 {
    /** The pixels the stand-in DrawContext draws, or null. */
    abstract class_1011 pixels();
}
