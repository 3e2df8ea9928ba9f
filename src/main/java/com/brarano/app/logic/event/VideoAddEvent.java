package com.brarano.app.logic.event;

/**
 * The add cell of a video grid was tapped: the screen showing the grid lets the user pick a video
 * to add.
 */
public class VideoAddEvent extends BaseEvent {
}
