/*
 * Null-tolerant emptiness checks, plus locale-aware formatting of text and decimals.
 */
package com.brarano.app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * String checks and formatting shared by the screens.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True when null, empty or whitespace only. */
    public static boolean isBlank(CharSequence s) {
        // trim drops only characters up to the space character, so a non-breaking space counts as
        // content.
        return s == null || s.toString().trim().length() == 0;
    }

    public static String format(String pattern, Object... args) {
        // Uses the default locale, so digits and separators follow the device.
        return String.format(Locale.getDefault(), pattern, args);
    }

    /** Rounds half up to the given number of decimals, e.g. (1.005, 2) gives "1.01"; zeros are kept ("2.00"). */
    public static String formatDecimal(double value, int scale) {
        // Going through String.valueOf rounds the double's decimal text, "1.005", rather than its
        // binary value, which lies just below 1.005.
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
