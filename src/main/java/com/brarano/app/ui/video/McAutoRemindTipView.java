/*
 * A text tip that shows the top-up offer and passes taps on to an optional listener; show, hide
 * and isShowing only switch its visibility.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * The call screen's offer to top up when the cards will not pay for more time; a tap on it
 * tells the listener.
 */
public class McAutoRemindTipView extends TextView {

    public interface AutoRemindListener {
        void onClick();
    }

    /**
     * May stay null; a tap then does nothing.
     */
    private AutoRemindListener listener;

    public McAutoRemindTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.call_remind_cards);
        // The click is caught once, here, and sent to whichever listener is set at tap time, so
        // setListener can be called before or after the view is laid out.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setListener(AutoRemindListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
