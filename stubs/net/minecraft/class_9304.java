// Stand-in for the game's ItemEnchantmentsComponent (class_9304): enchantment entries with levels.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public class class_9304 {
    private final Map<class_6880<class_1887>, Integer> levels;

    /** Stand-in constructor: each enchantment entry with its level. */
    public class_9304(Map<class_6880<class_1887>, Integer> levels) { this.levels = Map.copyOf(levels); }

    public boolean method_57543() { return levels.isEmpty(); }

    public Set<class_6880<class_1887>> method_57534() { return levels.keySet(); }
}
