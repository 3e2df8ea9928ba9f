/*
 * Immutable event carrying only the tapped tip's type string, which subscribers compare against
 * the known type names.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * A tip row of the chat was tapped: type "EVENT_TYPE_VIDEO_MESSAGE" offers a private video,
 * "EVENT_TYPE_SHOW_GIFT_MESSAGE" the gift panel.
 */
public class TipsClickEvent extends BaseEvent {
    public final String type;

    public TipsClickEvent(String type) {
        this.type = type;
    }
}
