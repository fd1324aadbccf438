package dev.symelor.ui.panels;

import dev.symelor.SymelorMod;
import dev.symelor.ui.SymelorScreen;
import dev.symelor.ui.Theme;
import dev.symelor.ui.Ui;

import java.net.URI;

import net.minecraft.class_156;
import net.minecraft.class_332;

/**
 * «Браузер» — пока только кнопка, открывающая {@link #URL} во внешнем
 * браузере системы.
 * <p>
 * Встроенный браузер требует MCEF и в эту версию не входит.
 */
public final class BrowserPanel extends Panel {

    /** Адрес личного кабинета. */
    public static final String URL = "https://my.portalis.example/";

    public BrowserPanel(Ui ui, SymelorScreen screen) {
        super(ui, screen);
    }

    /** Открыть {@link #URL} в системном браузере; общая точка для кнопки в панели. */
    public static void open() {
        try {
            // Runtime failures, including a malformed URI from URI.create, are logged rather than
            // thrown, so a failed open does not break the screen.
            class_156.method_668().method_673(URI.create(URL));
        } catch (RuntimeException e) {
            SymelorMod.LOGGER.warn("Не удалось открыть {}", URL, e);
        }
    }

    @Override
    public void render(class_332 c, int x, int y, int w, int h) {
        ui.bigText(c, "Portalis", x, y, 1.5f, Theme.TEXT, 1f);
        ui.text(c, URL, x, y + 20, Theme.ACCENT_HI, 1f);

        // The button goes through the shared open() so it gets the same error handling.
        if (ui.button(c, x, y + 44, 190, 28, "Открыть my.portalis.example", true, true)) {
            open();
        }

        ui.text(c, "Страница откроется в браузере вашей системы.", x, y + 88, Theme.TEXT_DIM, 1f);
        ui.text(c, "Встроенный в игру браузер требует Chromium (MCEF)", x, y + 108, Theme.TEXT_DIM, 1f);
        ui.text(c, "и в эту версию пока не входит.", x, y + 120, Theme.TEXT_DIM, 1f);
    }
}
