// Stand-in for the game's AdvancementProgress (class_167): done when every criterion is obtained.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_167 {
    private final Set<String> criteria;
    private final Set<String> obtained = new HashSet<>();

    class_167(Set<String> criteria) { this.criteria = criteria; }

    boolean obtain(String criterion) { return criteria.contains(criterion) && obtained.add(criterion); }

    public boolean method_740() { return !criteria.isEmpty() && obtained.containsAll(criteria); }
}
