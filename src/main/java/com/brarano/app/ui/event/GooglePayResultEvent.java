/*
 * Event holding the purchase outcome and the scene it came from; subscribers compare source with
 * their own scene before acting on success.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * The store's answer to a purchase. source is the scene type the purchase was started with
 * (e.g. "VIP_CENTER", "CARD_PAY", "CHAT", "CALL_CHAT"); each screen acts only on its own.
 */
public class GooglePayResultEvent extends BaseEvent {
    public String source;
    public boolean success;

    public GooglePayResultEvent(String source, boolean success) {
        this.source = source;
        this.success = success;
    }
}
