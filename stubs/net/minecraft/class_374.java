// Stand-in for Minecraft's ToastManager (class_374) (a mixin target).
package net.minecraft;

public class class_374 {
}
