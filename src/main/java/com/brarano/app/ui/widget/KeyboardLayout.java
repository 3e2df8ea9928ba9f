/*
 * Compares each new height with the old one: a shrink reports KEYBOARD_STATE_SHOW, a growth
 * reports KEYBOARD_STATE_HIDE, and the difference is passed as the keyboard height.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout of the chat bar that tells when the soft keyboard opens or closes, from the change of
 * its own height.
 */
public class KeyboardLayout extends RelativeLayout {
    /** The keyboard was shown. */
    public static final int KEYBOARD_STATE_SHOW = -3;
    /** The keyboard was hidden. */
    public static final int KEYBOARD_STATE_HIDE = -2;

    public interface OnKbdStateListener {
        void onStateChanged(int state);

        void onKeyboardStateChanged(int state, int keyBoardHeight);
    }

    private OnKbdStateListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(OnKbdStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard change. An unchanged height or a
        // missing listener leaves nothing to report.
        if (listener == null || oldh == 0 || h == oldh) {
            return;
        }
        // For example, 1800 px to 1100 px reports SHOW with 700, and the reverse reports HIDE with
        // 700. Both callbacks get the same state, in this order.
        int state = h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        listener.onStateChanged(state);
        listener.onKeyboardStateChanged(state, Math.abs(oldh - h));
    }
}
