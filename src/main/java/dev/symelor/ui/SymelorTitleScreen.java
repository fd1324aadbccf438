/*
 * Draws the title menu from a layout written in 1280x720 reference pixels: X and Y scale those
 * values by s and centre them horizontally. Init builds four Btn rectangles and a clickable widget
 * for each one. Render then paints the background, panel, title, the Btn list and the footer
 * itself. Hover fades live in hover, indexed like btns, and updateHover advances them once per
 * frame from wall-clock time; init must run before render, since it sets s and fills btns.
 */
package dev.symelor.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.joml.Matrix3x2fStack;

public final class SymelorTitleScreen extends class_437 {

    private static final class_2960 BACKGROUND =
            class_2960.method_60655("symelor", "textures/gui/title_bg.png");

    private static final int REF_W = 1280, REF_H = 720;
    private static final int PX_LEFT = 455, PX_TOP = 217, PX_RIGHT = 825, PX_BOTTOM = 453;
    private static final String TITLE = "symelor · Твой путь к успеху";
    private static final String FOOTER = "Copyright Mojang AB. Делись с друзьями!";
    private static final int ACCENT = 0xFFE0643C;

    private final List<Btn> btns = new ArrayList<>();
    /**
     * Scale from reference pixels to screen pixels, set in init from the screen height and never
     * below 0.5.
     */
    private float s = 1f;
    /**
     * Slot i holds the 0..1 hover fade of btns entry i.
     */
    private float[] hover = new float[5];
    private long lastFrameMs = -1;

    public SymelorTitleScreen() {
        super(class_2561.method_43470("symelor"));
    }

    // Maps a coordinate of the 1280x720 reference layout to the screen, centred horizontally.
    private int X(float v) { return Math.round(field_22789 / 2f + (v - REF_W / 2f) * s); }
    /**
     * With height 360 and width 1000, s is 0.5, X(455) = 500+(455-640)*0.5 rounds to 408 and
     * Y(217) = 108.5 rounds to 109.
     */
    private int Y(float v) { return Math.round(v * s); }

    @Override
    protected void method_25426() {
        s = Math.max(0.5f, field_22790 / (float) REF_H);
        // Cleared so that a repeated init does not append a second set of buttons.
        btns.clear();
        int bw = Math.round(165 * s), bh = Math.round(27 * s), bx = X(558);
        int[] rows = {294, 332, 370, 408};
        String[] labels = {"Одиночная игра", "Мультиплеер", "Настройки", "Выход"};
        // Only index 1 depends on field_22787.method_29043(); the others are always enabled. Row
        // tops sit 38 reference pixels apart.
        for (int i = 0; i < labels.length; i++) btns.add(new Btn(bx, Y(rows[i]), bw, bh, labels[i], i != 1 || field_22787.method_29043()));
        // These indexes follow the labels order above, so reordering the labels alone would bind
        // actions to the wrong buttons.
        addClickable(btns.get(0), b -> field_22787.method_1507(new class_526(this)));
        addClickable(btns.get(1), b -> field_22787.method_1507(new class_500(this)));
        addClickable(btns.get(2), b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)));
        addClickable(btns.get(3), b -> field_22787.method_1592());
    }

    private void addClickable(Btn b, class_4185.class_4241 action) {
        class_4185 w = class_4185.method_46430(class_2561.method_43470(b.label()), action)
                .method_46434(b.x(), b.y(), b.w(), b.h()).method_46431();
        // The widget copies the rectangle and enabled flag of its Btn, so clicks line up with what
        // drawButton paints.
        w.field_22763 = b.enabled();
        method_37063(w);
    }

    @Override public boolean method_25422() { return false; }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25293(class_10799.field_56883, BACKGROUND,
                0, 0, 0f, 0f, field_22789, field_22790, REF_W, REF_H, REF_W, REF_H, -1);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // super.method_25394 is not called; the buttons seen are the ones drawButton paints from
        // btns.
        method_25420(ctx, mouseX, mouseY, delta);

        int px0 = X(PX_LEFT), px1 = X(PX_RIGHT), py0 = Y(PX_TOP), py1 = Y(PX_BOTTOM);
        int pw = px1 - px0, ph = py1 - py0, radius = Math.max(6, Math.round(16 * s));
        // Shadow first, shifted 2px right and 5px down, then the panel over it, a 1px highlight
        // between the rounded top corners, and the outline.
        Shapes.roundRect(ctx, px0 + 2, py0 + 5, pw, ph, radius, 0x44000000);
        Shapes.roundRect(ctx, px0, py0, pw, ph, radius, 0xB8101318);
        ctx.method_25294(px0 + radius, py0 + 1, px1 - radius, py0 + 2, 0x33FFFFFF);
        Shapes.outline(ctx, px0, py0, pw, ph, radius, 0x59FFFFFF);

        drawScaled(ctx, TITLE, field_22789 / 2, Y(260), 1.3f, 0xFFFFFFFF, true);
        int ux0 = X(628), ux1 = X(653);
        ctx.method_25294(ux0, Y(272), ux1, Y(272) + Math.max(2, Math.round(2 * s)), ACCENT);

        updateHover(mouseX, mouseY);
        int br = Math.max(4, Math.round(8 * s));
        for (int i = 0; i < btns.size(); i++) {
            Btn b = btns.get(i);
            float hoverT = b.enabled() ? hover[i] : 0f;
            drawButton(ctx, b, br, hoverT);
        }

        int fw = field_22793.method_27525(UiFont.text(FOOTER, false));
        // Right-aligned 8px from the edge, with its top 9+6 = 15px above the bottom.
        ctx.method_51439(field_22793, UiFont.text(FOOTER, false), field_22789 - fw - 8, field_22790 - 9 - 6, 0xAAFFFFFF, true);
    }

    private void updateHover(int mouseX, int mouseY) {
        long now = System.currentTimeMillis();
        if (lastFrameMs < 0) lastFrameMs = now;
        // dt is 0 on the first frame and is capped at 0.1 s, so a stalled frame cannot make the
        // fade jump.
        float dt = Math.min(0.1f, (now - lastFrameMs) / 1000f);
        lastFrameMs = now;
        for (int i = 0; i < btns.size(); i++) {
            Btn b = btns.get(i);
            boolean inside = mouseX >= b.x() && mouseX < b.x() + b.w() && mouseY >= b.y() && mouseY < b.y() + b.h();
            float target = (inside && b.enabled()) ? 1f : 0f;
            // Fades rise faster than they fall: at dt 0.016 and speed 16, a fade at 0 moves 0.256
            // of the way to 1. The snap below finishes the approach, which would otherwise never
            // land exactly on the target.
            float speed = target > hover[i] ? 16f : 9f;
            hover[i] += (target - hover[i]) * Math.min(1f, dt * speed);
            if (Math.abs(target - hover[i]) < 0.002f) hover[i] = target;
        }
    }

    private void drawButton(class_332 ctx, Btn b, int br, float hoverT) {
        int fill = 0x66181C24;
        int borderOff = b.enabled() ? 0x80FFFFFF : 0x33FFFFFF, borderOn = 0xFFFFFFFF;
        int border = lerpArgb(borderOff, borderOn, hoverT);
        int text = b.enabled() ? 0xFFFFFFFF : 0x886B7280;
        Shapes.roundRect(ctx, b.x(), b.y(), b.w(), b.h(), br, fill);
        Shapes.outline(ctx, b.x(), b.y(), b.w(), b.h(), br, border);
        drawCentered(ctx, b.label(), b.x() + b.w() / 2, b.y() + b.h() / 2, text, false);
    }

    /**
     * Each 8-bit channel is interpolated on its own; t 0.5 from 0x80FFFFFF to 0xFFFFFFFF gives
     * alpha 128+63.5, which rounds to 192 (0xC0), while RGB stays 0xFF.
     */
    private static int lerpArgb(int from, int to, float t) {
        int aa = (from >>> 24) & 0xFF, ar = (from >> 16) & 0xFF, ag = (from >> 8) & 0xFF, ab = from & 0xFF;
        int ba = (to >>> 24) & 0xFF, br = (to >> 16) & 0xFF, bg = (to >> 8) & 0xFF, bb = to & 0xFF;
        int ra = Math.round(aa + (ba - aa) * t), rr = Math.round(ar + (br - ar) * t);
        int rg = Math.round(ag + (bg - ag) * t), rb = Math.round(ab + (bb - ab) * t);
        return (ra << 24) | (rr << 16) | (rg << 8) | rb;
    }

    private void drawScaled(class_332 ctx, String str, int cx, int cy, float k, int color, boolean bold) {
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        // Translate, scale, then translate back scales around (cx, cy), so the centred text grows
        // out from its centre; the push and pop keep the scale from reaching later draws.
        m.translate(cx, cy);
        m.scale(k, k);
        m.translate(-cx, -cy);
        drawCentered(ctx, str, cx, cy, color, bold);
        m.popMatrix();
    }

    private void drawCentered(class_332 ctx, String str, int cx, int cy, int color, boolean bold) {
        class_327 tr = field_22793;
        class_2561 t = UiFont.menuText(str);
        ctx.method_51439(tr, t, cx - tr.method_27525(t) / 2, cy - tr.field_2000 / 2, color, false);
    }

    /**
     * Screen-space rectangle, already scaled, plus the label and enabled flag; hit testing,
     * drawing and widget creation all use it.
     */
    private record Btn(int x, int y, int w, int h, String label, boolean enabled) {}
}
