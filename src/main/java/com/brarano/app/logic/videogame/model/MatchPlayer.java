package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * One person offered on the match tab, with the preview video (vid, videoUrl) of its owner.
 * meLike is set when this user hearts the player (setSelected); herLike when the player likes
 * back (prepare, or already in the server's reply). Both set make the player ready to call.
 * Gender "0" is a woman, "1" a man.
 */
public class MatchPlayer implements Serializable {
    public String uid;
    public String vid;
    public String videoOwnerId;
    public String videoUrl;
    public String nickName;
    /**
     * Text "0" or "1", unlike the int gender in GameUserInfo.
     */
    public String gender;
    private int age;
    private boolean herLike;
    private boolean meLike;

    public int getAge() {
        return age;
    }

    /** This build ships no flag images, so there is no flag resource (0). */
    public int getCountryFlagRes() {
        return 0;
    }

    public boolean isHerLike() {
        return herLike;
    }

    public boolean isMeLike() {
        return meLike;
    }

    /**
     * Only sets herLike and never clears it, so a player once prepared stays liked back.
     */
    public void prepare() {
        herLike = true;
    }

    public void setSelected(boolean selected) {
        // Unlike prepare, this can also clear meLike, so un-hearting a player undoes the like.
        meLike = selected;
    }
}
