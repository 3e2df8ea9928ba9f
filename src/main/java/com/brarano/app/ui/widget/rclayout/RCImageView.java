/*
 * Gives itself a RoundOutlineProvider and turns on clipToOutline in the constructor, so every
 * image it shows is drawn inside 8 dp rounded corners.
 */
package com.brarano.app.ui.widget.rclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brarano.app.ui.widget.RoundOutlineProvider;

/**
 * An image view with rounded corners: its content is clipped to a rounded outline.
 */
public class RCImageView extends ImageView {

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new RoundOutlineProvider());
        setClipToOutline(true);
    }
}
