/*
 * Base for the Discover pages. Each subclass names a list type, and the shared code builds the
 * list, makes that type current in DynamicRepository, redraws and queries counts. Repository
 * events of the page's own type and every comment event redraw it.
 */
package com.brarano.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.ui.adapter.DynamicAdapter;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.recyclerview.CCRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * A Discover page listing one of DynamicRepository's video lists (getListType()) through a
 * DynamicAdapter. The adapter shows the repository's current list, so a page makes its list the
 * current one when it comes to the front.
 */
public abstract class BaseFindFragment extends BaseFragment {
    private DynamicAdapter adapter;

    /** The DynamicRepository list this page shows. */
    protected abstract int getListType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CCRecyclerView list = new CCRecyclerView(getActivity());
        list.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        adapter = new DynamicAdapter(getActivity());
        list.setAdapter(adapter);
        return list;
    }

    /** A page shown first (no page change brings it to the front) also makes its list current. */
    @Override
    protected void onShow() {
        onTabSelected();
    }

    /** The page came to the front of the Discover tab. */
    public void onTabSelected() {
        // Setting the current type must come before refreshData, because the adapter reads
        // whichever list is current; swapping the two would redraw the previous page's list.
        DynamicRepository.getInstance().setCurrentType(getListType());
        refreshData();
        queryCounts();
    }

    /** Asks for the like, comment and share counts of the videos the list shows. */
    private void queryCounts() {
        List<VideoItem> videos = DynamicRepository.getInstance().getVideos();
        StringBuilder vids = new StringBuilder();
        for (int i = 0; videos != null && i < videos.size(); i++) {
            // Builds a comma-joined id list, so ids a, b and c give "a,b,c"; with no videos an
            // empty string is still sent.
            vids.append(i > 0 ? "," : "").append(videos.get(i).id);
        }
        CommentManager.getInstance().queryBatchLikeStatus(vids.toString());
    }

    /** Asks the server for the list again. */
    public void reloadData() {
        // Only starts the reload; the list redraws when the DynamicEvent of this type arrives.
        DynamicRepository.getInstance().refresh(getListType());
    }

    /** Redraws the list the repository holds. */
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicRepository.DynamicEvent event) {
        // Events for other list types are ignored, so a page redraws only for its own list.
        if (event.getEventType() == getListType()) {
            refreshData();
            queryCounts();
        }
    }

    /** Counts or a like changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentManager.CommentEvent event) {
        // Runs for every comment event, whichever page or video it concerns.
        refreshData();
    }
}
