/*
 * Passes the platform's horizontal progress bar style as the default style, so the view draws as a
 * horizontal bar unless the layout gives its own style.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The match screen's countdown bar: a plain horizontal progress bar, filled by progress / max.
 */
public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
