/*
 * Fetches three record lists of the signed-in user and keeps the last successful copy of each.
 * request sends a RecordApi request with this worker as the receiver, and its code comes back as
 * msg.what in onMainThread on the main thread. That handler stores the list matching the code only
 * on success, so a failure keeps the previous copy. It then posts a RecordEvent whatever the
 * outcome, and listeners read the lists through the getters.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.RecordApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.logic.videogame.model.DiamondRecord;
import com.brarano.app.logic.videogame.model.GiftItem;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's records as the server last sent them: diamond withdrawals, the bill list
 * and the gifts received. Every answer is posted as a RecordEvent of its RecordApi code.
 */
public class GameRecordManager extends BaseWorker {
    private static final GameRecordManager instance = new GameRecordManager();

    /**
     * All three lists are null until their first successful answer, and each is replaced whole by
     * later ones.
     */
    private List<DiamondRecord> diamondRecords;
    private List<CallRecord> bills;
    private ArrayList<GiftItem> receivedGifts;

    private GameRecordManager() {
    }

    public static GameRecordManager getInstance() {
        return instance;
    }

    /** code is one of RecordApi's codes. */
    public void request(int code) {
        // The code comes back as msg.what, which picks the field to store.
        RequestDispatcher.getInstance().request(new RecordApi.Request(code), this);
    }

    /** The withdrawals, or null before they arrived. */
    public List<DiamondRecord> getDiamondRecords() {
        return diamondRecords;
    }

    public List<CallRecord> getBills() {
        return bills;
    }

    public ArrayList<GiftItem> getReceivedGifts() {
        return receivedGifts;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        Object resp = data.getSerializable("resp");
        // A failed answer stores nothing, but the event below still reports it.
        if (result == 0) {
            if (msg.what == RecordApi.WITHDRAWALS) {
                diamondRecords = ((RecordApi.WithdrawalsResponse) resp).getData();
            } else if (msg.what == RecordApi.BILLS) {
                bills = ((RecordApi.BillsResponse) resp).getData();
            } else if (msg.what == RecordApi.GIFTS) {
                receivedGifts = ((RecordApi.GiftsResponse) resp).getData();
            }
        }
        RecordEvent event = new RecordEvent();
        event.setWhat(msg.what);
        // Listeners check the result first: on failure, the getters still return the earlier list
        // or null.
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    /** A list of records arrived (or failed); the type is its RecordApi code. */
    public static class RecordEvent extends BaseEvent {
    }
}
