/*
 * Converts dp with the system display density and reads the screen size from a context's display
 * metrics.
 */
package com.brarano.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion (rounded) and the screen size in pixels.
 */
public class DensityUtils {

    public static int dpToPx(float dp) {
        // Uses the system resources, so no context is needed; e.g. 16 dp at density 2.625 gives
        // 42.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
