/*
 * A singleton worker that asks for the gift list and sends gifts through RequestDispatcher, with
 * both answers coming back in onMainThread. That method stores a successful list and turns every
 * answer into a posted GiftEvent. The stored list is the only source of animation URLs, so
 * downloadAnimation finds nothing until a list answer has succeeded. Animations download on a new
 * thread into a cache file whose name comes from the URL, written under a temporary name first so
 * isAnimationReady only sees finished files.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.api.GiftApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.GiftItem;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The gifts on offer, sending one, and the gifts' animations kept in the app's cache. Answers are
 * posted as GiftEvents: 144 when the list arrived, 145 when a send was answered (error code
 * "150101": the balance does not cover the gift).
 */
public class GiftManager extends BaseWorker {
    private static final GiftManager instance = new GiftManager();

    /**
     * Replaced as a whole on each successful list answer; a failed answer keeps the previous list.
     */
    private List<GiftItem> gifts;

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return instance;
    }

    public void loadGifts() {
        RequestDispatcher.getInstance().request(new GiftApi.ListRequest(), this);
    }

    /** The gifts as last received, or null. */
    public List<GiftItem> getGifts() {
        return gifts;
    }

    public void sendGift(String gid, String giftId, String toUid, String count) {
        RequestDispatcher.getInstance().request(new GiftApi.SendRequest(gid, giftId, toUid, count), this);
    }

    /** Where the animation at url is kept once downloaded. */
    public String getAnimationPath(String url) {
        // The name depends only on url's String hash in hex, so the same url maps to the same file
        // on every run. A null url still gives a name, built from "null".
        return new File(MeowApp.getAppContext().getCacheDir(), "gift_" + Integer.toHexString(String.valueOf(url).hashCode())).getPath();
    }

    public boolean isAnimationReady(String url) {
        // A null url is never ready, although getAnimationPath would still name a file for it.
        return url != null && new File(getAnimationPath(url)).exists();
    }

    /** Downloads the animation of the listed gift giftId in the background, if it has one. */
    public void downloadAnimation(String giftId) {
        final String url = findAnimationUrl(giftId);
        // Nothing starts when the list is not loaded yet, giftId is not in it, or the gift's
        // animationUrl is null.
        if (url == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getAnimationPath(url));
                // Bytes go to a ".part" sibling first, so the name isAnimationReady checks only
                // appears once the whole download has finished.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buf)) > 0)
                        out.write(buf, 0, n);
                } catch (Exception e) {
                    // Any failure to open, read or write drops the partial file and skips the
                    // rename, so the animation stays not ready.
                    part.delete();
                    return;
                }
                part.renameTo(file);
            }
        }).start();
    }

    private String findAnimationUrl(String giftId) {
        // A null list ends the loop at once and gives null.
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            if (gifts.get(i).giftId.equals(giftId))
                return gifts.get(i).animationUrl;
        }
        return null;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        GiftEvent event = new GiftEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        // 144 is the list answer. On failure or a missing data array the old list stays, and the
        // event's result carries the failure.
        if (msg.what == 144) {
            GiftApi.ListResponse resp = (GiftApi.ListResponse) data.getSerializable("resp");
            if (result == 0 && resp.getData() != null)
                gifts = new ArrayList<>(resp.getData());
        } else if (result != 0) {
            event.setErrorCode(String.valueOf(result));
        }
        // Posted for every answer, successful or not, with what and result copied from the
        // message.
        EventBus.getDefault().post(event);
    }

    public static class GiftEvent extends BaseEvent {
    }
}
