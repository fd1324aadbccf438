// Stand-in for the game's PlayerInventory (class_1661): 36 main slots, then feet, legs, chest, head
// and the offhand, so its size is more than 36 as in the game.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    static final int OFFHAND = 40;
    private final class_1799[] stacks = new class_1799[41];

    public class_1661(class_1657 player) { Arrays.fill(stacks, new class_1799(class_1802.field_8162)); }

    @Override public int method_5439() { return stacks.length; }

    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }

    /** Stand-in helper: puts a stack into a slot (36-39 armour feet to head, 40 offhand). */
    public void set(int slot, class_1799 stack) { stacks[slot] = stack; }
}
