/*
 * One instance, registered with EventBus when it is built, fills and changes the open room's
 * message list held by ChatRoomManager and then tells the room what changed. Sending goes from
 * newMessage into SQLite and the room, then through UploadManager for any local files (tracked in
 * uploading), then to post. post sends a channel-2 Packet and tracks the request in sending until
 * answer 300 stamps the server id and time or marks the message failed. History answers (301) and
 * pushed chat packets both pass through onMessagesArrived, which drops what the user deleted and
 * inserts the rest by time. Every change to the conversation list ends in changed, which
 * recomputes the total unread count and announces it.
 */
package com.brarano.app.logic.videogame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.UploadManager;
import com.brarano.app.logic.api.MessageApi;
import com.brarano.app.logic.attach.Attach;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.message.MessageDao;
import com.brarano.app.logic.message.Packet;
import com.brarano.app.logic.message.PushChannel;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The user's chats. The chat with one user: opens the session for the chat screen, keeps its
 * messages in SQLite (MessageDao, one table per conversation) and sends new ones to the server as
 * Packets, a photo's or video's files once UploadManager has put them on the server.
 * <p>
 * The conversation list and its unread messages: the list comes from the server
 * (refreshUnreadCount) and follows the messages sent and pushed (the push channel's messages come
 * in here); every change is broadcast as "com.brarano.receiver.action.update_num" and posted as a
 * ChatFriendsEvent.
 */
public class MessageManager extends BaseWorker {
    /** Messages read from SQLite or the server at a time. */
    public static final int PAGE_SIZE = 20;
    /** The list type of chat messages (Packet.Message2.getListType for channel 2). */
    public static final int LIST_CHAT = 3;

    /**
     * Building the instance runs the constructor, so the EventBus registration happens once, when
     * the class loads.
     */
    private static final MessageManager instance = new MessageManager();

    /** The sends waiting for the server's answer, by request. */
    private final HashMap<MessageApi.SendRequest, ChatMessage> sending = new HashMap<>();
    /** The messages whose files are still uploading, with those files' paths. */
    private final HashMap<ChatMessage, List<String>> uploading = new HashMap<>();

    private MessageManager() {
        // Registering is what routes UploadManager.UploadEvent to onUploadEvent; without it,
        // messages with local files would never be posted.
        EventBus.getDefault().register(this);
    }

    public static MessageManager getInstance() {
        return instance;
    }

    /** The SQLite table of the signed-in user's conversation with uid. */
    static String tableOf(String uid) {
        // For signed-in user "7" and friend "42" this gives "chat_7_42", so each account reads
        // only its own tables.
        return "chat_" + MeowApp.getInstance().getUid() + "_" + uid;
    }

    private ChatRoomManager room() {
        return ChatRoomManager.getInstance();
    }

    /**
     * Opens the chat with friend: shows the newest stored messages, clears the unread count and
     * asks the server for the newest ones.
     */
    public void startSession(ChatFriend friend, ChatRoomManager.ChatRoomListener listener) {
        // The room is opened first because readPage and later steps read the friend and message
        // list from it.
        room().open(friend, listener);
        PushChannel.getInstance().connect();
        clearUnreadCount(friend.getUid());
        // A non-older read empties the room's list and fills it with the newest stored page. Its
        // result is ignored because the server is asked in any case.
        readPage(LIST_CHAT, false);
        // before is 0 here, the same value oldestMsgId gives when no shown message has a server
        // id.
        requestHistory(friend.getUid(), 0);
    }

    public void stopSession() {
        room().close();
    }

    /** The open chat's messages, oldest first (empty when none is open). */
    public List<ChatMessage> getMessages() {
        return room().getMessages();
    }

    /**
     * Reads the newest page of the open chat from SQLite, or with older the page before the
     * messages shown. When SQLite has no older ones, the server is asked for them.
     */
    public void loadLocalMessages(int listType, boolean older) {
        ChatFriend friend = room().getFriend();
        if (friend == null) {
            // With no chat open there is no table to read, so nothing happens and nobody is
            // notified.
            return;
        }
        // The server is asked only for an older page that SQLite did not have, i.e. when
        // getHistorys returned null; an empty non-null list counts as found. The bound is the
        // oldest shown server id.
        if (!readPage(listType, older) && older) {
            requestHistory(friend.getUid(), oldestMsgId(room().getMessages()));
        }
        room().notifyChanged(null);
    }

    /** Puts a page from SQLite into the open room (see loadLocalMessages); false when there was none. */
    private boolean readPage(int listType, boolean older) {
        List<ChatMessage> messages = room().getMessages();
        // For an older page the offset is the room's current size, e.g. 20 shown skips 20 rows.
        // That size also counts messages added by sending and arrival, not only earlier pages.
        List<ChatMessage> page = MessageDao.getSingleton().getHistorys(tableOf(room().getFriend().getUid()), listType,
                older ? messages.size() : 0, PAGE_SIZE, new ArrayList<ChatMessage>(), "desc");
        if (!older) {
            // A fresh read replaces the list instead of adding a second copy of the newest page.
            messages.clear();
        }
        if (page != null) {
            // Inserted at index 0 so an older page lands before the messages already shown.
            messages.addAll(0, page);
        }
        return page != null;
    }

    /**
     * Returns the first message in list order that has an id; messages still sending have none.
     * Ids set from a send answer are decimal numbers, which parseLong needs.
     */
    private static long oldestMsgId(List<ChatMessage> messages) {
        for (ChatMessage m : messages) {
            if (m.getMsgId() != null) {
                return Long.parseLong(m.getMsgId());
            }
        }
        return 0;
    }

    private void requestHistory(String uid, long before) {
        RequestDispatcher.getInstance().request(new MessageApi.HistoryRequest(uid, before, PAGE_SIZE), this);
    }

    /** Sends a text, with its translation when there is one. */
    public void sendTextMessage(String text, String translation, Attach attach) {
        ChatMessage.UMedia media = new ChatMessage.UMedia();
        media.text = new ChatMessage.UText();
        media.text.value = text;
        media.text.transText = translation;
        send(media, attach);
    }

    /** Sends an image: localImage is the file picked, localImageDest its shrunk copy that is sent. */
    public void sendImageMessage(String localImageDest, String localImage, int listType) {
        ChatMessage.UMedia media = new ChatMessage.UMedia();
        media.localImgUrl = localImageDest;
        media.imgUrl = "file://" + localImageDest;
        media.thumbnailUrl = media.imgUrl;
        send(media, null, localImageDest);
    }

    /**
     * Sends a video with its thumbnail (left out when no file was written). A private video is
     * priced (the signed-in user's video price) and shown to the friend only once bought;
     * sourceType "1" marks one from the private album, whose thumb and video are addresses on the
     * server already.
     */
    public void sendVideoMessage(String thumb, String video, int listType, boolean isPrivate, String sourceType) {
        // thumb is kept only if it is an address or an existing file. Otherwise it becomes null,
        // so no upload starts for a missing file and thumbnailUrl stays null.
        thumb = thumb != null && (thumb.contains("://") || new java.io.File(thumb).exists()) ? thumb : null;
        ChatMessage.UMedia media = new ChatMessage.UMedia();
        media.localVideoUrl = video;
        media.localThumbnailUrl = thumb;
        media.videoUrl = video.contains("://") ? video : "file://" + video;
        media.thumbnailUrl = thumb == null || thumb.contains("://") ? thumb : "file://" + thumb;
        Attach attach = null;
        if (isPrivate) {
            GameUserInfo me = GameManager.getInstance().getSelf();
            attach = new Attach();
            attach.jumpui = new Attach.JumpUI();
            attach.jumpui.name = "private_video";
            attach.jumpui.arguments = new HashMap<>();
            attach.jumpui.arguments.put("sourceType", sourceType);
            // The price is stored as text; when the user's own info is not loaded it is "0".
            attach.jumpui.arguments.put("price", "" + (me != null ? me.getVideoPrice() : 0));
        }
        send(media, attach, thumb, video);
    }

    /**
     * Keeps a message in the open chat and sends it to the server once its local files are
     * uploaded.
     */
    private void send(ChatMessage.UMedia media, Attach attach, String... files) {
        ChatFriend friend = room().getFriend();
        // No message is built or stored when no chat is open.
        if (friend == null) {
            return;
        }
        ChatMessage message = newMessage(friend, media, attach);
        message.setStatus(ChatMessage.STATUS_SENDING);
        // Stored as sending before any network work, so a send that fails or never finishes still
        // leaves the message in the table.
        MessageDao.getSingleton().addMessages(tableOf(friend.getUid()), new ChatMessage[]{message});
        room().getMessages().add(message);
        // false: the user's own message moves the conversation to the top without counting as
        // unread.
        onMessageAdded(friend, message, false);
        room().notifyChanged(message);
        List<String> paths = new ArrayList<>();
        for (String file : files) {
            // Addresses are already on the server and nulls are skipped. A private-album video,
            // whose thumb and video are both addresses, ends with no paths and is posted at once.
            if (file != null && !file.contains("://")) {
                paths.add(file);
            }
        }
        if (paths.isEmpty()) {
            post(message);
            return;
        }
        // Registered before any upload starts so that every result can find the message by its
        // path.
        uploading.put(message, paths);
        // The loop runs over a copy because onUploadEvent removes finished paths from the stored
        // list.
        for (String path : new ArrayList<>(paths)) {
            // The last argument is true only when the message has an attach, which here means a
            // private video.
            UploadManager.getInstance().upload((byte) 1, path, attach != null);
        }
    }

    /** A file's upload ended: the messages waiting for it take its address, or fail with it. */
    @Subscribe
    public void onUploadEvent(UploadManager.UploadEvent event) {
        String path = event.getLocalPath();
        // A copy of the keys lets messages be removed inside the loop. A path waited for by
        // several messages is applied to each of them.
        for (ChatMessage message : new ArrayList<>(uploading.keySet())) {
            // remove both checks that this message waited for path and marks that file as done.
            if (!uploading.get(message).remove(path)) {
                continue;
            }
            // Index 0 is used because send always builds a message with exactly one media.
            ChatMessage.UMedia media = message.getMedias()[0];
            if (event.getResultCode() != 0) {
                // One failed file fails the whole message. Its other files are no longer tracked,
                // so their later results find no entry.
                uploading.remove(message);
                failed(message);
                continue;
            }
            // The local field matching path decides which address is set. For a video waiting for
            // [thumb, video], the thumb result sets thumbnailUrl and leaves [video]; the video
            // result sets videoUrl and empties the list.
            if (path.equals(media.localImgUrl)) {
                media.imgUrl = media.thumbnailUrl = event.getUrl();
            }
            if (path.equals(media.localThumbnailUrl)) {
                media.thumbnailUrl = event.getUrl();
            }
            if (path.equals(media.localVideoUrl)) {
                media.videoUrl = event.getUrl();
            }
            // Posted only when every file of the message has its address.
            if (uploading.get(message).isEmpty()) {
                uploading.remove(message);
                post(message);
            }
        }
    }

    private void post(ChatMessage message) {
        Packet.Message2 content = new Packet.Message2();
        content.uucid = message.getUucid();
        content.type = (byte) message.getMsgType();
        content.sender = Packet.Member.createFromUMember(message.getSender());
        content.receiver = Packet.Member.createFromUMember(message.getReceiver());
        // Only the first media is sent, matching the single media send builds.
        content.medias = new Packet.Media[]{Packet.Media.createFromUMedia(message.getMedias()[0])};
        content.attach = message.getAttach();
        Packet packet = new Packet();
        // Channel 2 is the chat channel, the one onPushed handles as chat; body.size matches the
        // single content.
        packet.channel = 2;
        packet.header = new Packet.Header();
        packet.body = new Packet.Body();
        packet.body.size = 1;
        packet.body.contents = new Packet.Message2[]{content};
        MessageApi.SendRequest request = new MessageApi.SendRequest(packet);
        // The answer is matched by the request it carries back, so the message can be found even
        // if the room has changed meanwhile.
        sending.put(request, message);
        RequestDispatcher.getInstance().request(request, this);
    }

    private void failed(ChatMessage message) {
        message.setStatus(ChatMessage.STATUS_FAILED);
        // The table is found through the owner id (the friend's uid), so this works after the chat
        // has been closed.
        MessageDao.getSingleton().updateSendStatusWithUUCID(tableOf(message.getOwnerId()), message.getUucid(), ChatMessage.STATUS_FAILED);
        room().notifyStatusChanged(message.getUucid());
    }

    /** A new message of mine to friend, read and of list type chat. */
    private static ChatMessage newMessage(ChatFriend friend, ChatMessage.UMedia media, Attach attach) {
        ChatMessage message = new ChatMessage();
        message.setChannelId("2");
        // A random uucid identifies the message locally until the server gives it a msgId; status
        // updates and deletion use it.
        message.setUucid(UUID.randomUUID().toString());
        message.setMsgTime("" + System.currentTimeMillis());
        message.setMsgType(ChatMessage.TYPE_CHAT);
        message.setListType(LIST_CHAT);
        message.setReaded(true);
        // The owner id is the friend's uid, the key used for the conversation's table and list
        // entry.
        message.setOwnerId(friend.getUid());
        ChatMessage.UMember me = new ChatMessage.UMember();
        me.userId = MeowApp.getInstance().getUid();
        GameUserInfo info = GameManager.getInstance().getSelf();
        // Nickname and avatar are left unset when the user's own info has not been loaded.
        if (info != null) {
            me.nickname = info.getNickname();
            me.avatarId = info.getAvatar();
        }
        ChatMessage.UMember other = new ChatMessage.UMember();
        other.userId = friend.getUid();
        other.nickname = friend.getNickname();
        other.avatarId = friend.getAvatarUrl();
        message.setSender(me);
        message.setReceiver(other);
        message.setMedias(new ChatMessage.UMedia[]{media});
        message.setAttach(attach);
        return message;
    }

    /**
     * What the user deleted, so the server's history does not bring it back: "del_" + uucid for
     * a message, "clear_" + uid for the time a chat was cleared.
     */
    private static SharedPreferences removed() {
        // One preferences file per signed-in user, so one account's deletions do not hide
        // another's messages.
        return MeowApp.getAppContext().getSharedPreferences("chat_removed_" + MeowApp.getInstance().getUid(), Context.MODE_PRIVATE);
    }

    /** Deletes one message of the open chat. */
    public void deleteCache(int listType, ChatMessage message) {
        ChatFriend friend = room().getFriend();
        if (friend == null) {
            return;
        }
        // Recorded in preferences before the row is deleted, so a later history or push copy of
        // the same uucid is dropped in onMessagesArrived.
        removed().edit().putBoolean("del_" + message.getUucid(), true).apply();
        MessageDao.getSingleton().deleteSingleMessage(tableOf(friend.getUid()), message.getUucid());
        room().getMessages().remove(message);
    }

    /** Deletes the open chat's messages of listType. */
    public void clear(int listType) {
        ChatFriend friend = room().getFriend();
        if (friend == null) {
            return;
        }
        // The clear time is kept; onMessagesArrived drops arrivals not newer than it. If cleared
        // at 1000, a message at 900 is dropped and one at 1200 is kept.
        removed().edit().putLong("clear_" + friend.getUid(), System.currentTimeMillis()).apply();
        MessageDao.getSingleton().deleteMessagesInList(tableOf(friend.getUid()), listType);
        room().getMessages().clear();
        onHistoryCleared(friend.getUid());
        room().notifyReloaded();
    }

    /** Keeps a call to host that did not connect as a call message in the chat with host. */
    public void addCallRecord(GameUserInfo host) {
        // A fresh entry built from host; onMessageAdded uses it only if no conversation with host
        // exists yet.
        ChatFriend friend = ChatFriend.fromGameUser(host);
        ChatMessage.UMedia media = new ChatMessage.UMedia();
        media.text = new ChatMessage.UText();
        media.text.value = MeowApp.getAppContext().getString(R.string.chat_call_cancelled);
        ChatMessage message = newMessage(friend, media, null);
        message.setMsgType(ChatMessage.TYPE_CALL);
        // Marked done and never posted, so the call record stays on this device only.
        message.setStatus(ChatMessage.STATUS_DONE);
        MessageDao.getSingleton().addMessages(tableOf(host.getUid()), new ChatMessage[]{message});
        onMessageAdded(friend, message, false);
        // Added to the room only when the chat with host is open; otherwise it is only in SQLite
        // and the conversation list.
        if (room().isOpen(host.getUid())) {
            room().getMessages().add(message);
            room().notifyChanged(message);
        }
    }

    /**
     * Keeps messages of the chat with uid that arrived from the server (push or history), but not
     * those the user deleted; those not stored yet are added to the open room, in time order.
     */
    void onMessagesArrived(String uid, List<ChatMessage> arrived) {
        // Without a clear time this is 0, so every message with a positive time passes the time
        // check.
        long clearedAt = removed().getLong("clear_" + uid, 0);
        List<ChatMessage> kept = new ArrayList<>();
        for (ChatMessage m : arrived) {
            if (m.getMsgTime() > clearedAt && !removed().contains("del_" + m.getUucid())) {
                kept.add(m);
            }
        }
        // The DAO is called only when something was kept; its returned list is what this code
        // treats as newly added.
        List<ChatMessage> added = kept.isEmpty() ? null
                : MessageDao.getSingleton().addMessages(tableOf(uid), kept.toArray(new ChatMessage[0]));
        // With the chat closed, or nothing added, the messages are stored but not shown.
        if (added == null || !room().isOpen(uid)) {
            return;
        }
        List<ChatMessage> messages = room().getMessages();
        for (ChatMessage m : added) {
            int at = messages.size();
            // Walks back from the end past newer messages. For times [100, 300] and a new 200, at
            // goes from 2 to 1, giving [100, 200, 300]; an equal time goes after the existing
            // message.
            while (at > 0 && messages.get(at - 1).getMsgTime() > m.getMsgTime()) {
                at--;
            }
            messages.add(at, m);
        }
        // The room is told about the last message added.
        room().notifyChanged(added.get(added.size() - 1));
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        MessageApi.Response resp = (MessageApi.Response) data.getSerializable("resp");
        // packet is null for any failed or empty answer; both branches treat that as nothing
        // received.
        Packet packet = resp != null && result == 0 ? resp.getData() : null;
        if (msg.what == 300) {
            // Removing the entry means a repeated answer for the same request finds nothing and is
            // ignored.
            ChatMessage message = sending.remove(data.getSerializable("req"));
            if (message == null) {
                return;
            }
            String table = tableOf(message.getOwnerId());
            // Success needs at least one content. Its msgid and timeline become the message's id
            // and time, the id oldestMsgId later reads.
            if (packet != null && packet.body != null && packet.body.contents != null && packet.body.contents.length > 0) {
                Packet.Message2 sent = packet.body.contents[0];
                message.setMsgId("" + sent.msgid);
                message.setMsgTime("" + sent.timeline);
                message.setStatus(ChatMessage.STATUS_DONE);
                MessageDao.getSingleton().update(table, message.getUucid(), message);
                room().notifyStatusChanged(message.getUucid());
            } else {
                // Any failed result or empty answer marks the message failed in SQLite and in the
                // room.
                failed(message);
            }
        } else if (msg.what == 301) {
            MessageApi.HistoryRequest req = (MessageApi.HistoryRequest) data.getSerializable("req");
            if (packet == null || packet.body == null || packet.body.contents == null) {
                return;
            }
            List<ChatMessage> arrived = new ArrayList<>();
            for (Packet.Message2 m : packet.body.contents) {
                ChatMessage message = m.convertToNewUMessage("" + packet.channel, packet.header);
                // History messages are stored as read.
                message.setReaded(true);
                arrived.add(message);
            }
            // Nothing is stored, and no refresh notice is sent, for an empty answer.
            if (!arrived.isEmpty()) {
                onMessagesArrived(req.getUid(), arrived);
                SessionLifecycle.notifyRefreshed(req.getUid());
            }
        }
    }

    /**
     * The sum of all conversations' unread counts, recomputed only in changed.
     */
    private int unreadCount;
    /** The conversations, the latest first. */
    private final List<ChatFriend> friends = new ArrayList<>();

    /** The conversation list changed; event type 302, result 0 when it came from the server. */
    public static class ChatFriendsEvent extends BaseEvent {
    }

    /**
     * A separate worker keeps sync answers out of this manager's onMainThread, which only knows
     * answers 300 and 301.
     */
    private final BaseWorker syncWorker = new BaseWorker() {
        @Override
        public void onMainThread(Message msg) {
            int result = msg.getData().getInt("result");
            MessageApi.Response resp = (MessageApi.Response) msg.getData().getSerializable("resp");
            if (result == 0 && resp.getData() != null) {
                onSynced(resp.getData());
            }
            // Runs even on failure, so listeners still get an event carrying the error result.
            changed(result);
        }
    };

    private final PushChannel.PacketListener pushListener = new PushChannel.PacketListener() {
        @Override
        public void onPacket(Packet packet) {
            onPushed(packet);
        }
    };

    /** Unread messages over all conversations. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** The conversations, the latest first. */
    public List<ChatFriend> getChatFriends() {
        // The live list itself, so callers see later changes made by this code.
        return friends;
    }

    /** The conversation with uid, or null. */
    public ChatFriend getFriend(String uid) {
        for (ChatFriend friend : friends) {
            if (friend.getUid().equals(uid)) {
                return friend;
            }
        }
        return null;
    }

    /** Marks the conversation with friend's user read. */
    public void clearUnreadCount(ChatFriend friend) {
        clearUnreadCount(friend.getUid());
    }

    /**
     * Announces a change only when the conversation exists and had unread messages.
     */
    void clearUnreadCount(String uid) {
        ChatFriend friend = getFriend(uid);
        if (friend != null && friend.getUnreadCount() > 0) {
            friend.setUnreadCount(0);
            changed(0);
        }
    }

    /** Asks the server for the conversation list and opens the push channel for new messages. */
    public void refreshUnreadCount() {
        // The same listener object is added on every refresh.
        PushChannel.getInstance().addListener(pushListener);
        PushChannel.getInstance().connect();
        RequestDispatcher.getInstance().request(new MessageApi.SyncRequest(), syncWorker);
    }

    /** The server's list: the last message of each conversation, its unread count in "unread". */
    private void onSynced(Packet packet) {
        // The list is emptied first and rebuilt only from the server's answer; an answer without
        // contents leaves it empty.
        friends.clear();
        if (packet.body == null || packet.body.contents == null) {
            return;
        }
        for (Packet.Message2 last : packet.body.contents) {
            ChatMessage message = last.convertToNewUMessage("" + packet.channel, packet.header);
            String unread = last.getExtraParam("unread");
            ChatFriend friend = friendOf(message);
            // A missing "unread" counts as 0; the value is parsed as a decimal integer.
            friend.setUnreadCount(unread == null ? 0 : Integer.parseInt(unread));
            setLast(friend, message);
            friends.add(friend);
        }
    }

    /** The SQLite table of the signed-in user's notices, all list types. */
    static String noticeTable() {
        return "notice_" + MeowApp.getInstance().getUid();
    }

    /**
     * Packets pushed by the server. Chat messages (channel 2) are kept, shown in the open chat or
     * counted as unread; notices (channel 1) are kept by their list type and posted as a
     * DynamicRepository.DynamicEvent of that type.
     */
    private void onPushed(Packet packet) {
        if (packet.body == null || packet.body.contents == null) {
            return;
        }
        // Notices are all stored in the one notice table, and each event's what is the notice's
        // list type.
        if (packet.channel == 1) {
            for (Packet.Message2 m : packet.body.contents) {
                ChatMessage notice = m.convertToNewUMessage("1", packet.header);
                MessageDao.getSingleton().addMessages(noticeTable(), new ChatMessage[]{notice});
                DynamicRepository.DynamicEvent event = new DynamicRepository.DynamicEvent();
                event.setWhat(notice.getListType());
                EventBus.getDefault().post(event);
            }
            return;
        }
        // Packets on channels other than 1 and 2 are ignored.
        if (packet.channel != 2) {
            return;
        }
        for (Packet.Message2 m : packet.body.contents) {
            ChatMessage message = m.convertToNewUMessage("2", packet.header);
            String uid = message.getOwnerId();
            // A message for the open chat is stored as read and not counted; otherwise it adds one
            // to the unread count.
            boolean open = ChatRoomManager.getInstance().isOpen(uid);
            message.setReaded(open);
            // Stored first, then the conversation entry is moved to the top and updated.
            onMessagesArrived(uid, Collections.singletonList(message));
            onMessageAdded(friendOf(message), message, !open);
        }
    }

    /** The conversation the message belongs to, added to the list when new. */
    private ChatFriend friendOf(ChatMessage message) {
        ChatFriend friend = getFriend(message.getOwnerId());
        if (friend == null) {
            // When the sender is missing or is not the owner, the other party is the receiver. For
            // owner "42": sender "7" gives the receiver, sender "42" gives the sender.
            boolean mine = message.getSender() == null || !message.getOwnerId().equals(message.getSender().userId);
            ChatMessage.UMember other = mine ? message.getReceiver() : message.getSender();
            friend = new ChatFriend();
            friend.setUid(message.getOwnerId());
            if (other != null) {
                friend.setNickname(other.nickname);
                friend.setAvatarUrl(other.avatarId);
                // VIP only when vipStatus is "1".
                friend.setVip("1".equals(other.vipStatus));
            }
        }
        // A new entry is returned without being put in friends; onSynced or onMessageAdded adds
        // it.
        return friend;
    }

    private static void setLast(ChatFriend friend, ChatMessage message) {
        friend.setLastMessage(message.getContent());
        friend.setMessageType(message.getMsgType());
        friend.setSendTime("" + message.getMsgTime());
    }

    /** A message was added to the conversation with friend; unread counts it as not read. */
    void onMessageAdded(ChatFriend friend, ChatMessage message, boolean unread) {
        // An existing entry is preferred over the one passed in, so the list keeps its own object
        // and unread count.
        ChatFriend entry = getFriend(friend.getUid());
        if (entry == null) {
            entry = friend;
        }
        friends.remove(entry);
        // Moved to the front, which keeps the latest conversation first.
        friends.add(0, entry);
        setLast(entry, message);
        if (unread) {
            entry.setUnreadCount(entry.getUnreadCount() + 1);
        }
        changed(0);
    }

    /** The chat history with uid was deleted. */
    void onHistoryCleared(String uid) {
        ChatFriend friend = getFriend(uid);
        if (friend != null) {
            // The entry stays in the list with an empty last message and no unread messages.
            friend.setLastMessage("");
            friend.setUnreadCount(0);
            changed(0);
        }
    }

    private void changed(int result) {
        // Recomputed from scratch each time: entries with 2 and 3 unread give 5.
        int count = 0;
        for (ChatFriend friend : friends) {
            count += friend.getUnreadCount();
        }
        unreadCount = count;
        // The broadcast carries no count; receivers read getUnreadCount.
        MeowApp.getAppContext().sendBroadcast(new Intent("com.brarano.receiver.action.update_num"));
        ChatFriendsEvent event = new ChatFriendsEvent();
        // 302 marks conversation-list events.
        event.setWhat(302);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }
}
