// Stand-in for the game's PlayerAdvancementTracker (class_2985): one player's progress per advancement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_2985 {
    private final class_2989 loader;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_2989 loader) { this.loader = loader; }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167(loader.criteria.getOrDefault(id, Set.of())));
    }

    /**
     * Only marks the criterion, where the game's tracker also grants rewards and announces
     * completion.
     */
    public boolean method_12878(class_8779 advancement, String criterion) { return method_12882(advancement).obtain(criterion); }
}
