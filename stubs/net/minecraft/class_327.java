// Stand-in for Minecraft's TextRenderer (class_327): 6 px per character, 9 px high.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;
    private final class_5225 handler = new class_5225();

    class_327() {
    }

    static int width(String s) {
        // Every code point counts 6 px, where the game sums each glyph's own advance.
        return s == null ? 0 : s.codePointCount(0, s.length()) * 6;
    }

    public int method_1727(String text) {
        return width(text);
    }

    public int method_27525(class_5348 text) {
        return width(text.getString());
    }

    public String method_27523(String text, int width) {
        int n = Math.max(0, width / 6);
        return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }

    public class_5225 method_27527() {
        return handler;
    }
}
