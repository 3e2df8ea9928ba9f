/*
 * A text view for the mini-game line whose only addition is hiding itself.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The call screen's line about the mini-game under way.
 */
public class McGameTipView extends TextView {

    public McGameTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * GONE, so the tip also gives up its space in the layout.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
