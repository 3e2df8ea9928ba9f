/*
 * Reads strings, colors, drawables and drawable ids through the application context from MeowApp,
 * so theme-dependent values come from the application's theme, not an activity's.
 */
package com.brarano.app.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brarano.app.core.MeowApp;

/**
 * The app's resources without a context at hand.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return MeowApp.getAppContext().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        // The args fill the format placeholders of the string resource.
        return MeowApp.getAppContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(MeowApp.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MeowApp.getAppContext(), resId);
    }

    /** The id of the drawable with this name, 0 when there is none. */
    public static int getDrawableId(String name) {
        // Looks the name up at runtime among this package's drawables.
        return MeowApp.getAppContext().getResources().getIdentifier(name, "drawable",
                MeowApp.getAppContext().getPackageName());
    }
}
