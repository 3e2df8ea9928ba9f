/*
 * Caches the list of calls waiting for an answer and answers them first-in-first-out. The list is
 * replaced as a whole each time a pending-calls request succeeds. requestPendingCalls sends the
 * request with this worker as receiver, and onMainThread stores the result and posts a CallEvent
 * with the message's what and result, whatever the outcome.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.logic.api.PendingCallsApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.CallInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.ui.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Incoming calls: the ones waiting for an answer, and answering the first of them. A new list of
 * waiting calls is posted as a CallEvent of type 168.
 */
public class CallManager extends BaseWorker {
    private static final CallManager instance = new CallManager();

    private final List<CallInfo> pendingCalls = new ArrayList<>();

    private CallManager() {
    }

    public static CallManager getInstance() {
        return instance;
    }

    public void requestPendingCalls() {
        RequestDispatcher.getInstance().request(new PendingCallsApi.Request(), this);
    }

    /** The calls waiting for an answer, oldest first; empty when there are none. */
    public CallInfo[] getPendingCalls() {
        // Returns a new array, so callers can keep it while the list changes.
        return pendingCalls.toArray(new CallInfo[0]);
    }

    /**
     * The hosts a call may go to come with each call's answer (the recommended hosts), so there
     * is no list of them here to refresh.
     */
    public void refreshHosts() {
    }

    /** True while a call is going on. */
    public boolean isInCall() {
        return GameManager.getInstance().isInCall();
    }

    /** Answers the first waiting call: the call screen opens in its chat state with the caller. */
    public void acceptCall() {
        if (pendingCalls.isEmpty()) {
            return;
        }
        // Removed before the call screen opens, so a second acceptCall takes the next waiting call
        // instead of this one.
        CallInfo call = pendingCalls.remove(0);
        // -1: the call screen's result is not wanted.
        Navigator.startVideoCall("chat", call.getUid(), -1);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        PendingCallsApi.Response resp = (PendingCallsApi.Response) data.getSerializable("resp");
        int result = data.getInt("result");
        // A failed request, or one with no data, keeps the previous list; a successful one
        // replaces it entirely, so calls missing from the answer disappear here.
        if (result == 0 && resp.getData() != null) {
            pendingCalls.clear();
            Collections.addAll(pendingCalls, resp.getData());
        }
        // Posted for every answer, failures included, so listeners must check the result.
        CallEvent event = new CallEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    public static class CallEvent extends BaseEvent {
    }
}
