/*
 * A LinearLayout with no behaviour of its own; the constructor with attributes lets a layout
 * inflate it under this class name.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The place of the dice controls of the brag game in the call screen, which only shows or hides
 * it.
 */
public class TouziViewOperate extends LinearLayout {

    public TouziViewOperate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
