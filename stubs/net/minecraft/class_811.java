// Stand-in for Minecraft's ItemDisplayContext (class_811) (a parameter type only).
package net.minecraft;

public enum class_811 {
}
