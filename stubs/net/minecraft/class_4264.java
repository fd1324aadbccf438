// Stand-in for Minecraft's PressableWidget (class_4264): a clicked widget is pressed; drawn as a plain button.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    abstract void press();

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!super.method_25402(click, doubled)) return false;
        press();
        return true;
    }

    @Override
    protected final void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        // Flat rectangles replace Minecraft's textured button sprites; being disabled, hovered or
        // focused only changes the fill colour.
        int bg = !field_22763 ? 0xFF2A2A2A : method_49606() || method_25370() ? 0xFF7A7A7A : 0xFF555555;
        context.method_25294(x, y, x + w, y + h, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, bg);
        class_327 tr = class_310.method_1551().field_1772;
        context.method_27534(tr, method_25369(), x + w / 2, y + (h - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
