// Stand-in for Minecraft's OrderedRenderCommandQueueImpl (class_11661) (a mixin target).
package net.minecraft;

public class class_11661 implements class_11659 {
}
