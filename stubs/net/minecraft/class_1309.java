// Stand-in for the game's LivingEntity (class_1309): health, sleep, hands and armour, and death,
// which fires Fabric's ServerLivingEntityEvents on a server world as Fabric API does.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private float health;
    private boolean sleeping;
    private final Map<class_1304, class_1799> armor = new EnumMap<>(class_1304.class);
    private final class_1799[] hands = {new class_1799(class_1802.field_8162), new class_1799(class_1802.field_8162)};

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        health = type.maxHealth;
    }

    public final float method_6063() { return method_5864().maxHealth; }

    public float method_6032() { return health; }

    @Override public boolean method_5805() { return health > 0; }

    public class_1799 method_6118(class_1304 slot) { return armor.getOrDefault(slot, new class_1799(class_1802.field_8162)); }

    public boolean method_6113() { return sleeping; }

    public class_1799 method_5998(class_1268 hand) { return hands[hand.ordinal()]; }

    public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

    /** Stand-in helper: puts a stack into an armour slot. */
    public void equip(class_1304 slot, class_1799 stack) { armor.put(slot, stack); }

    /** Stand-in helper: puts a stack into a hand. */
    public void setHand(class_1268 hand, class_1799 stack) { hands[hand.ordinal()] = stack; }

    /** Stand-in helper: lies down in a bed or wakes up. */
    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }

    /**
     * Stand-in helper: takes damage. At zero health on a server world ALLOW_DEATH is asked (a refusal
     * leaves the entity at 1 health), then the entity dies and AFTER_DEATH fires.
     */
    public boolean damage(class_1282 source, float amount) {
        if (!method_5805()) return false;
        health = Math.max(0f, health - amount);
        if (health > 0 || world.method_8608()) return true;
        if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) { health = 1f; return true; }
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }
}
