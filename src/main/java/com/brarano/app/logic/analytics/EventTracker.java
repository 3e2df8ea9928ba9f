/*
 * Accepts analytics events through one shared instance. trackEvent has an empty body, so nothing
 * is recorded or sent.
 */
package com.brarano.app.logic.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which this build cannot reach: events are accepted and
 * nothing is recorded or sent anywhere.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackEvent(Context context, String event) {
    }
}
