// Stand-in for the game's SimpleRegistry (class_2370): ids mapped to entries in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final class_2960 registryId;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { registryId = key.method_29177(); }

    /** Stand-in helper: registers a value under an id (Registry.register in the game). */
    public T add(class_2960 id, T value) {
        entries.put(id, new class_6880.class_6883<>(new class_5321<>(registryId, id), value));
        return value;
    }

    /** Stand-in helper: the entry registered under an id, or null. */
    public class_6880.class_6883<T> entry(class_2960 id) { return entries.get(id); }

    @Override public Set<class_2960> method_10235() { return entries.keySet(); }

    @Override public boolean method_10250(class_2960 id) { return entries.containsKey(id); }

    @Override public T method_63535(class_2960 id) {
        class_6880.class_6883<T> e = entries.get(id);
        return e == null ? null : e.value();
    }

    @Override public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, class_6880.class_6883<T>> e : entries.entrySet())
            if (e.getValue().value() == value) return e.getKey();
        return null;
    }
}
