package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Asks the screen on top to open its card shop panel.
 */
public class ShowCardEvent extends BaseEvent {
}
