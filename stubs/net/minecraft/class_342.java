// Stand-in for Minecraft's TextFieldWidget (class_342): typing, backspace/delete, cursor keys, max length,
// focus and click to focus.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private boolean drawsBackground = true;
    private int editableColor = 0xFFE0E0E0;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
    }

    public String method_1882() {
        return text;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1868(int color) {
        editableColor = color;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (!method_25370() || !field_22763) return false;
        // Modifier keys are ignored: unlike Minecraft's text field, there is no selection, no
        // word-wise movement and no Ctrl+A/C/V/X clipboard handling.
        switch (input.comp_4795()) {
            case 259 -> {
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                }
            }
            case 261 -> {
                if (cursor < text.length()) text = text.substring(0, cursor) + text.substring(cursor + 1);
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!method_25370() || !field_22763) return false;
        int cp = input.comp_4793();
        if (Character.isISOControl(cp) || cp == 0xA7) return false;
        String s = new String(Character.toChars(cp));
        if (text.length() + s.length() <= maxLength) {
            text = text.substring(0, cursor) + s + text.substring(cursor);
            cursor += s.length();
        }
        return true;
    }

    /** A click inside focuses the field and puts the cursor at the end; a click elsewhere unfocuses it. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        boolean inside = field_22764 && over(click.comp_4798(), click.comp_4799());
        method_25365(inside);
        // Minecraft puts the cursor at the clicked character; this stub moves it to the end of the
        // text.
        if (inside) cursor = text.length();
        return inside;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        if (drawsBackground) {
            context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
            context.method_25294(x, y, x + w, y + h, 0xFF000000);
        }
        int tx = drawsBackground ? x + 4 : x, ty = drawsBackground ? y + (h - 8) / 2 : y;
        String shown = textRenderer.method_27523(text, w - (drawsBackground ? 8 : 0));
        context.method_51433(textRenderer, shown, tx, ty, field_22763 ? editableColor : 0xFF707070, true);
        // The cursor is drawn every frame without blinking, and the text is always shown from its
        // start without scrolling, unlike Minecraft's field.
        if (method_25370() && cursor <= shown.length()) {
            int cx = tx + textRenderer.method_1727(shown.substring(0, cursor));
            context.method_25294(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0);
        }
    }
}
