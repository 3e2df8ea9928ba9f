/*
 * Shows short toasts through the application context, from text or from a string resource.
 */
package com.brarano.app.util;

import android.widget.Toast;

import com.brarano.app.core.MeowApp;

public class ToastUtil {

    public static void show(CharSequence text) {
        Toast.makeText(MeowApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(MeowApp.getAppContext().getString(resId));
    }
}
