/*
 * Fetches the list of sent video replies and keeps the last successful list for lookups by hId.
 * requestRecords sends the request with this worker as the callback. onMainThread passes the
 * received list through LocalGameRecordManager.number, replaces the held list, and posts the event
 * whatever the result was. A failed answer, or one without data, keeps the earlier list.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.RecordApi;
import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The video replies the signed-in user sent, as the server last listed them (newest first). The
 * answer is posted as a GameRecordManager.RecordEvent of type RecordApi.VIDEOS.
 */
public class RemoteGameRecordManager extends BaseWorker {
    private static final RemoteGameRecordManager instance = new RemoteGameRecordManager();

    /**
     * Replaced whole on each successful answer, never merged. Null until the first one arrives.
     */
    private List<GameRecord> records;

    private RemoteGameRecordManager() {
    }

    public static RemoteGameRecordManager getInstance() {
        return instance;
    }

    public void requestRecords() {
        RequestDispatcher.getInstance().request(new RecordApi.Request(RecordApi.VIDEOS), this);
    }

    /** The sent videos, or null before they arrived. */
    public List<GameRecord> getRecords() {
        return records;
    }

    /** The sent video hId, or null. */
    public GameRecord getRecord(String hId) {
        // A linear search. The null check in the loop condition makes it return null before any
        // list has arrived.
        for (int i = 0; records != null && i < records.size(); i++) {
            if (records.get(i).hId.equals(hId))
                return records.get(i);
        }
        return null;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (result == 0) {
            List<GameRecord> list = ((RecordApi.VideosResponse) data.getSerializable("resp")).getData();
            if (list != null) {
                // The list goes through number() before it is published, so the getters only see
                // lists that have passed through it.
                LocalGameRecordManager.number(list);
                records = list;
            }
        }
        GameRecordManager.RecordEvent event = new GameRecordManager.RecordEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }
}
