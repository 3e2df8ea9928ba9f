/*
 * Immutable event wrapping the long-pressed ChatMessage, set once in the constructor and read
 * through getMessage; the field keeps the reference it was given.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.message.ChatMessage;

/**
 * A chat message was long-pressed; the chat screen opens its menu.
 */
public class ItemLongClickEvent extends BaseEvent {
    private final ChatMessage message;

    public ItemLongClickEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
