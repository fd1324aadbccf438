// Stand-in for the game's AbstractFurnaceBlockEntity (class_2609): input, fuel and output slots.
// The stand-in does not smelt; its tick exists as the server mixin's target.
package net.minecraft;

import java.util.Arrays;

public abstract class class_2609 implements class_1263 {
    private final class_1799[] stacks = new class_1799[3];

    protected class_2609() { Arrays.fill(stacks, new class_1799(class_1802.field_8162)); }

    public static void method_31651(class_3218 world, class_2338 pos, class_2680 state, class_2609 be) {}

    @Override public int method_5439() { return stacks.length; }

    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
}
