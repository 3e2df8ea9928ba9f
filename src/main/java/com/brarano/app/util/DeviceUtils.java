/*
 * Reports the Android API level the app is running on.
 */
package com.brarano.app.util;

import android.os.Build;

public class DeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
