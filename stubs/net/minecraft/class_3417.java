// Stand-in for Minecraft's SoundEvents (class_3417).
package net.minecraft;

public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(
            new class_5321<>(class_2960.method_60655("minecraft", "sound_event"), id("ui.button.click")),
            class_3414.method_47908(id("ui.button.click")));
    /**
     * These events are made directly and never registered, unlike Minecraft's SoundEvents, which
     * registers each one.
     */
    public static final class_3414 field_14699 = class_3414.method_47908(id("block.wooden_button.click_on"));
    public static final class_3414 field_15105 = class_3414.method_47908(id("block.wooden_button.click_off"));
    public static final class_3414 field_14627 = class_3414.method_47908(id("entity.experience_orb.pickup"));
    public static final class_3414 field_15051 = class_3414.method_47908(id("entity.cat.ambient"));
    public static final class_3414 field_15195 = class_3414.method_47908(id("ui.toast.challenge_complete"));

    private class_3417() {
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
