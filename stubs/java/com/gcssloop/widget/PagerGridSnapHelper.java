// Stand-in for the unserved gcssloop pager-layoutmanager library: only the members this app calls.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a RecyclerView laid out by PagerGridLayoutManager stop on whole pages; a fling moves one
 * page in the fling's direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distance = new int[2];
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return distance;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getPosition(targetView) / manager.getItemsPerPage();
        int delta = page * manager.getPageLength() - manager.getOffset();
        if (manager.canScrollHorizontally()) {
            distance[0] = delta;
        } else {
            distance[1] = delta;
        }
        return distance;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.getPageLength();
        if (length <= 0) {
            return null;
        }
        int page = (manager.getOffset() + length / 2) / length;
        return manager.findViewByPosition(page * manager.getItemsPerPage());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.getPageLength();
        if (length <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page = manager.getOffset() / length;
        if (velocity > 0) {
            page++;
        }
        int lastPage = (manager.getItemCount() - 1) / manager.getItemsPerPage();
        page = Math.max(0, Math.min(page, lastPage));
        return page * manager.getItemsPerPage();
    }
}
