// Stand-in for Fabric API's ServerLivingEntityEvents; the stand-in LivingEntity's damage fires them.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

/**
 * Only the death events exist here; Fabric's class also has damage and mob-conversion events.
 */
public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class,
            ls -> (e, s, a) -> { for (AllowDeath l : ls) if (!l.allowDeath(e, s, a)) return false; return true; });
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class,
            ls -> (e, s) -> { for (AfterDeath l : ls) l.afterDeath(e, s); });

    @FunctionalInterface public interface AllowDeath { boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount); }
    @FunctionalInterface public interface AfterDeath { void afterDeath(class_1309 entity, class_1282 damageSource); }
}
