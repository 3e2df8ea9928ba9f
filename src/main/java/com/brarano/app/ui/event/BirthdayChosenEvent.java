package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Posted by a sign-up or password-reset step when it is done; the host moves on to the next step.
 */
public class BirthdayChosenEvent extends BaseEvent {
    /** The finished step's position. */
    public int position;
}
