// Stand-in for the game's ClientWorld (class_638): the client's overworld; it counts the particles added.
package net.minecraft;

public class class_638 extends class_1937 {
    private int particles;

    public class_638() { super(dimension("overworld"), true); }

    @Override public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) { particles++; }

    /** Stand-in helper: how many particles were added. */
    public int particles() { return particles; }
}
