/*
 * Groups the small chat model types; ChatUser only wraps a uid that its constructor sets once.
 */
package com.brarano.app.logic.model;

import java.io.Serializable;

/**
 * Chat models shared by the chat screens.
 */
public class ChatData {

    /**
     * The other person of a conversation.
     */
    public static class ChatUser implements Serializable {
        private final String uid;

        public ChatUser(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }
    }
}
