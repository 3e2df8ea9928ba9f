/*
 * Holds at most one listener in a static field and forwards refresh notices from this package to
 * it. register replaces any earlier listener, and release clears it. A notice sent while nothing
 * is registered is dropped.
 */
package com.brarano.app.logic.videogame;

/**
 * The chat screen registered while it is open; told when the messages of a conversation were
 * refreshed from the server.
 */
public class SessionLifecycle {

    public interface SessionListener {
        /** The messages with user_id were refreshed. */
        void onMessageRefreshed(String user_id);
    }

    private static SessionListener listener;

    public static void register(SessionListener sessionListener) {
        listener = sessionListener;
    }

    public static void release() {
        listener = null;
    }

    /**
     * Package-private, so only code in this package can send notices.
     */
    static void notifyRefreshed(String uid) {
        if (listener != null) {
            listener.onMessageRefreshed(uid);
        }
    }
}
