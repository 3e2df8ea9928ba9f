/*
 * An image button whose only addition is stopping any animation on it.
 */
package com.brarano.app.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The call screen's gift button, which may pulse to draw the eye.
 */
public class GiftNewAnimButton extends ImageView {

    public GiftNewAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears whatever animation is set on the view; nothing here starts one.
     */
    public void stopAnim() {
        clearAnimation();
    }
}
