/*
 * setVideoSize records the video's shape and asks for a new layout only when it has changed.
 * onMeasure then shrinks one side of the default size to match that shape. Until both sides of the
 * video size are positive, the view keeps the default size from its measure specs.
 */
package com.brarano.app.logic.liveroom.player;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that keeps the proportions of the video shown in it: it takes the largest size
 * of the video's shape that fits the space it is given.
 */
public class LRTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public LRTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios without division: a wider video
            // keeps the width and cuts the height. For example, 1280x720 in a 1080x1920 space
            // gives 1080x607.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
