/*
 * A serializable holder shared by local and remote recordings. Which fields are filled depends on
 * the source, and each of the two title getters reads the field that fits its source.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * One recorded video reply: either a recording kept in the app's own storage (local) or one the
 * server lists as sent (remote). hId names it (the file name, or the server's video id); offset
 * is its running number in its list; dateTitle is set on the first record of each day.
 */
public class GameRecord implements Serializable {
    public String hId;
    /**
     * Kept as text, not a number.
     */
    public String offset;
    /** When it was recorded or sent, in milliseconds. */
    public long startTime;
    /**
     * Null on every record of a day except the first.
     */
    public String dateTitle;
    /** The remote video's address. */
    public String videoUrl;
    /** Who the remote video was sent to. */
    public String nickName;

    /** A local recording is titled by its file name. */
    public String getLocalTitle() {
        // Called on a remote record, this returns the server's video id instead of a file name.
        return hId;
    }

    /** A sent video is titled by its recipient. */
    public String getRemoteTitle() {
        return nickName;
    }
}
