package com.brarano.app.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the answers of RequestDispatcher: onAsynThread runs on the dispatcher's thread, and
 * sendToMainThread hands the message on to onMainThread on the main looper.
 */
public abstract class BaseWorker {
    public abstract void onAsynThread(Message msg);

    public abstract void onMainThread(Message msg);

    public void sendToMainThread(final Message msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMainThread(msg);
            }
        });
    }
}
