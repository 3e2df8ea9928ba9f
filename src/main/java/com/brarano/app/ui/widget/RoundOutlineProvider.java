/*
 * Sets the outline to the view's full width and height, with corners of 8 dp converted by
 * DensityUtils. RCImageView pairs it with setClipToOutline so its image is cut to those corners.
 */
package com.brarano.app.ui.widget;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.brarano.app.util.DensityUtils;

/**
 * Gives a view a rounded-rectangle outline; with clipToOutline set, the view's content is clipped
 * to the rounded corners.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dpToPx(8f));
    }
}
