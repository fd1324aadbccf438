// Stand-in for the game's FurnaceOutputSlot (class_1719).
package net.minecraft;

public class class_1719 extends class_1735 {
    public class_1719(class_1657 player, class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); }

    /**
     * Does nothing here, while the game's furnace output slot awards smelting experience.
     */
    @Override public void method_7667(class_1657 player, class_1799 stack) { super.method_7667(player, stack); }
}
