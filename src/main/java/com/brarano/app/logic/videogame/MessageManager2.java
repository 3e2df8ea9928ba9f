package com.brarano.app.logic.videogame;

import android.content.Intent;
import android.os.Message;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.api.MessageApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.message.MessageDao;
import com.brarano.app.logic.message.Packet;
import com.brarano.app.logic.message.PushChannel;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation list and its unread messages. The list comes from the server
 * (refreshUnreadCount) and follows the messages sent and pushed; every change is broadcast as
 * "com.brarano.receiver.action.update_num" and posted as a ChatFriendsEvent.
 */
public class MessageManager2 {
    private static final MessageManager2 instance = new MessageManager2();

    private int unreadCount;
    /** The conversations, the latest first. */
    private final List<ChatFriend> friends = new ArrayList<>();

    /** The conversation list changed; event type 302, result 0 when it came from the server. */
    public static class ChatFriendsEvent extends BaseEvent {
    }

    private final BaseWorker syncWorker = new BaseWorker() {
        @Override
        public void onMainThread(Message msg) {
            int result = msg.getData().getInt("result");
            MessageApi.Response resp = (MessageApi.Response) msg.getData().getSerializable("resp");
            if (result == 0 && resp.getData() != null) {
                onSynced(resp.getData());
            }
            changed(result);
        }
    };

    private final PushChannel.PacketListener pushListener = new PushChannel.PacketListener() {
        @Override
        public void onPacket(Packet packet) {
            onPushed(packet);
        }
    };

    private MessageManager2() {
    }

    public static MessageManager2 getInstance() {
        return instance;
    }

    /** Unread messages over all conversations. */
    public int getUnreadCount() {
        return unreadCount;
    }

    /** The conversations, the latest first. */
    public List<ChatFriend> getChatFriends() {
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

    void clearUnreadCount(String uid) {
        ChatFriend friend = getFriend(uid);
        if (friend != null && friend.getUnreadCount() > 0) {
            friend.setUnreadCount(0);
            changed(0);
        }
    }

    /** Asks the server for the conversation list and opens the push channel for new messages. */
    public void refreshUnreadCount() {
        PushChannel.getInstance().addListener(pushListener);
        PushChannel.getInstance().connect();
        RequestDispatcher.getInstance().request(new MessageApi.SyncRequest(), syncWorker);
    }

    /** The server's list: the last message of each conversation, its unread count in "unread". */
    private void onSynced(Packet packet) {
        friends.clear();
        if (packet.body == null || packet.body.contents == null) {
            return;
        }
        for (Packet.Message2 last : packet.body.contents) {
            ChatMessage message = last.convertToNewUMessage("" + packet.channel, packet.header);
            String unread = last.getExtraParam("unread");
            ChatFriend friend = friendOf(message);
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
        if (packet.channel != 2) {
            return;
        }
        for (Packet.Message2 m : packet.body.contents) {
            ChatMessage message = m.convertToNewUMessage("2", packet.header);
            String uid = message.getOwnerId();
            boolean open = ChatRoomManager.getInstance().isOpen(uid);
            message.setReaded(open);
            MessageManager.getInstance().onMessagesArrived(uid, Collections.singletonList(message));
            onMessageAdded(friendOf(message), message, !open);
        }
    }

    /** The conversation the message belongs to, added to the list when new. */
    private ChatFriend friendOf(ChatMessage message) {
        ChatFriend friend = getFriend(message.getOwnerId());
        if (friend == null) {
            boolean mine = message.getSender() == null || !message.getOwnerId().equals(message.getSender().userId);
            ChatMessage.UMember other = mine ? message.getReceiver() : message.getSender();
            friend = new ChatFriend();
            friend.setUid(message.getOwnerId());
            if (other != null) {
                friend.setNickname(other.nickname);
                friend.setAvatarUrl(other.avatarId);
                friend.setVip("1".equals(other.vipStatus));
            }
        }
        return friend;
    }

    private static void setLast(ChatFriend friend, ChatMessage message) {
        friend.setLastMessage(message.getContent());
        friend.setMessageType(message.getMsgType());
        friend.setSendTime("" + message.getMsgTime());
    }

    /** A message was added to the conversation with friend; unread counts it as not read. */
    void onMessageAdded(ChatFriend friend, ChatMessage message, boolean unread) {
        ChatFriend entry = getFriend(friend.getUid());
        if (entry == null) {
            entry = friend;
        }
        friends.remove(entry);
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
            friend.setLastMessage("");
            friend.setUnreadCount(0);
            changed(0);
        }
    }

    private void changed(int result) {
        int count = 0;
        for (ChatFriend friend : friends) {
            count += friend.getUnreadCount();
        }
        unreadCount = count;
        MeowApp.getAppContext().sendBroadcast(new Intent("com.brarano.receiver.action.update_num"));
        ChatFriendsEvent event = new ChatFriendsEvent();
        event.setWhat(302);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }
}
