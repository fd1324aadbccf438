// Stand-in for Minecraft's SkyRendering (class_9975) (a mixin target or parameter type only).
package net.minecraft;

public class class_9975 {
}
