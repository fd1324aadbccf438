// Stand-in for Minecraft's LogoDrawer (class_8020) (a mixin target or parameter type only).
package net.minecraft;

public class class_8020 {
}
