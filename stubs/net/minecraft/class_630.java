// Stand-in for Minecraft's ModelPart (class_630) (a mixin target or parameter type only).
package net.minecraft;

public class class_630 {
}
