// Stand-in for the game's Registries (class_7923): the item registry, filled by Items (class_1802).
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_2348<>("minecraft:air", class_7924.of("item"));

    static {
        try { Class.forName("net.minecraft.class_1802"); } catch (ClassNotFoundException e) { throw new ExceptionInInitializerError(e); }
    }
}
