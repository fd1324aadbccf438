// Stand-in for Minecraft's TextureManager (class_1060): the registered textures by id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    class_1060() {
    }

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
    }

    /**
     * Removes the texture without closing it, unlike the game's TextureManager, which closes it.
     */
    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    class_1044 texture(class_2960 id) {
        return textures.get(id);
    }
}
