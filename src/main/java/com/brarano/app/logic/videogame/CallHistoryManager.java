/*
 * Keeps one growing list of CallRecords per history type, the last page loaded, and whether more
 * may follow. Requests go out through RequestDispatcher with this worker as the receiver. The
 * answers come back in onMainThread, where list pages are merged and deletions are applied to
 * every cached list. Every answer, success or not, is then posted as a VideoGameHistoryEvent.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.brarano.app.logic.api.CallHistoryApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The call history from the server by type (0 all, 1 made, 2 received, 3 not connected), a page
 * at a time. Answers are posted as VideoGameHistoryEvents: 82 when a page arrived, 115 when a
 * deletion was answered (the deleted calls are then gone from every list).
 */
public class CallHistoryManager extends BaseWorker {
    private static final CallHistoryManager instance = new CallHistoryManager();

    /**
     * Keyed by history type; pages holds the index of the last page merged, and more holds whether
     * that page was full.
     */
    private final SparseArray<List<CallRecord>> histories = new SparseArray<>();
    private final SparseIntArray pages = new SparseIntArray();
    private final SparseBooleanArray more = new SparseBooleanArray();

    public static class VideoGameHistoryEvent extends BaseEvent {
    }

    private CallHistoryManager() {
    }

    public static CallHistoryManager getInstance() {
        return instance;
    }

    /** The calls of type as far as loaded, or null before the first page. */
    public List<CallRecord> getHistory(int type) {
        return histories.get(type);
    }

    /** Loads the first page of type again. */
    public void requestHistory(int type) {
        RequestDispatcher.getInstance().request(new CallHistoryApi.ListRequest(type, 0), this);
    }

    /** Loads the page after those loaded. */
    public void loadMoreHistory(int type) {
        // pages.get returns 0 for a type never loaded, so this asks for page 1 in that case; after
        // page 2 was merged, it asks for page 3.
        RequestDispatcher.getInstance().request(new CallHistoryApi.ListRequest(type, pages.get(type) + 1), this);
    }

    /** Whether the last page of type was full, so another may follow. */
    public boolean hasMore(int type) {
        // False for a type never loaded.
        return more.get(type);
    }

    public void deleteRecords(int type, List<CallRecord> records) {
        RequestDispatcher.getInstance().request(new CallHistoryApi.DeleteRequest(type, records), this);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (msg.what == 82) {
            CallHistoryApi.ListRequest req = (CallHistoryApi.ListRequest) data.getSerializable("req");
            CallHistoryApi.ListResponse resp = (CallHistoryApi.ListResponse) data.getSerializable("resp");
            if (result == 0 && resp.getData() != null) {
                // Page 0 starts a new list that replaces the old one. Later pages append to the
                // same list object that getHistory handed out, so anyone holding that list sees
                // the new items.
                List<CallRecord> list = req.getPage() == 0 || histories.get(req.getType()) == null
                        ? new ArrayList<CallRecord>() : histories.get(req.getType());
                list.addAll(resp.getData());
                histories.put(req.getType(), list);
                pages.put(req.getType(), req.getPage());
                // A page with PAGE_SIZE items or more sets more, and a shorter one clears it, so a
                // last page that happens to be exactly full still reports more.
                more.put(req.getType(), resp.getData().size() >= CallHistoryApi.PAGE_SIZE);
            }
        } else if (msg.what == 115 && result == 0) {
            // The calls are removed from every type's list, not only the list of the type given to
            // deleteRecords.
            List<String> gids = ((CallHistoryApi.DeleteRequest) data.getSerializable("req")).getGids();
            for (int i = 0; i < histories.size(); i++) {
                List<CallRecord> list = histories.valueAt(i);
                // Walks backwards so that removing an entry does not shift the entries not yet
                // visited.
                for (int j = list.size() - 1; j >= 0; j--) {
                    if (gids.contains(list.get(j).gid)) {
                        list.remove(j);
                    }
                }
            }
        }
        // Posted for every answer, with its what and result, so screens check the result and then
        // read the lists through getHistory.
        VideoGameHistoryEvent event = new VideoGameHistoryEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }
}
