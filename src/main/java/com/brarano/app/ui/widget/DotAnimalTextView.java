/*
 * Animates trailing dots after a fixed text by reposting one Runnable to itself every 500 ms.
 * startAnim starts it, and it stops when the view leaves the window.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text followed by one to three dots that come and go each half second ("Calling...").
 */
public class DotAnimalTextView extends TextView {
    private String value = "";
    private int dots;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 1 and so on, starting from 1 since dots begins at 0, and takes that
            // many of the three dots.
            dots = dots % 3 + 1;
            setText(value + "...".substring(0, dots));
            postDelayed(this, 500);
        }
    };

    public DotAnimalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextValue(String value) {
        this.value = value == null ? "" : value;
        setText(this.value);
    }

    /**
     * The running flag keeps a second call from posting a second copy of the loop alongside the
     * first.
     */
    public void startAnim() {
        if (!running) {
            running = true;
            post(step);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the loop, and clearing the flag lets startAnim restart it
        // after the view is attached again.
        removeCallbacks(step);
        running = false;
        super.onDetachedFromWindow();
    }
}
