package com.brarano.app.logic.emoji;

/**
 * Handed to the emoji panel's setup along with its pages; the chat screen's panel keeps no paging
 * state of its own, so it declares no callbacks.
 */
public interface EmojiPagerCallback {
}
