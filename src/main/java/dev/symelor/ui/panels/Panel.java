package dev.symelor.ui.panels;

import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Ui;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_332;

/** A tab's content area. Subclasses draw into the given rect and consume input. */
public abstract class Panel {
    protected final Ui ui;
    protected final SymelorScreen screen;

    protected Panel(Ui ui, SymelorScreen screen) {
        this.ui = ui;
        this.screen = screen;
    }

    /** Draw the panel inside the content rect (x,y,w,h). */
    public abstract void render(class_332 c, int x, int y, int w, int h);

    /**
     * Input hooks return true when the event was consumed. By default a panel consumes nothing.
     */
    public boolean mouseClicked(double x, double y, class_11909 raw) { return false; }

    public boolean mouseScrolled(double x, double y, double amount) { return false; }

    public boolean keyPressed(class_11908 input) { return false; }

    public boolean charTyped(class_11905 input) { return false; }

    /** True while a text field should receive keyboard input. */
    public boolean isTyping() { return false; }
}
