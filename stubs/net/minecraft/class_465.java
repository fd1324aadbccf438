// Stand-in for Minecraft's HandledScreen (class_465).
package net.minecraft;

public abstract class class_465 extends class_437 {
    class_465(class_2561 title) {
        super(title);
    }
}
