// Stand-in for the live-video media service, an outside service this build cannot reach: there is
// no camera capture, no media server and no stream. Joining a room puts a plain placeholder view
// for each video into the screen's containers, so that the call screen runs as it would.
package com.brarano.app.logic.liveroom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The live video of a call: joins the call's room, shows the user's camera and the other party's
 * video, switches the camera, swaps the two videos and leaves.
 */
public class LiveRoomManager {
    private static final LiveRoomManager instance = new LiveRoomManager();

    /**
     * The listener is set by setListener and cleared by leave; join adds no views while it is
     * null.
     */
    private LiveRoomListener listener;
    /**
     * This is the room last joined or moved to; join compares the new channel with it to skip a
     * repeat join.
     */
    private String roomId;
    /**
     * Every join that goes ahead resets this to false, so one setRejoin(true) affects only one
     * join.
     */
    private boolean rejoin;
    private boolean frontCamera = true;
    /**
     * These are the views join put into the containers. Both are null before any join, after
     * leave, and after a join that ran with no listener.
     */
    private View localVideo;
    private View remoteVideo;

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        return instance;
    }

    public void setListener(LiveRoomListener listener) {
        this.listener = listener;
    }

    /** Whether the next join enters the room again from the start rather than going on playing. */
    public void setRejoin(boolean rejoin) {
        this.rejoin = rejoin;
    }

    /** Joins the room channelId: the user's camera and the other party's video show. */
    public void join(Context context, String channelId) {
        // Joining the same room again does nothing unless setRejoin(true) came first. For example,
        // join("r1") twice keeps the first views, but setRejoin(true) between the two calls
        // rebuilds them.
        if (channelId.equals(roomId) && !rejoin) {
            return;
        }
        // The old views are removed before new ones are added, so no container holds views from
        // two successive joins.
        removeVideos();
        // The room is recorded even when there is no listener, so a later join to the same room is
        // still skipped unless rejoin is set.
        roomId = channelId;
        rejoin = false;
        if (listener == null) {
            return;
        }
        localVideo = placeholder(context, Color.DKGRAY);
        remoteVideo = placeholder(context, Color.GRAY);
        listener.getLocalContainer().addView(localVideo);
        listener.getRemoteContainer().addView(remoteVideo);
        listener.onConnected();
    }

    /** Moves on to the room roomId. */
    public void updateRoom(String roomId) {
        this.roomId = roomId;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Swaps the two videos between the large and the small container. */
    public void switchVideoView() {
        if (localVideo == null || remoteVideo == null) {
            return;
        }
        // Both parents are read before either view is removed, because removing a view clears its
        // getParent.
        ViewGroup localParent = (ViewGroup) localVideo.getParent();
        ViewGroup remoteParent = (ViewGroup) remoteVideo.getParent();
        localParent.removeView(localVideo);
        remoteParent.removeView(remoteVideo);
        localParent.addView(remoteVideo);
        remoteParent.addView(localVideo);
    }

    /** Plays the other party's stream; null stops it. True when a stream plays. */
    public boolean playRemoteStream(String stream) {
        // This only reports whether the stream name has text; for example "  " and null both give
        // false.
        return stream != null && !stream.trim().isEmpty();
    }

    /** Leaves the room: both videos go, and so does the screen they showed in. */
    public void leave() {
        // Clearing roomId lets a later join to the same room go ahead.
        listener = null;
        removeVideos();
        roomId = null;
    }

    private void removeVideos() {
        removeFromParent(localVideo);
        removeFromParent(remoteVideo);
        localVideo = null;
        remoteVideo = null;
    }

    private static View placeholder(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    private static void removeFromParent(View view) {
        // A null or already detached view is skipped, so removeVideos can run before any join.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
