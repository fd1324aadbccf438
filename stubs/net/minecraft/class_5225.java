// Stand-in for Minecraft's TextHandler (class_5225): 6 px per character.
package net.minecraft;

public class class_5225 {
    class_5225() {
    }

    public float method_27488(class_5348 text) {
        return class_327.width(text.getString());
    }
}
