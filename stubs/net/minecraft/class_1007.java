// Stand-in for Minecraft's PlayerEntityRenderer (class_1007) (a mixin target or parameter type only).
package net.minecraft;

public class class_1007 {
}
