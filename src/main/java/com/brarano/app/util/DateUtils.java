/*
 * Formats times with SimpleDateFormat patterns in the default locale and time zone, and splits
 * durations given in seconds into hours, minutes and seconds.
 */
package com.brarano.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting in the device's time zone.
 */
public class DateUtils {

    public static SimpleDateFormat getDateFormat(String pattern) {
        // Builds a new instance on each call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Formats a time in milliseconds. */
    public static String format(long millis, String pattern) {
        return getDateFormat(pattern).format(new Date(millis));
    }

    /** A message time: "HH:mm" on the current day, else "yy/MM/dd HH:mm". */
    public static String formatTime(long millis) {
        // Compares the two times as calendar days in the device's zone, so 23:59 yesterday counts
        // as another day even when it was only minutes ago.
        boolean today = format(millis, "yyyyMMdd").equals(format(System.currentTimeMillis(), "yyyyMMdd"));
        return format(millis, today ? "HH:mm" : "yy/MM/dd HH:mm");
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15"; an hour or more gives "h:mm:ss". */
    public static String formatSeconds(long seconds) {
        // Example: 3725 gives h 1, m 2, s 5, so "1:02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** The whole minutes of a duration in seconds, e.g. 125 gives "2". */
    public static String getMinutes(long seconds) {
        return String.valueOf(seconds / 60);
    }

    /** The seconds left over after the whole minutes, e.g. 125 gives "5". */
    public static String getSeconds(long seconds) {
        return String.valueOf(seconds % 60);
    }
}
