/*
 * Gives one shared instance whose tracking and reporting methods all return at once without using
 * their arguments, so callers can report purchases, card clicks, calls and small games with no
 * effect. normalizeSceneType is the only member that computes a value.
 */
package com.brarano.app.logic.videogame;

import android.content.Context;

/**
 * Stand-in for the purchase and call statistics service, which is outside this app: the calls
 * record nothing.
 */
public class GameStatsManager {
    private static final GameStatsManager instance = new GameStatsManager();

    public static GameStatsManager getInstance() {
        return instance;
    }

    /**
     * The scene type a screen was opened for, as the pay and stats calls take it: null gives "".
     */
    public static String normalizeSceneType(String sceneType) {
        // Surrounding whitespace is dropped as well, so " vip " becomes "vip" and a scene type of
        // only spaces becomes "".
        return sceneType == null ? "" : sceneType.trim();
    }

    public void trackPurchaseRequest(String forUserId, String sceneType, String name, String price) {
    }

    public void trackVipPurchase(String forUserId, String sceneType, String name, String price) {
    }

    public void trackCoinPurchase(String forUserId, String sceneType, String name, String price) {
    }

    public void reportCardClick(String viewerUid, String sceneType, String price, int amount) {
    }

    public void trackCall(Context context, String uid) {
    }

    public void trackHangup(Context context, String uid, String gameId) {
    }

    public void trackHostExit(Context context, String uid, String gameId) {
    }

    public void trackSmallGame(Context context, int gameType) {
    }
}
