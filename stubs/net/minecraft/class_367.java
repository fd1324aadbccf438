// Stand-in for Minecraft's AdvancementToast (class_367).
package net.minecraft;

public class class_367 implements class_368 {
    private final class_8779 field_2205;

    public class_367(class_8779 advancement) {
        field_2205 = advancement;
    }
}
