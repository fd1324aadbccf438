// Stand-in for the game's CreeperEntity (class_1548), a hostile mob; its fuse stays idle (-1).
package net.minecraft;

public class class_1548 extends class_1308 implements class_1569 {
    private int fuseSpeed = -1;

    public class_1548(class_1299<? extends class_1548> type, class_1937 world) { super(type, world); }

    public int method_7007() { return fuseSpeed; }

    @Override public void method_5773() { super.method_5773(); }
}
