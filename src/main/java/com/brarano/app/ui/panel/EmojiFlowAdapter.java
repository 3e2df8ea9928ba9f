/*
 * Keeps a fixed, growing list of page views and hands them to a ViewPager-style pager by position,
 * adding and removing the same view objects as pages come and go.
 */
package com.brarano.app.ui.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the emoji panel's ViewFlow, one grid view each.
 */
public class EmojiFlowAdapter extends PagerAdapter {
    /**
     * Pages keep the order they were added in; position n in the pager is the n-th page passed to
     * addPage.
     */
    private final List<View> pages = new ArrayList<>();

    public void addPage(View page) {
        pages.add(page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the page view itself, since instantiateItem returns the view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Takes the view off the container but keeps it in pages, so the same view can be added
        // again later.
        container.removeView((View) object);
    }
}
