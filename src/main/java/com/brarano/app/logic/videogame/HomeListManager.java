/*
 * A singleton worker that asks RequestDispatcher for one page of hosts. When the answer comes back
 * on the main thread, it stores the hosts under the page number the request carried. No event is
 * posted when a page arrives, so callers read pages with getList. A failed answer leaves any
 * earlier copy of that page in place.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.HomeListApi;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home list of hosts, page by page as the server sent them.
 */
public class HomeListManager extends BaseWorker {
    private static final HomeListManager instance = new HomeListManager();

    /**
     * Keyed by page number; a page stays until a later answer for the same page replaces it.
     */
    private final Map<Integer, List<GameUserInfo>> pages = new HashMap<>();

    private HomeListManager() {
    }

    public static HomeListManager getInstance() {
        return instance;
    }

    /** The page as loaded, or null while it has not been loaded. */
    public List<GameUserInfo> getList(int page) {
        return pages.get(page);
    }

    public void requestList(int page) {
        RequestDispatcher.getInstance().request(new HomeListApi.Request(page), this);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        // The page number is taken from the request returned with the answer, so answers arriving
        // in any order are stored under their own page.
        HomeListApi.Request req = (HomeListApi.Request) data.getSerializable("req");
        HomeListApi.Response resp = (HomeListApi.Response) data.getSerializable("resp");
        if (data.getInt("result") == 0 && resp.getData() != null) {
            // Arrays.asList wraps the answer's array as a fixed-size list.
            pages.put(req.getPage(), Arrays.asList(resp.getData()));
        }
    }
}
