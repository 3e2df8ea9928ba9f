/*
 * Singleton BaseWorker that keeps the follow list in memory and is the callback for list, follow
 * and unfollow requests. The first isFollowing or getFollowList call starts the list load. Until
 * that load arrives, answers come from whatever the list holds, so early calls see an empty list.
 * A successful follow adds the user at once and reloads the list, and a successful unfollow
 * removes the user at once. All changes happen in onMainThread on the main thread; the list itself
 * is not synchronized.
 */
package com.brarano.app.logic;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.FollowApi;
import com.brarano.app.logic.api.FollowDataWrapper.FollowRequest;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user follows, as the server keeps them. The list is fetched the first
 * time it is asked about and again after a follow; every answer is posted as a
 * FollowRelationEvent on the main thread: type 135 when the list arrived, 136 when a follow or
 * unfollow was answered.
 */
public class FollowManager extends BaseWorker {
    private static final FollowManager instance = new FollowManager();

    /**
     * getFollowList hands out this same list, so callers see later changes.
     */
    private final List<FollowRequest> following = new ArrayList<>();
    /**
     * Keeps a second load from starting while one is pending; a failed load resets it.
     */
    private boolean listRequested;

    private FollowManager() {
    }

    public static FollowManager getInstance() {
        return instance;
    }

    public boolean isFollowing(String uid) {
        requestFollowListOnce();
        // Returns false until the first load has arrived, even for a user who is followed.
        return indexOf(uid) >= 0;
    }

    /**
     * The followed users. The server keeps one follow list, so every category of the friends
     * screen reads the same list.
     */
    public List<FollowRequest> getFollowList(int category) {
        requestFollowListOnce();
        return following;
    }

    public void follow(FollowRequest request) {
        RequestDispatcher.getInstance().request(new FollowApi.Request(request, true), this);
    }

    public void unfollow(String uid) {
        FollowRequest user = new FollowRequest();
        user.uid = uid;
        // Only uid is set; the answer reads it back from the request to find the entry to drop.
        RequestDispatcher.getInstance().request(new FollowApi.Request(user, false), this);
    }

    private void requestFollowListOnce() {
        if (!listRequested) {
            listRequested = true;
            RequestDispatcher.getInstance().request(new FollowApi.ListRequest(), this);
        }
    }

    private int indexOf(String uid) {
        // A null uid is never found, so isFollowing(null) is false.
        for (int i = 0; uid != null && i < following.size(); i++) {
            if (uid.equals(following.get(i).uid))
                return i;
        }
        return -1;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        FollowRelationEvent event = new FollowRelationEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        if (msg.what == 135) {
            FollowApi.ListResponse resp = (FollowApi.ListResponse) data.getSerializable("resp");
            if (result == 0 && resp.getData() != null) {
                // Merged rather than replaced, so a follow answered before the list stays; the
                // server's row takes the place of the partial entry a follow added.
                for (FollowRequest user : resp.getData()) {
                    // indexOf is a linear scan, so merging n rows into m entries costs about n
                    // times m comparisons.
                    if (indexOf(user.uid) < 0)
                        following.add(user);
                    else
                        following.set(indexOf(user.uid), user);
                }
            } else {
                // A failed load is tried again the next time the list is asked about.
                listRequested = false;
            }
        } else {
            FollowApi.Request req = (FollowApi.Request) data.getSerializable("req");
            event.uid = req.getUser().uid;
            if (result == 0) {
                int index = indexOf(event.uid);
                // Following someone already listed, or unfollowing someone absent, changes nothing
                // and starts no reload.
                if (req.isFollow() && index < 0) {
                    following.add(req.getUser());
                    // The reload swaps the partial entry built from the request for the server's
                    // full row.
                    RequestDispatcher.getInstance().request(new FollowApi.ListRequest(), this);
                } else if (!req.isFollow() && index >= 0)
                    following.remove(index);
            }
            // Computed after the change, and on failure too, so followed always reports what the
            // list holds now.
            event.followed = indexOf(event.uid) >= 0;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * For type 136, uid is the user followed or unfollowed and followed the relation now.
     */
    public static class FollowRelationEvent extends BaseEvent {
        public String uid;
        public boolean followed;
    }
}
