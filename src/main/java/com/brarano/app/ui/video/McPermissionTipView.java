/*
 * A text view that joins a tip and its button word into one line and toggles its own visibility.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tip about a permission the app lacks, with the word of the button that explains it.
 */
public class McPermissionTipView extends TextView {

    public McPermissionTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type tells which permission the tip is about; 2 is running in the background. */
    public void setTip(String tip, String button, int type) {
        // For example, "Allow" after "Camera off" shows as "Camera off  Allow", with two spaces
        // between them.
        setText(tip + "  " + button);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
