/*
 * A text view fixed to the time-running-out warning, shown and hidden by the call screen.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * The call screen's warning that the paid time is about to run out.
 */
public class McRemindTipView extends TextView {

    public McRemindTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is set once here; show and hide change nothing but visibility.
        setText(R.string.call_remind_time);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
