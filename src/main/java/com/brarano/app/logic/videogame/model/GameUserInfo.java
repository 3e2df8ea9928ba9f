/*
 * Holds one user's profile, prices, balances and call state as read from the server, mostly behind
 * getters; only uid and nickname have setters. Two methods reach outside the class:
 * requiresMediaPermissions asks MeowApp whether the uid is the system account, and refresh asks
 * UserInfoManager for this uid again. The answer to refresh is stored as a new instance in
 * UserInfoManager rather than written into this one. Anyone holding this object keeps the old
 * values.
 */
package com.brarano.app.logic.videogame.model;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.UserInfoManager;

import java.io.Serializable;

/**
 * One user as the server describes it (the user-info reply's "data"): profile, prices, balances
 * and call state. Gender 0 is a woman, 1 a man.
 */
public class GameUserInfo implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String name;
    private int age;
    private int gender;
    private String signature;
    private String introduction;
    private String country;
    private int countryId;
    private int level;
    private float score;
    /**
     * Kept as text, not a number, as are coinAmount and coinUnit.
     */
    private String commentCount;
    private int followerCount;
    private String coinAmount;
    private String coinUnit;
    /** Call cards the user holds. */
    private int balance;
    private int diamond;
    private int cardNum;
    private int callPrice;
    private int videoPrice;
    private int matchPrice;
    private int matchDiamonds;
    /** 1 when the user may be matched. */
    private int matchStatus;
    /** 1 while the user can take calls. */
    private int callState;
    private String callTip;
    private String shareUrl;
    private String showId;
    private int userType;
    private String vipDesc;
    private boolean vip;
    private boolean member;
    private boolean host;
    private boolean busy;
    private boolean friend;
    private boolean newUser;
    /**
     * Read through canSeeRich.
     */
    private boolean richVisible;
    /** 1: a big spender, 2: not, 0: unknown. */
    private int richState;
    private boolean privateVideos;
    /**
     * getRingData returns this array itself, so a caller's changes to it show in this object.
     */
    private float[] ringData;

    public String getUid() {
        return uid;
    }

    /**
     * Changing the uid also changes which user refresh asks for and which id
     * requiresMediaPermissions checks.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The account name, used in file names. */
    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCountry() {
        return country;
    }

    public int getCountryId() {
        return countryId;
    }

    /** This build ships no flag images, so there is no flag resource (0). */
    public int getCountryFlagRes() {
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public float getScore() {
        return score;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getCoinAmount() {
        return coinAmount;
    }

    public String getCoinUnit() {
        return coinUnit;
    }

    public int getBalance() {
        return balance;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getCardNum() {
        return cardNum;
    }

    public int getCallPrice() {
        return callPrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public int getMatchPrice() {
        return matchPrice;
    }

    public int getMatchDiamonds() {
        return matchDiamonds;
    }

    public int getMatchStatus() {
        // UserInfoManager.isMatchEnabled reads this for the signed-in user and accepts only 1.
        return matchStatus;
    }

    public int getCallState() {
        return callState;
    }

    public String getCallTip() {
        return callTip;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShowId() {
        return showId;
    }

    public int getUserType() {
        return userType;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public float[] getRingData() {
        return ringData;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isFriend() {
        return friend;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /** 1: a big spender, 2: not, 0: unknown. */
    public int getRichState() {
        // UserInfoManager.getRichState passes this on, and gives 0 for a user whose info never
        // arrived.
        return richState;
    }

    public boolean canSeeRich() {
        return richVisible;
    }

    public boolean hasPrivateVideos() {
        return privateVideos;
    }

    /** Every account but the system one makes video calls, so needs camera and microphone. */
    public boolean requiresMediaPermissions() {
        return !MeowApp.isSystemUser(uid);
    }

    /** Asks the server for this user's info again; the answer comes as a UserInfoEvent. */
    public void refresh() {
        // A null or empty uid makes requestUserInfo return early, so nothing is sent and no event
        // follows.
        UserInfoManager.getInstance().requestUserInfo(uid);
    }
}
