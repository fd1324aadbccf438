/*
 * Builds text components bound to a named font id by parsing a JSON {text, font} object, and
 * measures strings in that font. text and menuText memoize built components per string in
 * size-capped maps, and both go through build, which on any parse failure sets the shared broken
 * flag and returns a component without the font. width measures code point by code point, fetching
 * each single-character component through text and caching its float width, then rounds the sum up
 * once; when broken is set or the config disables the font, active is false and width uses the
 * renderer's own measure.
 */
package dev.symelor.ui;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import dev.symelor.state.SymelorConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_8824;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Шрифт интерфейса Symelor. Через {@code class_8824} получаем {@code class_2561} с явно заданным id
 * шрифта. Ширину считаем символ-за-символом, кэшируя ширину каждого символа. Если шрифт применить
 * не удалось, используется ванильный.
 */
public final class UiFont {

    private UiFont() {
    }

    private static final Logger LOG = LoggerFactory.getLogger("symelor");
    private static final String REGULAR = "symelor:ui";
    private static final String BOLD = "symelor:ui_bold";
    private static final Map<String, class_2561> TEXT_R = new HashMap<>();
    private static final Map<String, class_2561> TEXT_B = new HashMap<>();
    private static final Map<Integer, Float> W_R = new HashMap<>();
    private static final Map<Integer, Float> W_B = new HashMap<>();
    /**
     * Set by build on a failed parse and never cleared in this class, so the fallback lasts for
     * the rest of the process.
     */
    private static boolean broken;

    public static boolean active() {
        return !broken && SymelorConfig.get().uiFont;
    }

    /** Компонент {@code text} в шрифте Symelor (regular/bold). Если шрифт применить не удалось —
     *  обычный текст. Кэшируется. */
    public static class_2561 text(String text, boolean bold) {
        Map<String, class_2561> cache = bold ? TEXT_B : TEXT_R;
        class_2561 cached = cache.get(text);
        if (cached != null) return cached;
        class_2561 built = build(text, bold ? BOLD : REGULAR);
        // The cache is emptied wholesale instead of evicting single entries: a new string arriving
        // while 2501 entries are cached clears them all and becomes the sole entry.
        if (cache.size() > 2500) cache.clear(); // ограничение размера кэша
        cache.put(text, built);
        return built;
    }

    private static final Map<String, class_2561> MENU_TEXT = new HashMap<>();

    /** Компонент {@code text} в шрифте меню. Кэшируется. */
    public static class_2561 menuText(String text) {
        class_2561 cached = MENU_TEXT.get(text);
        if (cached != null) return cached;
        class_2561 built = build(text, "symelor:menu");
        if (MENU_TEXT.size() > 500) MENU_TEXT.clear();
        MENU_TEXT.put(text, built);
        return built;
    }

    private static class_2561 build(String text, String fontId) {
        try {
            // Компонент собирается из JSON {"text", "font"} через кодек class_8824.field_46597.
            JsonObject json = new JsonObject();
            json.addProperty("text", text);
            json.addProperty("font", fontId);
            // result() gives an empty Optional on a codec error instead of throwing, so that case
            // also falls through to setting broken.
            Optional<class_2561> parsed = class_8824.field_46597.parse(JsonOps.INSTANCE, json).result();
            if (parsed.isPresent()) return parsed.get();
        } catch (Throwable t) {
            LOG.warn("\u0428\u0440\u0438\u0444\u0442 \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441\u0430 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u0435\u043d", t);
        }
        broken = true;
        LOG.warn("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c \u0448\u0440\u0438\u0444\u0442 \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441\u0430 \u2014 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0435\u0442\u0441\u044f \u0448\u0440\u0438\u0444\u0442 Minecraft");
        return class_2561.method_43470(text);
    }

    /** Ширина строки в шрифте Symelor (когда {@link #active}). Иначе — ванильная. */
    public static int width(class_327 textRenderer, String text, boolean bold) {
        // When inactive, the renderer's own string width is returned and the per-character caches
        // are left untouched.
        if (!active()) return textRenderer.method_1727(text);
        Map<Integer, Float> wc = bold ? W_B : W_R;
        float w = 0f;
        // Advancing by Character.charCount keeps surrogate pairs together, so a supplementary
        // character is one code point and one cache key.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            Float cw = wc.get(cp);
            if (cw == null) {
                cw = textRenderer.method_27527().method_27488(text(new String(Character.toChars(cp)), bold));
                wc.put(cp, cw);
            }
            w += cw;
        }
        // Fractional widths are summed before a single round-up, e.g. three characters of 2.5 give
        // 7.5, returned as 8 rather than 9.
        return (int) Math.ceil(w);
    }
}
