/*
 * Keeps one eagerly created instance. Its start() returns at once and touches no state, so callers
 * may call it at any time and any number of times; the private constructor stops other instances.
 */
package com.brarano.app.ui.KeepAlive;

/**
 * Keeps the app reachable for incoming calls while it runs in the background. This build has no
 * background service to keep running (the push channel lives with the process), so there is
 * nothing to start.
 */
public class KeepAliveManager {
    private static final KeepAliveManager instance = new KeepAliveManager();

    private KeepAliveManager() {
    }

    public static KeepAliveManager getInstance() {
        return instance;
    }

    public void start() {
    }
}
