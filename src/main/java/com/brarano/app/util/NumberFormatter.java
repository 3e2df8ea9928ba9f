/*
 * Groups the digits of whole numbers and closes the soft keyboard.
 */
package com.brarano.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

public class NumberFormatter {

    /** Groups thousands, e.g. 1234567 gives "1,234,567". */
    public static String format(long number) {
        // DecimalFormat takes the grouping sign from the default locale, so some devices show dots
        // or spaces instead of commas.
        return new DecimalFormat("#,###").format(number);
    }

    /** Closes the soft keyboard that the given view opened. */
    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is found through the window the view belongs to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
