/*
 * A ViewPager that keeps an attached CircleFlowIndicator in step by pushing the adapter's page
 * count and the current page to it. This happens after a page is selected, an adapter is set, the
 * indicator is attached, or setSelection jumps to a page.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Swipes through the pages of the emoji panel; a CircleFlowIndicator shows the page.
 */
public class ViewFlow extends ViewPager {
    private CircleFlowIndicator indicator;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        updateIndicator();
    }

    public void setSelection(int position) {
        // Jumps without the slide animation and refreshes the indicator itself as well.
        setCurrentItem(position, false);
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            // A missing adapter counts as zero pages, so the indicator draws no dots.
            indicator.setPages(getAdapter() == null ? 0 : getAdapter().getCount(), getCurrentItem());
        }
    }
}
