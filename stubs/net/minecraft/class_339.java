// Stand-in for Minecraft's ClickableWidget (class_339): position, size, message, hover, focus and clicks.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private int x;
    private int y;
    private int width;
    private final int height;
    private final class_2561 message;
    private boolean hovered;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public void method_46421(int x) {
        this.x = x;
    }

    @Override
    public void method_46419(int y) {
        this.y = y;
    }

    @Override
    public int method_25368() {
        return width;
    }

    @Override
    public int method_25364() {
        return height;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public boolean method_49606() {
        return hovered;
    }

    public class_2561 method_25369() {
        return message;
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        if (!field_22764) return;
        hovered = over(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, deltaTicks);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks);

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    /** A left click on an active, visible widget is taken; subclasses act on it. */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Unlike Minecraft's widgets, which play the button click sound when they accept a click,
        // this stub plays no sound; it only reports whether the click is taken.
        return field_22763 && field_22764 && click.method_74245() == 0 && over(click.comp_4798(), click.comp_4799());
    }

    boolean over(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }
}
