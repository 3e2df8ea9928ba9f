package com.brarano.app.ui.event;

import com.brarano.app.logic.event.BaseEvent;

/**
 * Posted by FindFragment when another Discover page (Hot, New, Match) is selected.
 */
public class TabChangedEvent extends BaseEvent {
}
