/*
 * Each answer reaches onAsynThread first, on a pool thread; a subclass may work there and then
 * call sendToMainThread, while the default forwards it at once.
 */
package com.brarano.app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the answers of RequestDispatcher; sendToMainThread hands a message on to onMainThread
 * on the main looper.
 */
public abstract class BaseWorker {
    /** Runs on the dispatcher's thread; unless overridden, hands the message to onMainThread. */
    public void onAsynThread(Message msg) {
        sendToMainThread(msg);
    }

    public abstract void onMainThread(Message msg);

    public void sendToMainThread(final Message msg) {
        // A fresh main-looper Handler per call; post returns at once and onMainThread runs later,
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMainThread(msg);
            }
        });
    }
}
