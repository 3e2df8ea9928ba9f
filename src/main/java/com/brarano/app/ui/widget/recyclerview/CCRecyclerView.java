/*
 * Registers one scroll listener in the constructor that reads stopGlideWhenScrolling on each state
 * change. It pauses Glide's requests for this view's context when a fling starts settling and
 * resumes them once the list is idle.
 */
package com.brarano.app.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView that pauses Glide's image requests while the list is flung and resumes them when it
 * settles, unless setStopGlideWhenScrolling(false) turns that off.
 */
public class CCRecyclerView extends RecyclerView {
    private boolean stopGlideWhenScrolling = true;

    public CCRecyclerView(Context context) {
        this(context, null);
    }

    public CCRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (!stopGlideWhenScrolling) {
                    return;
                }
                // A finger drag (SCROLL_STATE_DRAGGING) leaves loading running; only the settling
                // phase after a fling pauses it.
                if (newState == SCROLL_STATE_SETTLING) {
                    Glide.with(getContext()).pauseRequests();
                } else if (newState == SCROLL_STATE_IDLE) {
                    Glide.with(getContext()).resumeRequests();
                }
            }
        });
    }

    /**
     * Read at each scroll state change, so it can be switched at any time.
     */
    public void setStopGlideWhenScrolling(boolean stop) {
        stopGlideWhenScrolling = stop;
    }
}
