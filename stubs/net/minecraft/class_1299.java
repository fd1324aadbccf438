// Stand-in for the game's EntityType (class_1299): id, display name, size and base maximum health.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1438> field_6143 = new class_1299<>("mooshroom", "Mooshroom", 0.9f, 1.4f, 10);
    public static final class_1299<class_7260> field_38095 = new class_1299<>("warden", "Warden", 0.9f, 2.9f, 500);
    public static final class_1299<class_1548> field_6046 = new class_1299<>("creeper", "Creeper", 0.6f, 1.7f, 20);
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", "Player", 0.6f, 1.8f, 20);
    public static final class_1299<?> field_6146 = new class_1299<>("panda", "Panda", 1.3f, 1.25f, 20);
    public static final class_1299<?> field_6087 = new class_1299<>("dolphin", "Dolphin", 0.9f, 0.6f, 10);
    public static final class_1299<?> field_6074 = new class_1299<>("llama", "Llama", 0.9f, 1.87f, 15);
    public static final class_1299<?> field_17714 = new class_1299<>("trader_llama", "Trader Llama", 0.9f, 1.87f, 15);
    public static final class_1299<?> field_30052 = new class_1299<>("goat", "Goat", 0.9f, 1.3f, 10);

    final String id, name;
    /**
     * The game keeps maximum health as an attribute of each entity, not on its type; here every
     * entity of a type shares this one value.
     */
    final float width, height, maxHealth;

    private class_1299(String id, String name, float width, float height, float maxHealth) {
        this.id = id; this.name = name; this.width = width; this.height = height; this.maxHealth = maxHealth;
    }

    @Override public String toString() { return "minecraft:" + id; }
}
