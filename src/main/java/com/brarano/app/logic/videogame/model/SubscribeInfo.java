/*
 * Immutable holder of one flag, fixed at construction. A changed subscription state needs a new
 * instance.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * The signed-in user's VIP subscription as the store last reported it.
 */
public class SubscribeInfo implements Serializable {
    private final boolean subscribed;

    public SubscribeInfo(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
