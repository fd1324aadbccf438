// Stand-in for Minecraft's FogRenderer (class_758) (a mixin target or parameter type only).
package net.minecraft;

public class class_758 {
}
