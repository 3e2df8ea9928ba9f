/*
 * LiveRoomManager.join adds one view each to the local and remote containers and then calls
 * onConnected. The other two callbacks mark a reconnect and the other party leaving.
 */
package com.brarano.app.logic.liveroom;

import android.widget.FrameLayout;

/**
 * The screen a live room shows in: where the two videos go, and what it is told of the room.
 */
public interface LiveRoomListener {
    void onConnected();

    void onReconnecting();

    void onRemoteUserLeave();

    /** Where the other party's video goes. */
    FrameLayout getRemoteContainer();

    /** Where the user's own camera shows. */
    FrameLayout getLocalContainer();

    /** Where the video of a virtual call goes. */
    FrameLayout getFakeContainer();
}
