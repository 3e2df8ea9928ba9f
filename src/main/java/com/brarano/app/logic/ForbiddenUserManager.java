/*
 * Singleton set of forbidden uids, plus a needRefresh flag that list screens read and reset
 * themselves. add posts a ForbiddenUserEvent only the first time a uid is added. remove posts
 * nothing and only sets the flag.
 */
package com.brarano.app.logic;

import com.brarano.app.logic.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The users this user no longer sees: the ones blocked (BlockManager adds and removes them). The
 * match pairs leave them out, and screens showing one of them close on a ForbiddenUserEvent.
 * needRefresh tells a list screen that it still shows a user forbidden since its last load.
 */
public class ForbiddenUserManager {
    private static final ForbiddenUserManager instance = new ForbiddenUserManager();

    /**
     * A synchronized set, so membership checks from any thread see adds made on the main thread.
     */
    private final Set<String> forbidden = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Neither synchronized nor volatile; add and remove set it, and only setNeedRefresh clears it.
     */
    private boolean needRefresh;

    private ForbiddenUserManager() {
    }

    public static ForbiddenUserManager getInstance() {
        return instance;
    }

    public boolean isForbidden(String uid) {
        return uid != null && forbidden.contains(uid);
    }

    /** Marks uid forbidden and posts a ForbiddenUserEvent when it was not yet. */
    public void add(String uid) {
        // Set.add returns false for a uid already present, which keeps a duplicate from posting a
        // second event; null is ignored.
        if (uid == null || !forbidden.add(uid)) {
            return;
        }
        needRefresh = true;
        // Posted after the flag is set, so a subscriber already sees needRefresh true.
        EventBus.getDefault().post(new ForbiddenUserEvent(uid));
    }

    public void remove(String uid) {
        // Removing a uid that is not present leaves needRefresh untouched.
        if (uid != null && forbidden.remove(uid)) {
            needRefresh = true;
        }
    }

    public boolean needRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Posted when a user becomes forbidden; uid names that user.
     */
    public static class ForbiddenUserEvent extends BaseEvent {
        public final String uid;

        public ForbiddenUserEvent(String uid) {
            this.uid = uid;
        }
    }
}
