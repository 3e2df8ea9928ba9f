/*
 * Builds the pull-to-refresh header lazily as a centred row of one image and one text, then
 * redraws it for each refresh state the layout reports. Callers set the drawable resources and the
 * refreshing text before the header is first requested. Every state change goes through show(),
 * which swaps the image, starts it if it is a frame animation, and shows the text only when it is
 * not null.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * Pull-down header for BGARefreshLayout: an image while pulling, a frame animation once released
 * and while refreshing, with an optional text beside it.
 */
public class AnimatedRefreshViewHolder extends BGARefreshViewHolder {
    private ImageView imageView;
    private TextView textView;
    private int pullDownImageRes;
    private int releaseAnimRes;
    private int refreshingAnimRes;
    private String refreshingText;

    public AnimatedRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    public void setPullDownImageResource(int resId) {
        pullDownImageRes = resId;
    }

    public void setReleaseAnimResource(int resId) {
        releaseAnimRes = resId;
    }

    public void setRefreshingAnimResource(int resId) {
        refreshingAnimRes = resId;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    @Override
    public View getRefreshHeaderView() {
        // Built once on the first request and cached in the base class field. The changeToIdle()
        // call right after gives the header its pull-down image before it is ever seen.
        if (mRefreshHeaderView == null) {
            LinearLayout header = new LinearLayout(mContext);
            header.setGravity(Gravity.CENTER);
            // Converts 12 dp to pixels, e.g. 24 px at density 2.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            header.setPadding(0, pad, 0, pad);
            imageView = new ImageView(mContext);
            textView = new TextView(mContext);
            header.addView(imageView);
            header.addView(textView);
            mRefreshHeaderView = header;
            changeToIdle();
        }
        return mRefreshHeaderView;
    }

    /**
     * A resId of 0 (a resource never set) leaves the current image in place. The drawable, new or
     * old, is still started when it is an AnimationDrawable. A null text hides the label so the
     * image alone stays centred.
     */
    private void show(int resId, String text) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
        show(pullDownImageRes, null);
    }

    @Override
    public void changeToPullDown() {
        show(pullDownImageRes, null);
    }

    @Override
    public void changeToReleaseRefresh() {
        show(releaseAnimRes, null);
    }

    @Override
    public void changeToRefreshing() {
        show(refreshingAnimRes, refreshingText);
    }

    @Override
    public void onEndRefreshing() {
        show(pullDownImageRes, null);
    }
}
