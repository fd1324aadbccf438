// Stand-in for Fabric API's KeyBindingHelper.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final Set<class_304> MOD_BINDINGS = ConcurrentHashMap.newKeySet();

    private KeyBindingHelper() {
    }

    /** The binding registers itself with the game on construction; a second registration is refused. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        if (!MOD_BINDINGS.add(keyBinding)) {
            throw new IllegalArgumentException("Attempted to register a key binding twice");
        }
        return keyBinding;
    }

    /** The key the player bound (read from the binding, as Fabric does through an accessor). */
    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        try {
            Field f = class_304.class.getDeclaredField("field_1655");
            f.setAccessible(true);
            return (class_3675.class_306) f.get(keyBinding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
