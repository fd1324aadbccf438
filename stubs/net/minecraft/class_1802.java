// Stand-in for the game's Items (class_1802): the items the mod names, registered under their real ids.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8428 = register("bowl");
    public static final class_1792 field_8766 = register("suspicious_stew");
    public static final class_1792 field_8773 = register("iron_block");
    public static final class_1792 field_17533 = register("dried_kelp_block");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8270 = register("grass_block");

    private static class_1792 register(String path) {
        return ((class_2370<class_1792>) class_7923.field_41178).add(class_2960.method_60655("minecraft", path), new class_1792(0));
    }
}
