// Stand-in for the game's Slot (class_1735): a slot of an inventory.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;

    public class_1735(class_1263 inventory, int index, int x, int y) { field_7871 = inventory; }

    public void method_7667(class_1657 player, class_1799 stack) {}
}
