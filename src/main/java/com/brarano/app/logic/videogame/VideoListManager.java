/*
 * Fetches one page of a user's video list at a time and caches each page under a key joined from
 * user, list type and page. requestVideoList sends the request with this worker as the callback.
 * onMainThread reads the request back from the message to build the same key, stores the answer's
 * data and posts an event naming the page. A screen then reads that page with getVideoList.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.VideoListApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Users' video lists by type ("1" private, "2" public) and page, as the server last sent them.
 * Each answer is posted as a VideoListEvent (type 178) naming the user, list type and page.
 */
public class VideoListManager extends BaseWorker {
    private static final VideoListManager instance = new VideoListManager();

    /**
     * The key is uid/type/page: user "42", public type "2" and page "1" give "42/2/1". Each page
     * is a separate entry, so pages are never merged into one list.
     */
    private final Map<String, ArrayList<VideoItem>> lists = new HashMap<>();

    private VideoListManager() {
    }

    public static VideoListManager getInstance() {
        return instance;
    }

    public void requestVideoList(String uid, String type, String page) {
        // A null uid sends nothing and posts no event.
        if (uid == null)
            return;
        RequestDispatcher.getInstance().request(new VideoListApi.Request(uid, type, page), this);
    }

    /** The page as last received, or null. */
    public ArrayList<VideoItem> getVideoList(String uid, String type, String page) {
        // Must be called with the same three strings the request used, because the key is built
        // the same way. Page "1" and page "01" are different entries.
        return lists.get(uid + "/" + type + "/" + page);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        VideoListApi.Request req = (VideoListApi.Request) data.getSerializable("req");
        VideoListApi.Response resp = (VideoListApi.Response) data.getSerializable("resp");
        // A failed answer keeps any earlier copy of the page, and the event is still posted with
        // the failing result.
        if (result == 0 && resp.getData() != null)
            lists.put(req.getUid() + "/" + req.getType() + "/" + req.getPage(), resp.getData());
        VideoListEvent event = new VideoListEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        event.uid = req.getUid();
        event.type = req.getType();
        event.page = req.getPage();
        EventBus.getDefault().post(event);
    }

    public static class VideoListEvent extends BaseEvent {
        public String uid;
        /** The list type, "1" private or "2" public. */
        public String type;
        public String page;
    }
}
