/*
 * Caches a language code per user id in memory, copied from the app-wide setting whenever
 * loadLanguage runs. Every user gets whatever code the setting held at that moment. A later change
 * of the setting shows for a user only after loadLanguage runs again for that user.
 */
package com.brarano.app.logic.videogame;

import com.brarano.app.util.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * The language that texts to each user are translated into: the one picked in the translation
 * language list (AppSettings), "en" until one is picked.
 */
public class TranslateSettingsManager {
    private static final TranslateSettingsManager instance = new TranslateSettingsManager();

    /**
     * Entries stay until overwritten by another loadLanguage for the same uid.
     */
    private final Map<String, String> languages = new HashMap<>();

    private TranslateSettingsManager() {
    }

    public static TranslateSettingsManager getInstance() {
        return instance;
    }

    /** Reads the language for uid from the settings. */
    public void loadLanguage(String uid) {
        languages.put(uid, AppSettings.getLanguageCode());
    }

    /** The language for uid as last loaded, or "en". */
    public String getLanguage(String uid) {
        String language = languages.get(uid);
        return language != null ? language : "en";
    }
}
