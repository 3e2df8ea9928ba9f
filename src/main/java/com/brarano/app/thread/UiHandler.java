/*
 * Messages sent through it are always handled on the main thread, whatever thread builds or sends
 * them.
 */
package com.brarano.app.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper with shorthands that build the message from its parts.
 */
public class UiHandler extends Handler {

    public UiHandler() {
        // Binding to the main looper lets a UiHandler be created on any thread.
        super(Looper.getMainLooper());
    }

    public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message and sets this handler as its target.
        return sendMessage(obtainMessage(what, arg1, arg2, obj));
    }

    public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        return sendMessageDelayed(obtainMessage(what, arg1, arg2, obj), delayMillis);
    }
}
