/*
 * Keeps one video list per list type, filled from server answers, and serves the list of whichever
 * type was selected last. refresh sends a request through RequestDispatcher with this worker as
 * the receiver, and the answer comes back to onMainThread on the main thread. A successful answer
 * replaces that type's list, and an event is posted in every case so screens can read getVideos
 * again. The notice history comes straight from MessageDao, apart from the server lists.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.brarano.app.logic.api.DynamicListApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.message.MessageDao;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover video lists from the server, by type: 101 hot, 111 new. getVideos() gives the
 * list of the page last shown (setCurrentType). Each answer is posted as a DynamicEvent whose
 * event type is the list's type.
 */
public class DynamicRepository extends BaseWorker {
    public static final int TYPE_HOT = 101;
    public static final int TYPE_NEW = 111;

    private static final DynamicRepository instance = new DynamicRepository();

    /**
     * Keyed by the request's type. A successful answer replaces the whole entry rather than adding
     * to it.
     */
    private final SparseArray<ArrayList<VideoItem>> lists = new SparseArray<>();
    private int currentType = TYPE_HOT;

    private DynamicRepository() {
    }

    public static DynamicRepository getInstance() {
        return instance;
    }

    public void refresh(int type) {
        RequestDispatcher.getInstance().request(new DynamicListApi.Request(type), this);
    }

    public void setCurrentType(int type) {
        currentType = type;
    }

    /**
     * Null until a successful answer for the current type has arrived. setCurrentType only
     * switches the key and sends no request, so a type never refreshed gives null.
     */
    public List<VideoItem> getVideos() {
        return lists.get(currentType);
    }

    /** The notices of a list type (101-111) that came on the push channel, the latest first. */
    public List<ChatMessage> getLocalHistoryMessages(int listType) {
        // The fresh empty list is passed into the query as given. A null result is turned into a
        // new empty list, so callers never need a null check.
        List<ChatMessage> notices = MessageDao.getSingleton().getHistorys(MessageManager.noticeTable(), listType,
                -1, 0, new ArrayList<ChatMessage>(), "asc");
        return notices != null ? notices : new ArrayList<ChatMessage>();
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        DynamicListApi.Request req = (DynamicListApi.Request) data.getSerializable("req");
        DynamicListApi.Response resp = (DynamicListApi.Response) data.getSerializable("resp");
        int result = data.getInt("result");
        // A failed answer, or one without data, leaves the previous list in place. The event below
        // is still posted, with the result code, so listeners can tell the two cases apart.
        if (result == 0 && resp.getData() != null) {
            lists.put(req.getType(), resp.getData());
        }
        DynamicEvent event = new DynamicEvent();
        // The request's type, not currentType, becomes the event type, so an answer for a page
        // that is not shown still reports its own list.
        event.setWhat(req.getType());
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    public static class DynamicEvent extends BaseEvent {
    }
}
