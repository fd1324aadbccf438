// Stand-in for Fabric API's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.minecraft.class_2960;

/**
 * Only addLast exists here, unlike Fabric's fuller registry.
 */
public interface HudElementRegistry {
    static void addLast(class_2960 id, HudElement element) {
        HudElementRegistryImpl.addLast(id, element);
    }
}
