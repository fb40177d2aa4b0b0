/*
 * Lists the selectable UI languages and resolves the current one from the language id stored in
 * Style. On first use (stored id 0) it picks the first entry whose lower code appears in the
 * device locale string, or English if none does. It saves that choice, so detection does not run
 * again. appLocale, getLang and noteCheckBoxItems all go through this same resolution.
 */
package com.lorsalin.notewidget.model.data;

import com.lorsalin.notewidget.ui.adapters.item.ActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Enum used to store and process displayed languages list, to display language name,
 * update and apply localization from language resources
 */
public enum  Language {
    RUSSIAN(1, "Ru", "ru", "Русский", "Russian", new Locale("ru", "RU")),
    /**
     * This entry uses the constructor without a second name, so secondName stays null for English.
     */
    ENGLISH(2, "En", "en", "English", Locale.ENGLISH),
    DEUTSCH(3, "De", "de", "Deutsch", "German", Locale.GERMANY),
    UKRAINIAN(4, "Uk", "uk", "Українська", "Ukrainian", new Locale("uk", "UK")),
    SPANISH(5, "Es", "es", "Español", "Spanish", new Locale("es", "ES")),
    NEDERLANDS(6, "Nl", "nl", "Nederlandse", "Dutch", new Locale("nl", "NL")),
    POLISH(7, "Pl", "pl", "Polski", "Polish", new Locale("pl", "PL")),
    ITALIAN(8, "It", "it", "Italiano", "Italian", new Locale("it", "It")),
    FRENCH(9, "Fr", "fr", "Français", "French", new Locale("fr", "Fr")),
    BRASILIAN(10, "Br", "br", "Português", "Brazilian", new Locale("pt", "Br")),
    TURKISH(13, "Tr", "tr", "Türkçe", "Turkish", new Locale("tr", "TR")),
    TRADITIONAL_CHINESE(14, "Ch", "zh_tw", "繁體中文", "Chinese\nTraditional", Locale.TRADITIONAL_CHINESE),
    SIMPLIFIED_CHINESE(15, "Ch", "zh_cn", "简体中文", "Chinese\nSimplified", Locale.SIMPLIFIED_CHINESE);

    /**
     * Lookup goes by this id rather than by ordinal, and the value stored in Style refers to these
     * numbers.
     */
    int id;
    String upperCode;
    String lowerCode;
    String firstName;
    String secondName;
    Locale locale;

    Language(int id, String upperCode, String lowerCode, String firstName, String secondName, Locale locale) {
        this.id = id;
        this.upperCode = upperCode;
        this.lowerCode = lowerCode;
        this.firstName = firstName;
        this.secondName = secondName;
        this.locale = locale;
    }

    Language(int id, String upperCode, String lowerCode, String firstName, Locale locale) {
        this.id = id;
        this.upperCode = upperCode;
        this.lowerCode = lowerCode;
        this.firstName = firstName;
        this.locale = locale;
    }

    public static Locale appLocale() {
        Language language = getLanguage();
        return language.locale;
    }

    public static String getLang() {
        Language language = getLanguage();
        // Both Chinese entries share the code "Ch", so this value cannot tell them apart.
        return language.upperCode;
    }

    private static Language getLanguage() {
        int languageId = Style.getInstance().getLanguage();
        String deviceLocaleLowerLang = Locale.getDefault().toString();

        if (languageId == 0) {
            for (Language lang : Language.values()) {
                // Matching is a substring test in declaration order. For example, a device locale
                // of pt_BR lowercases to "pt_br"; no earlier code matches, but "br" does, which
                // selects BRASILIAN (id 10).
                if (deviceLocaleLowerLang.toLowerCase().contains(lang.lowerCode)) {
                    languageId = lang.id;//first occurrence
                    Style.getInstance().withLanguage(languageId);
                    Style.getInstance().save();
                    break;
                }
            }
            if (languageId == 0) {
                languageId = Language.ENGLISH.id;//fallback
                Style.getInstance().withLanguage(languageId);
                Style.getInstance().save();
            }
        }

        // A stored id that matches no entry resolves to English here, without being saved.
        Language selected = Language.ENGLISH;
        for (Language lang : Language.values()) {
            if (lang.id == languageId) {
                selected = lang;
                break;
            }
        }
        return selected;
    }

    public static List<ActionItem> noteCheckBoxItems() {
        List<ActionItem> items = new ArrayList<>();
        Language current = getLanguage();
        // Items follow declaration order, and each is keyed by its id as a string.
        for (Language language : Language.values()) {
            //displayed language have checked it, others unchecked
            ActionItem item = new ActionItem<>(String.valueOf(language.id),
                    current == language,
                    false, language.upperCode,
                    language.upperCode, language.firstName, language.secondName);
            items.add(item);
        }
        return items;
    }
}
