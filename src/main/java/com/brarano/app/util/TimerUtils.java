/*
 * Posts one delayed callback to the main looper through a new Handler.
 */
package com.brarano.app.util;

import android.os.Handler;
import android.os.Looper;

import com.brarano.app.util.callback.TaskCallback;

/**
 * Runs a callback on the main looper after a delay.
 */
public class TimerUtils {

    public static void schedule(long delayMillis, final TaskCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread whichever thread scheduled it, with no arguments;
                // nothing is returned that could cancel it.
                callback.onCallback();
            }
        }, delayMillis);
    }
}
