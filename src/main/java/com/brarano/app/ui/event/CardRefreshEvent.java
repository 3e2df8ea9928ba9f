package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Posted by the quick buy-cards panel when it is to be closed (a card was picked or the blank
 * area was tapped).
 */
public class CardRefreshEvent extends BaseEvent {
}
