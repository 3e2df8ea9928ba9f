/*
 * Immutable event pairing a gift id with the user id to ask; GiftFragment posts it when a row is
 * tapped in ask mode.
 */
package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * A gift was picked in the gift panel's ask mode: the call asks its user for it.
 */
public class AskGiftEvent extends BaseEvent {
    public final String giftId;
    public final String uid;

    public AskGiftEvent(String giftId, String uid) {
        this.giftId = giftId;
        this.uid = uid;
    }
}
