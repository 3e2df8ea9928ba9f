/*
 * Sends a plain-text ACTION_SEND intent with the user's share link or nickname, either straight to
 * one app or through the system chooser.
 */
package com.brarano.app.logic.share;

import android.app.Activity;
import android.content.Intent;

import com.brarano.app.logic.videogame.model.GameUserInfo;

/**
 * Shares a user's page through Android's share sheet.
 */
public class ShareManager {
    private static final ShareManager instance = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Shares user's page link (their nickname when the server gave no link). channel names the
     * app to share to; null lets the user pick one.
     */
    public void share(Activity activity, GameUserInfo user, String channel) {
        // A missing activity or user makes the call do nothing, with no error.
        if (activity == null || user == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, user.getShareUrl() != null ? user.getShareUrl() : user.getNickname());
        if (channel != null) {
            // setPackage limits the intent to that app; when the app is not installed,
            // startActivity throws ActivityNotFoundException.
            send.setPackage(channel);
            activity.startActivity(send);
        } else {
            // createChooser with a null title shows the system's default chooser.
            activity.startActivity(Intent.createChooser(send, null));
        }
    }
}
