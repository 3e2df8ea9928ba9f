/*
 * Immutable event carrying the tapped comment's id and its author's name, both fixed at
 * construction for the comment screen to read.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * A comment row was tapped: the comment screen answers that comment (its id) and names its
 * author.
 */
public class UserMentionEvent extends BaseEvent {
    public final String commentId;
    public final String name;

    public UserMentionEvent(String commentId, String name) {
        this.commentId = commentId;
        this.name = name;
    }
}
