/*
 * A single callback method whose arguments depend on the caller.
 */
package com.brarano.app.util.callback;

/**
 * A piece of work handed to a timer or a background task, called back with its results.
 */
public interface TaskCallback {

    void onCallback(Object... args);
}
