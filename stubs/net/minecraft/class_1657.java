// Stand-in for the game's PlayerEntity (class_1657): a named player with the game's offline-mode
// UUID, whose hands and armour live in its inventory; messages sent to it are kept.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final List<class_2561> messages = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_1661 method_31548() { return inventory; }

    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }

    @Override public class_1799 method_6118(class_1304 slot) { return inventory.method_5438(36 + slot.ordinal()); }

    @Override public class_1799 method_5998(class_1268 hand) { return inventory.method_5438(hand == class_1268.field_5808 ? 0 : class_1661.OFFHAND); }

    @Override public void equip(class_1304 slot, class_1799 stack) { inventory.set(36 + slot.ordinal(), stack); }

    @Override public void setHand(class_1268 hand, class_1799 stack) { inventory.set(hand == class_1268.field_5808 ? 0 : class_1661.OFFHAND, stack); }

    /** Stand-in helper: the messages sent to this player, oldest first. */
    public List<class_2561> messages() { return messages; }
}
