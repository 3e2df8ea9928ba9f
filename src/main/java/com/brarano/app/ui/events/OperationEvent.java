/*
 * Immutable event carrying one mode string; subscribers compare it against "normal" or "select" to
 * switch their list's mode.
 */
package com.brarano.app.ui.events;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Switches the call history lists between "normal" and the multi-select mode ("select").
 */
public class OperationEvent extends BaseEvent {
    private final String mode;

    public OperationEvent(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
