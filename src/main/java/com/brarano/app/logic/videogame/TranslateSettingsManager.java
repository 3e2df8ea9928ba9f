package com.brarano.app.logic.videogame;

import android.content.Context;

import com.brarano.app.core.MeowApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The language that texts to each user are translated into, kept per user in SharedPreferences
 * ("en" unless set).
 */
public class TranslateSettingsManager {
    private static final TranslateSettingsManager instance = new TranslateSettingsManager();

    private final Map<String, String> languages = new HashMap<>();

    private TranslateSettingsManager() {
    }

    public static TranslateSettingsManager getInstance() {
        return instance;
    }

    /** Reads the language for uid from storage. */
    public void loadLanguage(String uid) {
        languages.put(uid, MeowApp.getAppContext().getSharedPreferences("translate_settings", Context.MODE_PRIVATE)
                .getString("lang_" + uid, "en"));
    }

    /** The language for uid as last loaded, or "en". */
    public String getLanguage(String uid) {
        String language = languages.get(uid);
        return language != null ? language : "en";
    }
}
