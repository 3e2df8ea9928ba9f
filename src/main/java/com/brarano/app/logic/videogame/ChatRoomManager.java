/*
 * Holds the state of the single open chat room. open replaces that state and close wipes it, and
 * both clear the message list. The package-private methods let code in the same package change the
 * list through getMessages and then report the change through the notify methods, which do nothing
 * while no listener is set.
 */
package com.brarano.app.logic.videogame;

import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.model.ChatFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room open on screen: its friend, its messages (oldest first) and the screen that
 * listens to them. MessageManager fills it.
 */
public class ChatRoomManager {

    public interface ChatRoomListener {
        /** A message was added or removed, or a page of older ones was loaded (message null). */
        void onMessageChanged(ChatMessage message);

        void onMessageUpdated(int index, ChatMessage item, String msgId);

        /** The send state of the message at index changed. */
        void onMessageStatusChanged(int index, String msgId);

        /** The whole list was replaced. */
        void onMessagesReloaded();

        /** The friend is typing. */
        void onInputChanged(String content);
    }

    private static final ChatRoomManager instance = new ChatRoomManager();

    private final List<ChatMessage> messages = new ArrayList<>();
    private ChatFriend friend;
    private ChatRoomListener listener;

    private ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        return instance;
    }

    /**
     * Opening another room drops the previous room's messages and listener without telling that
     * listener.
     */
    void open(ChatFriend friend, ChatRoomListener listener) {
        this.friend = friend;
        this.listener = listener;
        messages.clear();
    }

    void close() {
        friend = null;
        listener = null;
        messages.clear();
    }

    /** The friend of the open room, or null. */
    ChatFriend getFriend() {
        return friend;
    }

    /** True while the room with uid is open. */
    boolean isOpen(String uid) {
        // Null-safe on both sides: with no room open, or with a null uid, the answer is false.
        return friend != null && uid != null && uid.equals(friend.getUid());
    }

    /**
     * The live list, not a copy; a change made through it must be followed by the matching notify
     * call for the screen to see it.
     */
    List<ChatMessage> getMessages() {
        return messages;
    }

    /** The position of the message with uucid, or -1. */
    int indexOf(String uucid) {
        // A linear search from the oldest message; a null uucid never matches.
        for (int i = 0; i < messages.size(); i++) {
            if (uucid != null && uucid.equals(messages.get(i).getUucid())) {
                return i;
            }
        }
        return -1;
    }

    void notifyChanged(ChatMessage message) {
        if (listener != null) {
            listener.onMessageChanged(message);
        }
    }

    void notifyStatusChanged(String uucid) {
        if (listener != null) {
            // The index is -1 when uucid is no longer in the list, and is passed on as such.
            listener.onMessageStatusChanged(indexOf(uucid), uucid);
        }
    }

    void notifyReloaded() {
        if (listener != null) {
            listener.onMessagesReloaded();
        }
    }
}
