// Stand-in for Minecraft's MutableText (class_5250): a plain string with an optional font and formatting.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String string;
    final class_2960 font;
    class_124 formatting;

    class_5250(String string, class_2960 font) {
        this.string = string;
        this.font = font;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
