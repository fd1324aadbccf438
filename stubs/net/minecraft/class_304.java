// Stand-in for Minecraft's KeyBinding (class_304) and its Category (class_11900). Key presses that reach the
// bindings (no screen open) are counted, as the game's keyboard handler does.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 implements Comparable<class_304> {
    private static final Map<String, class_304> KEYS_BY_ID = new ConcurrentHashMap<>();
    private final String translationKey;
    private final class_11900 category;
    private final class_3675.class_306 field_1655;
    private int timesPressed;

    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.field_1655 = class_3675.key(code);
        this.category = category;
        KEYS_BY_ID.put(translationKey, this);
    }

    /** The keyboard handler: a key press reaching the bindings. */
    static void onKeyPressed(int code) {
        for (class_304 kb : KEYS_BY_ID.values()) {
            if (code != -1 && kb.field_1655.method_1444() == code) kb.timesPressed++;
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The stand-in has no translations: the bound key's readable name. */
    public class_2561 method_16007() {
        return class_2561.method_43470(field_1655.toString());
    }

    public boolean method_1415() {
        return field_1655.method_1444() == -1;
    }

    @Override
    public int compareTo(class_304 other) {
        int c = category.comp_4879().toString().compareTo(other.category.comp_4879().toString());
        return c != 0 ? c : translationKey.compareTo(other.translationKey);
    }

    public record class_11900(class_2960 comp_4879) {
        private static final Set<class_2960> REGISTERED = ConcurrentHashMap.newKeySet();

        public static class_11900 method_74698(class_2960 id) {
            if (!REGISTERED.add(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered");
            return new class_11900(id);
        }
    }
}
