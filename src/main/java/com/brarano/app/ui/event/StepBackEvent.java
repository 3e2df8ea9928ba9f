package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Posted by a sign-up or password-reset step's back button; the host goes back one step.
 */
public class StepBackEvent extends BaseEvent {
    /** The step's position. */
    public int position;
}
