// Stand-in for the game's DamageTypes (class_8111).
package net.minecraft;

public interface class_8111 {
    class_5321<class_8110> field_42336 = new class_5321<>(class_2960.method_60655("minecraft", "damage_type"),
            class_2960.method_60655("minecraft", "lightning_bolt"));
}
