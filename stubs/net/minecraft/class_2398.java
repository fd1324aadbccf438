// Stand-in for Minecraft's ParticleTypes (class_2398).
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11242 = new class_2400("minecraft:rain");
    public static final class_2400 field_11202 = new class_2400("minecraft:splash");
}
