/*
 * Keeps two kinds of paged rankings in memory, each split by period type, and fetches their pages
 * through RequestDispatcher with this worker as the callback. The refresh and load-more calls only
 * send a request. The stored state changes later, in onMainThread, which reads the request back
 * from the message bundle to learn which ranking and page the answer belongs to, merges the users
 * and then posts an event. The getters read the same Ranking objects, which ranking() creates on
 * first use. A caller that reads before any answer has arrived gets an empty list and hasMore
 * false.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;

import com.brarano.app.logic.api.RankListApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The signed-in user's rankings, by period type (1 day, 2 week, 3 total): the primary ranking
 * (the users who gave to this user most) and the secondary one (the richest users). Pages are
 * fetched PAGE_SIZE at a time; each answer is posted as a RankListEvent, 199 for a refresh and
 * 200 for a further page.
 */
public class RankManager extends BaseWorker {
    /**
     * Every request asks for this many users. Whether more pages exist is decided by the server's
     * hasMore, not by a short page.
     */
    private static final int PAGE_SIZE = 10;
    private static final RankManager instance = new RankManager();

    /**
     * Keyed by period type. Entries are created lazily by ranking() and never removed.
     */
    private final SparseArray<Ranking> primary = new SparseArray<>();
    private final SparseArray<Ranking> secondary = new SparseArray<>();

    private RankManager() {
    }

    public static RankManager getInstance() {
        return instance;
    }

    public void refreshPrimaryRank(int type) {
        request(true, type, 1);
    }

    public void loadMorePrimaryRank(int type) {
        // The next page number comes from the last page stored. Before any answer, page is 0, so
        // this asks for page 1 just like a refresh. After pages 1 and 2 have arrived, page is 2
        // and this asks for 3.
        request(true, type, ranking(true, type).page + 1);
    }

    public boolean hasMorePrimaryRank(int type) {
        return ranking(true, type).hasMore;
    }

    /**
     * Returns the stored list itself, which onMainThread clears and refills in place.
     */
    public ArrayList<GameUserInfo> getRankList(int type) {
        return ranking(true, type).users;
    }

    public void refreshSecondaryRank(int type) {
        request(false, type, 1);
    }

    public void loadMoreSecondaryRank(int type) {
        request(false, type, ranking(false, type).page + 1);
    }

    public boolean hasMoreSecondaryRank(int type) {
        return ranking(false, type).hasMore;
    }

    public ArrayList<GameUserInfo> getRichRankList(int type) {
        return ranking(false, type).users;
    }

    private void request(boolean isPrimary, int type, int page) {
        RequestDispatcher.getInstance().request(new RankListApi.Request(isPrimary, type, page, PAGE_SIZE), this);
    }

    /**
     * Creates and stores an empty Ranking the first time a kind and type are asked for, so callers
     * never see null. Any int type gets its own entry.
     */
    private Ranking ranking(boolean isPrimary, int type) {
        SparseArray<Ranking> rankings = isPrimary ? primary : secondary;
        Ranking ranking = rankings.get(type);
        if (ranking == null) {
            ranking = new Ranking();
            rankings.put(type, ranking);
        }
        return ranking;
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        RankListApi.Request req = (RankListApi.Request) data.getSerializable("req");
        RankListApi.Response resp = (RankListApi.Response) data.getSerializable("resp");
        // A failed answer, or one without data, leaves the list, page and hasMore as they were.
        // The event below is still posted, carrying the result.
        if (result == 0 && resp.getData() != null) {
            Ranking ranking = ranking(req.isPrimary(), req.getType());
            // A refresh replaces the list; a further page is added to it.
            if (req.getPage() == 1)
                ranking.users.clear();
            ranking.users.addAll(resp.getData());
            // Records the last page merged, so the next load-more asks for the one after it.
            ranking.page = req.getPage();
            ranking.hasMore = resp.hasMore();
        }
        // The event carries only the message type and the result, not the period type. Listeners
        // read the updated list through the getters.
        RankListEvent event = new RankListEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        EventBus.getDefault().post(event);
    }

    /** The pages of one ranking loaded so far. */
    private static class Ranking {
        final ArrayList<GameUserInfo> users = new ArrayList<>();
        int page;
        boolean hasMore;
    }

    public static class RankListEvent extends BaseEvent {
    }
}
