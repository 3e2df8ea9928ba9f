/*
 * A scroll view that calls a listener when its first child's bottom edge comes into view, once per
 * arrival at the bottom.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    /**
     * Counts consecutive scroll events at the bottom. Only the first, when the count becomes 1,
     * fires the listener, and any event away from the bottom resets it to 0.
     */
    private int bottomHitCount = 0;
    private OnBottomReachedListener listener;

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.listener = listener;
    }

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);

        // Notify only once each time the bottom is reached
        if (getHeight() + getScrollY() == view.getHeight()) {
            bottomHitCount++;
            if (bottomHitCount == 1 && listener != null) {
                listener.onBottomReached();
            }
        } else {
            bottomHitCount = 0;
        }
    }

}
