/*
 * Checks I18n.t against the shared config language: under EN, Russian text is translated by a
 * whole-string entry or by chained replacements inside longer strings, while under RU every string
 * comes back unchanged.
 */
package dev.symelor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.symelor.state.SymelorConfig;

import org.junit.jupiter.api.Test;

class I18nTest {
    /**
     * The singleton keeps the language set here, so later tests cannot assume the default.
     */
    private final SymelorConfig cfg = SymelorConfig.get();

    @Test
    void englishUsesWholeEntriesThenChainedRulesAndRussianIsLeftAlone() {
        cfg.language = "EN";
        assertEquals("Home", I18n.t("Главная"));
        assertEquals("Hello, Steve!", I18n.t("Привет, Steve!"));
        assertEquals("Notes · Server: play.example", I18n.t("Заметки · Сервер: play.example"));
        assertEquals("ИмМир: x", I18n.t("ИмМир: x"));           // "Мир: " only as a whole word
        cfg.language = "RU";
        assertEquals("Главная", I18n.t("Главная"));           // the English cache is not used
        assertEquals("Привет, Steve!", I18n.t("Привет, Steve!"));
    }
}
