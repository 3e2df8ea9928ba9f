/*
 * Holds one recommended user whose fields come from the server and have no setters; only choosed
 * can be changed here, through setChoosed, to record the signed-in user's pick.
 */
package com.brarano.app.logic.user;

import java.io.Serializable;

/**
 * A user the server recommends to follow: display name, account name and avatar. choosed marks
 * one the signed-in user has already picked (followed) from the list.
 */
public class UserInfo implements Serializable {
    private String uid;
    private String name;
    private String username;
    private String avatarUrl;
    private boolean choosed;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
