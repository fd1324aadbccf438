// Stand-in for Minecraft's MouseInput (class_11910).
package net.minecraft;

public record class_11910(int comp_4801, int comp_4797) implements class_11907 {
}
