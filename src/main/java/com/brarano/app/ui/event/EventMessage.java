/*
 * Mutable event whose type and value start null and are set by the poster.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * A screen-to-screen notice: type names what is asked (e.g. "EVENT_TYPE_SHOW_CHAT"), value how.
 */
public class EventMessage extends BaseEvent {
    public String type;
    public String value;
}
