/*
 * Extends LinearLayoutManager only with moveToPosition, which jumps to a position at a pixel
 * offset, without a smooth scroll, by handing both to scrollToPositionWithOffset.
 */
package com.brarano.app.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The app's LinearLayoutManager, with a scroll to a position at an offset.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** Scrolls so that position shows offset pixels from the start. */
    public void moveToPosition(int position, int offset) {
        scrollToPositionWithOffset(position, offset);
    }
}
