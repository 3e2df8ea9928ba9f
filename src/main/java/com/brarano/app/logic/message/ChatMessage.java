/*
 * Holds one message's identity (msgId, uucid), timing, read flag, send status and type, its sender
 * and receiver, and its content as an array of media parts. The nested UMember, UMedia, UText and
 * ULink types are plain serializable holders whose public fields are read and written directly.
 * getContent and getThumbnailUrl only ever look at the first media part, and getUser turns ownerId
 * into a ChatData.ChatUser. Most other members are plain accessors, and several fields can only be
 * set.
 */
package com.brarano.app.logic.message;

import com.brarano.app.logic.attach.Attach;
import com.brarano.app.logic.model.ChatData;

import java.io.Serializable;

/**
 * One chat or notice message as the app keeps it: in memory, in SQLite (as Gson JSON, through
 * MessageDao) and on screen. Packet.Message2.convertToNewUMessage makes one from the push
 * channel's envelope. The content sits in medias: a text, an image or a video (with thumbnail).
 */
public class ChatMessage implements Serializable {
    /**
     * A fixed version id lets Java serialization read back instances written before compatible
     * field changes; changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** status: being sent. A message still in this state when it is read back from SQLite is shown as not sent. */
    public static final int STATUS_SENDING = 0;
    /** status: the send failed. */
    public static final int STATUS_FAILED = 1;
    /** status: sent, or received from the server. */
    public static final int STATUS_DONE = 2;

    public static final int SEND_OVER_SEND_OK = 1;

    /** msgType of a user's chat message; notices use other types (5 notice with picture, 11 call). */
    public static final int TYPE_CHAT = 0;
    /** msgType of a call that did not connect, kept in the chat with the user called. */
    public static final int TYPE_CALL = 11;

    private String channelId;
    private String msgId;
    /**
     * Stays 0 until setMsgTime is called.
     */
    private long msgTime;
    private boolean readed;
    /**
     * Defaults to 0, which is STATUS_SENDING, so a new message counts as being sent until the
     * status is set otherwise.
     */
    private int status;
    private String uucid;
    /**
     * Defaults to 0, which is TYPE_CHAT.
     */
    private int msgType;
    /**
     * Starts at -1 and stays so until setControllType is called.
     */
    private int controllType = -1;
    private int systemType = -1;
    private int sendOverStatus;
    private int listType;
    private String ownerId;
    /**
     * The content parts; null or empty means no content, which getContent turns into "" and
     * getThumbnailUrl into null. This class only reads index 0.
     */
    private UMedia[] medias;
    private UMember sender;
    private UMember receiver;
    private Attach attach;
    private boolean hasBuyPrivateVideo;
    private boolean hasSavedPrivateVideo;
    private String fid;
    private String message_content_feed;
    private String resource_id;
    private String likes;
    private String comments;
    private String video_type;

    /** A user of a message: its sender, receiver or trigger. */
    public static class UMember implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userId;
        public String nickname;
        public String avatarId;
        public String birthday;
        public int gender;
        public String vipStatus;
        public String countryName;
    }

    /** One part of a message's content. */
    public static class UMedia implements Serializable {
        private static final long serialVersionUID = 1L;
        public byte layout;
        public String title;
        public String objectId;
        public String imgUrl;
        public String thumbnailUrl;
        public String videoUrl;
        public String audioUrl;
        public String localImgUrl;
        public String localThumbnailUrl;
        public String localVideoUrl;
        public String localAudioUrl;
        /**
         * Null for a part without text, which getContent treats as no content.
         */
        public UText text;
        public Attach attach;
    }

    /** A text with its translation, colour and links. */
    public static class UText implements Serializable {
        private static final long serialVersionUID = 1L;
        public String value;
        public String transText;
        public String fontColor;
        public ULink[] links;
    }

    /** A link inside a text, starting at pos. */
    public static class ULink implements Serializable {
        private static final long serialVersionUID = 1L;
        public int pos;
        public String text;
        public int type;
        public String link;
        public Attach attach;
    }

    /** The first media part, or null. */
    private UMedia firstMedia() {
        // Guards against both a null array and a zero-length one, so callers only need to check
        // the returned part.
        return medias != null && medias.length > 0 ? medias[0] : null;
    }

    /** The text of the first media part, or "". */
    public String getContent() {
        UMedia media = firstMedia();
        // Any link of medias[0].text.value may be null, and any null gives "", so the result is
        // never null; for example, a message whose only part is an image with no text yields "".
        return media != null && media.text != null && media.text.value != null ? media.text.value : "";
    }

    /** The thumbnail of the first media part, or null. */
    public String getThumbnailUrl() {
        UMedia media = firstMedia();
        // Unlike getContent, this passes null through, both when there is no part and when the
        // part has no thumbnail.
        return media != null ? media.thumbnailUrl : null;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** The time in milliseconds as decimal text, the form Packet hands it over in. */
    public void setMsgTime(String msgTime) {
        // Long.parseLong accepts only a decimal integer, so "1234" becomes 1234, while null or
        // "12.5" throws NumberFormatException and leaves msgTime unchanged.
        this.msgTime = Long.parseLong(msgTime);
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUucid() {
        return uucid;
    }

    public void setUucid(String uucid) {
        this.uucid = uucid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** The control type of a control message (header tag 2), -1 for others. */
    public int getControllType() {
        return controllType;
    }

    public void setControllType(int controllType) {
        this.controllType = controllType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public void setSendOverStatus(int sendOverStatus) {
        this.sendOverStatus = sendOverStatus;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /** The other party of the conversation the message belongs to. */
    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /** The other party (getOwnerId()) as a chat user; null when there is none. */
    public ChatData.ChatUser getUser() {
        // Builds a new ChatUser on every call, so two calls give distinct objects with the same
        // uid; ChatUser has no equals of its own, so compare getUid() instead.
        return ownerId == null ? null : new ChatData.ChatUser(ownerId);
    }

    public UMedia[] getMedias() {
        return medias;
    }

    public void setMedias(UMedia[] medias) {
        this.medias = medias;
    }

    public UMember getSender() {
        return sender;
    }

    public void setSender(UMember sender) {
        this.sender = sender;
    }

    public UMember getReceiver() {
        return receiver;
    }

    public void setReceiver(UMember receiver) {
        this.receiver = receiver;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public boolean isHasBuyPrivateVideo() {
        return hasBuyPrivateVideo;
    }

    public void setHasBuyPrivateVideo(boolean hasBuyPrivateVideo) {
        this.hasBuyPrivateVideo = hasBuyPrivateVideo;
    }

    public void setHasSavedPrivateVideo(boolean hasSavedPrivateVideo) {
        this.hasSavedPrivateVideo = hasSavedPrivateVideo;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setMessage_content_feed(String message_content_feed) {
        this.message_content_feed = message_content_feed;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
}
