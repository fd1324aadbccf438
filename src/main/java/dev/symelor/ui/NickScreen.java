/*
 * Edits the overlayNick config value. Init builds a text field filled from SymelorConfig plus two
 * buttons; save writes the trimmed text, marks the config dirty and closes. Closing always returns
 * to the screen passed in, and Enter saves from anywhere on the screen.
 */
package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class NickScreen extends class_437 {

    /**
     * Reopened by method_25419 on both the save path and the back path.
     */
    private final class_437 parent;
    private class_342 field;

    public NickScreen(class_437 parent) {
        super(class_2561.method_43470("Ник в оверлее"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        // Centred 220px wide with its top 10px above the middle; the buttons below split the same
        // width into two 106px halves with an 8px gap.
        field = new class_342(class_310.method_1551().field_1772, cx - 110, cy - 10, 220, 20, class_2561.method_43470("nick"));
        field.method_1880(16);
        field.method_1852(SymelorConfig.get().overlayNick);
        method_37063(field);
        field.method_25365(true);

        method_37063(class_4185.method_46430(class_2561.method_43470("Сохранить"), b -> save())
                .method_46434(cx - 110, cy + 20, 106, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Назад"), b -> method_25419())
                .method_46434(cx + 4, cy + 20, 106, 20).method_46431());
    }

    private void save() {
        SymelorConfig cfg = SymelorConfig.get();
        // Stored trimmed, then marked dirty before the screen closes.
        cfg.overlayNick = field.method_1882().trim();
        cfg.markDirty();
        method_25419();
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Full-screen translucent fill first, so the labels and the widgets drawn by the closing
        // super call appear over it.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xB0080A10);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        ctx.method_27534(field_22793, class_2561.method_43470("Ник в оверлее (виден только в ватермарке)"), cx, cy - 36, 0xFFFFFFFF);
        ctx.method_27534(field_22793, class_2561.method_43470("Пусто — показывать ник аккаунта"), cx, cy + 46, 0xFF8A8F9C);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Enter or keypad Enter saves
        if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        // Enter is handled above, so the field never receives it; other keys go to the field first
        // and reach the base class only if the field declines them.
        if (field != null && field.method_25404(input)) {
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (field != null && field.method_25400(input)) {
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
