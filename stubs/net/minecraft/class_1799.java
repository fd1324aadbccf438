// Stand-in for the game's ItemStack (class_1799): an item, a count, damage and data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    private final class_1792 item;
    private final int count;
    private int damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) { this.item = (class_1792) item; this.count = count; }

    public boolean method_31574(class_1792 item) { return this.item == item; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public int method_7936() { return item.maxDamage; }

    public int method_7919() { return damage; }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<T> type) { return (T) components.get(type); }

    /** Stand-in helper: sets a data component. */
    public <T> class_1799 set(class_9331<T> type, T value) { components.put(type, value); return this; }

    /** Stand-in helper: sets the damage taken. */
    public class_1799 setDamage(int damage) { this.damage = damage; return this; }
}
