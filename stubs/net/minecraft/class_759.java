// Stand-in for Minecraft's HeldItemRenderer (class_759) (a mixin target or parameter type only).
package net.minecraft;

public class class_759 {
}
