/*
 * Shows a full-screen activation card with a token input field and a button, and blocks the game
 * until activation succeeds. Pressing the button or Enter calls submit(), which passes the field
 * text to TokenGate.activate. A result of "ok" closes the screen; any other result is stored as an
 * error message that render() draws below the button. Escape is consumed without action, and both
 * boolean hooks at the end return false.
 */
package dev.symelor.ui;

import dev.symelor.access.TokenGate;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Activation screen that asks for a token; it cannot be left with Escape and
 *  closes only after a successful activation. */
public final class TokenScreen extends class_437 {
    public TokenScreen() { super(class_2561.method_43470("Symelor")); }

    private static final String BOT_HINT = "Получить токен можно в боте:  @token_helper_bot";

    /**
     * Created in method_25426; render and the key handlers null-check it because they can run
     * before it exists.
     */
    private class_342 field;
    /**
     * An empty string means no error is shown; the text stays until the next submit.
     */
    private String error = "";

    private static final int CARD_W = 320;
    private static final int CARD_H = 166;
    private static final int FIELD_W = 240;
    private static final int FIELD_H = 20;
    private static final int BTN_W = 120;

    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        // With BTN_W = 120 equal to FIELD_W / 2, cx - BTN_W + 4 lands 4 px inside the frame that
        // render draws at cx - FIELD_W / 2. Changing BTN_W therefore moves the field out of line
        // with its frame.
        field = new class_342(class_310.method_1551().field_1772,
                cx - BTN_W + 4, fieldTop() + 4, FIELD_W - 8, FIELD_H - 8,
                class_2561.method_43470("token"));
        field.method_1880(32);
        field.method_1858(false);
        method_37063(field);
        field.method_25365(true);

        method_37063(class_4185.method_46430(class_2561.method_43470("Активировать"),
                        b -> submit()).method_46434(cx - BTN_W / 2, cardTop() + 92, BTN_W, 20)
                .method_46431());
    }

    private void submit() {
        String result = TokenGate.activate(field.method_1882());
        if ("ok".equals(result)) {
            method_25419();
            return;
        }
        // Only "used" and "offline" get their own text; every other non-"ok" result shows the
        // invalid-token message.
        error = switch (result) {
            case "used" -> "Этот токен уже активирован на другом компьютере";
            case "offline" -> "Нет связи с сервером активации, попробуйте позже";
            default -> "Неверный токен";
        };
    }

    /**
     * Vertical layout from the card top: field at +56, button at +92, error line at +116, footer
     * separator at CARD_H - 30 = +136.
     */
    private int cardTop() { return field_22790 / 2 - CARD_H / 2; }
    private int cardLeft() { return field_22789 / 2 - CARD_W / 2; }
    private int fieldTop() {
        return cardTop() + 56;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xE0080A10);

        int cl = cardLeft();
        int ct = cardTop();
        int cx = field_22789 / 2;

        Shapes.roundRect(ctx, cl, ct, CARD_W, CARD_H, 10, 0xFF000000 | Theme.BG);
        Shapes.outline(ctx, cl, ct, CARD_W, CARD_H, 10, 0xFF000000 | Theme.BORDER);
        ctx.method_25294(cl + 12, ct, cl + CARD_W - 12, ct + 2, 0xFF000000 | Theme.ACCENT);

        ctx.method_27534(field_22793, class_2561.method_43470("Symelor"), cx, ct + 14, 0xFF000000 | Theme.ACCENT_HI);
        ctx.method_27534(field_22793, class_2561.method_43470("Введите токен, чтобы начать игру"), cx, ct + 32, 0xFF000000 | Theme.TEXT_DIM);

        // Input frame; the outline turns accent-colored while the field is focused.
        int fx = cx - FIELD_W / 2;
        int fy = fieldTop();
        boolean focused = field != null && field.method_25370();
        Shapes.roundRect(ctx, fx, fy, FIELD_W, FIELD_H, 6, 0xFF000000 | Theme.SURFACE_HI);
        Shapes.outline(ctx, fx, fy, FIELD_W, FIELD_H, 6, 0xFF000000 | (focused ? Theme.ACCENT : Theme.BORDER));

        if (!error.isEmpty())
            ctx.method_27534(field_22793, class_2561.method_43470(error), cx, ct + 116, 0xFFFF5D6C);

        // Footer band with the hint where to get a token.
        int sepY = ct + CARD_H - 30;
        ctx.method_25294(cl + 24, sepY, cl + CARD_W - 24, sepY + 1, 0xFF000000 | Theme.BORDER);
        ctx.method_27534(field_22793, class_2561.method_43470(BOT_HINT), cx, sepY + 10, 0xFF000000 | Theme.ACCENT_HI);

        // Called last so the registered field and button draw over the custom card and frame.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // The GLFW codes for Enter and keypad Enter are checked before the field, so the field
        // never receives them.
        if (input.comp_4795() == 257 || input.comp_4795() == 335) { submit(); return true; }
        if (input.comp_4795() == 256) return true; // no escape out of the gate
        if (field != null && field.method_25404(input)) return true;
        return super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (field != null && field.method_25400(input)) return true;
        return super.method_25400(input);
    }

    @Override
    public boolean method_25422() { return false; }
    @Override
    public boolean method_25421() { return false; }
}
