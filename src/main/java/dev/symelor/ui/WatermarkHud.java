package dev.symelor.ui;

import dev.symelor.state.SymelorConfig;

import net.minecraft.class_10799;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;

import org.joml.Matrix3x2fStack;

/**
 * Бокс водяного знака: лого + ник + FPS + ping. При получении ачивки бокс раскрывается и
 * показывает её иконку, заголовок и описание.
 */
public final class WatermarkHud {

    private WatermarkHud() {
    }

    /** Высота бокса. */
    public static final int HEIGHT = 18;
    private static final class_2960 WATERMARK_LOGO = class_2960.method_60655("symelor", "textures/gui/watermark_logo.png");
    private static final int TOP_Y = 5;

    /** Кэш строк и их ширин: пересобирается при смене игрока, FPS или ping и не реже раза в секунду. */
    private static boolean cValid;
    private static class_1657 cPlayer;
    private static int cFps;
    private static int cPing;
    private static long cAt;
    private static String cNick;
    private static String cFpsText;
    private static String cPingText;
    private static int cLogoTextW;
    private static int cNickW;
    private static int cFpsW;
    private static int cPingW;
    private static int cWidth;

    /** Сглаженная ширина раскрытого бокса ачивки: тянется пружиной к целевой, в том числе
     *  когда {@code frame.expand} уже = 1. Сбрасывается, когда активной ачивки нет. */
    private static float smoothExpW;
    private static long smoothAt;

    /** Ширина бокса без ачивки (из последнего кэша). */
    public static int width() {
        return cWidth;
    }

    public static int[] position(class_310 client, int boxW, int boxH) {
        SymelorConfig cfg = SymelorConfig.get();
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        // A negative coordinate means automatic placement. Otherwise the values are fractions of
        // the free space: sw 400, boxW 100, watermarkX 0.5 gives x 150.
        if (cfg.watermarkX < 0 || cfg.watermarkY < 0) {
            // Keeps a 2 px left margin when the box is wider than the screen.
            return new int[]{Math.max(2, (sw - boxW) / 2), TOP_Y}; // авто: центр сверху
        }
        // Free space is floored at 0, so a box wider than the screen is pinned to the left or top
        // edge.
        return new int[]{Math.round(cfg.watermarkX * Math.max(0, sw - boxW)),
                Math.round(cfg.watermarkY * Math.max(0, sh - boxH))};
    }

    public static void render(class_332 ctx, class_310 client) {
        renderAt(ctx, client, TOP_Y);
    }

    public static void renderAt(class_332 ctx, class_310 client, int topY) {
        if (client.field_1772 == null) {
            return; // шрифт ещё не загружен
        }
        int fps = client.method_47599();
        int ping = -1;
        if (client.field_1724 != null && client.method_1562() != null) {
            class_640 entry = client.method_1562().method_2871(client.field_1724.method_5667());
            // Ping stays -1 only when there is no player-list entry, and that shows as "-- ms".
            if (entry != null) ping = Math.max(0, entry.method_2959());
        }
        // Кэш на 1с (или до смены игрока/значений), а не на кадр.
        long nowMs = System.currentTimeMillis();
        if (!cValid || cPlayer != client.field_1724 || cFps != fps || cPing != ping || nowMs - cAt > 1000) {
            cValid = true;
            cPlayer = client.field_1724;
            cFps = fps;
            cPing = ping;
            cAt = nowMs;
            String ovr = SymelorConfig.get().overlayNick;
            // Своё прозвище (если задано) показывается вместо имени игрока.
            cNick = !ovr.isEmpty() ? ovr : (client.field_1724 == null ? "Minecraft" : client.field_1724.method_5477().getString());
            cFpsText = fps + " FPS";
            cPingText = ping < 0 ? "-- ms" : ping + " ms";
            cLogoTextW = client.field_1772.method_1727("Symelor");
            cNickW = client.field_1772.method_1727(cNick);
            cFpsW = client.field_1772.method_1727(cFpsText);
            cPingW = client.field_1772.method_1727(cPingText);
            // 10 is the two sepGap spacings around the ms separator. These sums must match the
            // drawing steps below. Example widths 30, 40, 36, 30 give 31+30+7+40+7+36+10+30 = 191.
            cWidth = 31 /*отступы 6+6, лого 14, зазор 5*/ + cLogoTextW + 7 + cNickW + 7 + cFpsW + 10 + cPingW;
        }
        String nick = cNick;
        String fpsText = cFpsText;
        String pingText = cPingText;
        int logoTextW = cLogoTextW;
        int nickW = cNickW;
        int fpsW = cFpsW;
        int iconSize = 14;
        int pad = 6;       // внутренний отступ слева/справа контента
        int gap = 7;       // равные интервалы «лого|Symelor», «Symelor|ник», «ник|FPS»
        int sepGap = 5;    // зазор вокруг разделителя перед ms
        int height = HEIGHT;
        // При ачивке бокс расширяется и центрируется относительно своего базового положения.
        int contentW = cWidth;
        int sw = client.method_22683().method_4486();
        int[] pos = position(client, contentW, height);
        int baseX = pos[0];
        int baseY = pos[1];
        AchievementAnim.Frame af = AchievementAnim.frame(nowMs);
        int boxW = contentW;
        int boxH = height;
        int boxX = baseX;
        String achTitle = null;
        String achDesc = null;
        int descW = 0;
        if (af.active && af.entry != null) {
            achTitle = af.entry.title().getString();
            achDesc = af.entry.desc().getString();
            // On narrow screens the limit never drops below 60 px.
            int maxTitle = Math.max(60, sw - 80); // не шире экрана
            if (client.field_1772.method_1727(achTitle) > maxTitle)
                achTitle = client.field_1772.method_27523(achTitle, maxTitle) + "…";
            if (client.field_1772.method_1727(achDesc) > maxTitle)
                achDesc = client.field_1772.method_27523(achDesc, maxTitle) + "…";
            descW = Math.max(client.field_1772.method_1727(achTitle), client.field_1772.method_1727(achDesc));
            // Ширина раскрытого бокса сглаживается экспоненциально по времени кадра;
            // boxX центрируется под текущую ширину.
            int targetExpW = Math.max(contentW + 24, 43 + descW);
            // dt is capped at 0.1 s so a stalled frame does not jump the width. At 60 FPS, dt ≈
            // 0.0167 moves about 21% of the remaining gap per frame.
            float dt = smoothAt == 0 ? 1f : Math.min(0.1f, (nowMs - smoothAt) / 1000f);
            if (smoothExpW <= 0 || af.expand < 0.02f) smoothExpW = targetExpW; // первый кадр подъёма — без выезда из 0
            else smoothExpW += (targetExpW - smoothExpW) * (1f - (float) Math.exp(-14f * dt));
            // Snaps when under 0.6 px away so rounding does not flicker between two widths.
            if (Math.abs(targetExpW - smoothExpW) < 0.6f) smoothExpW = targetExpW;
            smoothAt = nowMs;
            int curExpW = Math.round(smoothExpW);
            int curExpH = height + 12; // лого + 2 строки текста (заголовок, описание)
            // Interpolates by expand: contentW 191, curExpW 243, expand 0.5 gives 217.
            boxW = Math.round(contentW + (curExpW - contentW) * af.expand);
            boxH = Math.round(height + (curExpH - height) * af.expand);
            // The clamp to sw - boxW - 2 is applied first and then the floor of 2, so an oversized
            // box keeps its left edge at 2.
            boxX = Math.max(2, Math.min(sw - boxW - 2, baseX + contentW / 2 - boxW / 2));
        }
        if (!af.active) {
            smoothExpW = 0f; // ачивки нет — следующая начнётся с подъёма, а не с прошлого размера
            smoothAt = 0;
        }
        // Caps the radius at half the height; for 18 px that is 6.
        int radius = Math.min(6, boxH / 2);
        // Тень под боксом (смещение вниз).
        Shapes.roundRect(ctx, boxX + 1, baseY + 1, boxW, boxH, radius, 0x44000000);
        // Тело + 1px акцент сверху + обводка.
        Shapes.roundRect(ctx, boxX, baseY, boxW, boxH, radius, 0xD90B0D14);
        ctx.method_25294(boxX + radius, baseY, boxX + boxW - radius, baseY + 1, (Theme.ACCENT & 0xFFFFFF) | 0xFF000000);
        Shapes.outline(ctx, boxX, baseY, boxW, boxH, radius, (Theme.BORDER & 0xFFFFFF) | 0xFF000000);
        // Клип-область: содержимое не выходит за рамку бокса.
        ctx.method_44379(boxX + 1, baseY + 1, boxX + boxW - 1, baseY + boxH - 1);
        float watermarkA = af.active ? af.watermarkAlpha : 1f;
        if (watermarkA > 0.02f) {
            // Alpha is floored at 5 so text is never passed fully transparent.
            int wa = Math.max(5, Math.round(255 * watermarkA));
            // Контент вписан по центру бокса.
            int contentX = boxX + (boxW - contentW) / 2;
            int rowY = baseY + (boxH - height) / 2;
            int ty = rowY + (height - client.field_1772.field_2000) / 2;
            // Лого 12x12 из текстуры 64x64.
            int x = contentX + pad;
            int logoY = rowY + (height - (iconSize - 2)) / 2;
            ctx.method_25293(class_10799.field_56883, WATERMARK_LOGO, x, logoY, 0.0f, 0.0f, iconSize - 2, iconSize - 2, 64, 64, 64, 64, (wa << 24) | 0xFFFFFF);
            x += iconSize + 5;
            ctx.method_51433(client.field_1772, "Symelor", x, ty, argb(0xFFFFFF, wa), true);
            x += logoTextW + gap;
            // Разделитель + ник + FPS/ping
            ctx.method_25294(x - 4, rowY + 4, x - 3, rowY + height - 4, argb(Theme.BORDER, wa));
            ctx.method_51433(client.field_1772, nick, x, ty, argb(Theme.TEXT, wa), true);
            x += nickW + gap;
            ctx.method_51433(client.field_1772, fpsText, x, ty, argb(Theme.ACCENT_HI, wa), true);
            x += fpsW + sepGap;
            ctx.method_25294(x, rowY + 4, x + 1, rowY + height - 4, argb(Theme.BORDER, wa));
            x += sepGap;
            ctx.method_51433(client.field_1772, pingText, x, ty, argb(0x6FE7A8, wa), true);
        }
        if (achTitle != null && af.textAlpha > 0.02f) {
            int ba = Math.max(5, Math.round(255 * af.textAlpha));
            // Ачивка: иконка с «попапом» слева, заголовок и описание под ним, выезжают снизу;
            // блок центрируется в боксе.
            int blockW = 16 + 7 + descW;
            int blockX = boxX + (boxW - blockW) / 2;
            // Text starts 9 px lower and rises to 0 as textIn reaches 1.
            int slide = Math.round((1f - Math.min(1f, af.textIn)) * 9f);
            int icoY = baseY + (boxH - 16) / 2 + slide;
            Matrix3x2fStack mm = ctx.method_51448();
            // The cap allows an overshoot pop up to 1.15. The 0.01 floor avoids a zero scale.
            float pop = Math.max(0.01f, Math.min(1.15f, af.textIn));
            mm.pushMatrix();
            // Translate, scale, translate back: the 16 px icon scales about its own centre (+8,
            // +8).
            mm.translate(blockX + 8f, icoY + 8f);
            mm.scale(pop, pop);
            mm.translate(-(blockX + 8f), -(icoY + 8f));
            ctx.method_51427(af.entry.icon(), blockX, icoY);
            mm.popMatrix();
            int accent = af.entry.challenge() ? 0xC77DFF : Theme.ACCENT_HI;
            int tx = blockX + 16 + 7;
            ctx.method_51433(client.field_1772, achTitle, tx, baseY + pad + slide, argb(accent, ba), true);
            // The description slides 1.4 times as far: at slide 9 it sits 13 px low.
            ctx.method_51433(client.field_1772, achDesc, tx, baseY + pad + client.field_1772.field_2000 + 2 + Math.round(slide * 1.4f), argb(Theme.TEXT_DIM, ba), true);
        }
        ctx.method_44380(); // конец клип-области
    }

    private static int argb(int rgb, int alpha) {
        // Alpha is clamped to 0..255 and any alpha bits already in rgb are discarded.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (rgb & 0xFFFFFF);
    }
}
