/*
 * Reads and writes single values in the private "app_settings" preferences of the application
 * context. Each accessor looks the preferences up again through MeowApp, so it can be called from
 * anywhere once the application has a context. Writes use apply(), which updates the in-memory
 * values at once and saves them to disk in the background.
 */
package com.brarano.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarano.app.core.MeowApp;

/**
 * The user's settings on this device, kept in SharedPreferences.
 */
public class AppSettings {

    private static final String PREFS = "app_settings";

    private static SharedPreferences prefs() {
        return MeowApp.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The recording filter (a MagicFilterType ordinal), -1 when none was picked. */
    public static int getFilterIndex() {
        return prefs().getInt("filter_index", -1);
    }

    public static void setFilterIndex(int index) {
        prefs().edit().putInt("filter_index", index).apply();
    }

    /** The lomo (vignette) effect on recordings. */
    public static boolean isLomoEnabled() {
        return prefs().getBoolean("lomo_enabled", false);
    }

    public static void setLomoEnabled(boolean enabled) {
        prefs().edit().putBoolean("lomo_enabled", enabled).apply();
    }

    public static boolean isRecordGuideShown() {
        return prefs().getBoolean("record_guide_shown", false);
    }

    public static void setRecordGuideShown(boolean shown) {
        prefs().edit().putBoolean("record_guide_shown", shown).apply();
    }

    /** True when a status was forced for this message; nothing in this build forces one. */
    public static boolean isStatusForced(Object messageId) {
        // The key is "status_forced_" followed by the id's string form, so each message has its
        // own flag.
        return prefs().getBoolean("status_forced_" + messageId, false);
    }

    /** Notes that this user has had a video chat. */
    public static void markVideoChat() {
        prefs().edit().putBoolean("video_chat_done", true).apply();
    }

    /** The row of the translation language list that is picked. */
    public static int getLanguageIndex() {
        // Gives 0, the first row, until an index is saved.
        return prefs().getInt("language_index", 0);
    }

    public static void setLanguageIndex(int index) {
        prefs().edit().putInt("language_index", index).apply();
    }

    public static String getLanguageCode() {
        // Null until a code is saved; LanguageSettings.applyLanguage then leaves the locale alone.
        return prefs().getString("language_code", null);
    }

    public static void setLanguageCode(String code) {
        // The code and the index are kept under separate keys, and nothing here keeps them in
        // step.
        prefs().edit().putString("language_code", code).apply();
    }
}
