/*
 * Holds one album entry as parsed data: list code reads and changes the public fields directly,
 * the private ones are read-only through getters, and the owner comes along as a nested
 * GameUserInfo.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * One video or photo of a user's album. isHead "0" is an ordinary item; deleteFlag "1" marks one
 * that may be deleted; a private item is viewable once unlocked. selected is the list's own
 * selection state.
 */
public class VideoItem implements Serializable {
    public String id;
    public String thumbUrl;
    public String isHead;
    public boolean selected;
    private String coverUrl;
    private String videoUrl;
    private String deleteFlag;
    private String likeNum;
    private boolean unlocked;
    private GameUserInfo user;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    /** Throws NumberFormatException when the server's like count is not a number. */
    public int getLikeNum() {
        // A missing like count throws too, since Integer.parseInt(null) raises
        // NumberFormatException; "12" gives 12.
        return Integer.parseInt(likeNum);
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public GameUserInfo getUser() {
        return user;
    }
}
