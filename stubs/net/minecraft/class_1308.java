// Stand-in for the game's MobEntity (class_1308): a mob with a target.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public class_1309 method_5968() { return target; }

    /** Stand-in helper: sets the mob's target. */
    public void setTarget(class_1309 target) { this.target = target; }
}
