/*
 * Describes one conversation row: the other user's profile, the last message with its type and
 * time, and the unread count, with a getter and setter for most fields. fromGameUser copies only
 * uid, nickname, avatar and VIP state from a user's info. It leaves the message fields at their
 * defaults: no last message, type 0, time "0" and no unread messages.
 */
package com.brarano.app.logic.videogame.model;

import com.brarano.app.R;

import java.io.Serializable;

/**
 * A conversation of the message list: the other user, the last message and the unread count.
 * ChatActivity receives it as Gson JSON in its "user" extra.
 */
public class ChatFriend implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String nickname;
    private String avatarUrl;
    private boolean vip;
    private String lastMessage;
    private int messageType;
    /** Time of the last message in milliseconds, as decimal text. */
    private String sendTime = "0";
    /**
     * Starts at 0 and changes only through setUnreadCount.
     */
    private int unreadCount;

    /** The conversation with the given user. */
    public static ChatFriend fromGameUser(GameUserInfo user) {
        // The user must not be null, since its getters are called without a check.
        ChatFriend friend = new ChatFriend();
        friend.uid = user.getUid();
        friend.nickname = user.getNickname();
        friend.avatarUrl = user.getAvatar();
        friend.vip = user.isVip();
        return friend;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** The badge shown after the name: the VIP mark, or 0 for none. */
    public int getBadgeResId() {
        // Only the vip flag decides the badge. The class has a setter for vip but no getter.
        return vip ? R.drawable.chat_vip_badge : 0;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
