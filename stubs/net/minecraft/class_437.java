// Stand-in for Minecraft's Screen (class_437): children and drawables, input routed to the children,
// Escape closing the screen, and the render pass (background, then render).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected final class_327 field_22793;
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private boolean screenFocused;

    protected class_437(class_2561 title) {
        this.title = title;
        this.field_22787 = class_310.method_1551();
        this.field_22793 = field_22787 != null ? field_22787.field_1772 : null;
    }

    /** What the client does on setScreen: size the screen, clear its children, call init. */
    final void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        drawables.add(drawableElement);
        children.add(drawableElement);
        return drawableElement;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        for (class_4068 d : drawables) d.method_25394(context, mouseX, mouseY, deltaTicks);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // A flat fill replaces Minecraft's menu panorama, blur and in-world gradient; the colour
        // depends only on whether the client has a world loaded.
        context.method_25294(0, 0, field_22789, field_22790, field_22787.field_1687 == null ? 0xFF1B1B1F : 0x80101010);
    }

    public final void method_47413(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        method_25420(context, mouseX, mouseY, deltaTicks);
        method_25394(context, mouseX, mouseY, deltaTicks);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25432() {
    }

    public void method_25393() {
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Unlike Minecraft's screens, there is no Tab or arrow-key focus navigation here; any key
        // other than Escape goes only to the focused child.
        return focused != null && focused.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : children) {
            if (child instanceof class_339 w && !w.over(click.comp_4798(), click.comp_4799())) continue;
            if (child.method_25402(click, doubled)) {
                if (focused != null && focused != child) focused.method_25365(false);
                focused = child;
                child.method_25365(true);
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(class_11909 click) {
        dragging = false;
        return focused != null && focused.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : children) {
            if (child instanceof class_339 w && !w.over(mouseX, mouseY)) continue;
            if (child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    @Override
    public void method_25365(boolean focused) {
        screenFocused = focused;
    }

    @Override
    public boolean method_25370() {
        return screenFocused;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + title.getString() + "]";
    }
}
