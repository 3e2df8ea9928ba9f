/*
 * Holds only the event type that announces a change to a user's video lists. This class neither
 * posts it nor keeps any state.
 */
package com.brarano.app.logic.videogame;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Changes to a user's video lists that screens showing that user follow: a VideoGameListEvent of
 * type 151 names the user (uid) whose videos changed.
 */
public class VideoGameListManager {

    public static class VideoGameListEvent extends BaseEvent {
        public String uid;
    }
}
