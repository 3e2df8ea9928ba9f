/*
 * Holds the selectable languages as two arrays, display names and language codes, that match index
 * for index, e.g. index 0 pairs "English" with "en". The code stored by AppSettings is applied to
 * a context's resources.
 */
package com.brarano.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The languages the user may pick for translation and the app, each under its own name.
 */
public class LanguageSettings {

    private static final String[] NAMES = {"English", "Español", "Português", "Français", "Deutsch",
            "العربية", "Bahasa Indonesia", "Tiếng Việt", "ไทย", "Türkçe", "हिन्दी", "中文"};
    private static final String[] CODES = {"en", "es", "pt", "fr", "de", "ar", "id", "vi", "th", "tr",
            "hi", "zh"};

    public static String[] getNames() {
        // Returns copies, so callers cannot change the shared arrays.
        return NAMES.clone();
    }

    public static String[] getCodes() {
        return CODES.clone();
    }

    public static int getSelectedIndex() {
        return AppSettings.getLanguageIndex();
    }

    /** Switches the app's resources to the picked language. */
    public static void applyLanguage(Context context) {
        String code = AppSettings.getLanguageCode();
        if (code == null) {
            return;
        }
        Resources res = context.getResources();
        // Copies the current configuration so only the locale changes; the update reaches the
        // resources of the given context.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale(code));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
