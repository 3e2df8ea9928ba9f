/*
 * A text view fixed to the camera-and-microphone hint, which the host shows or hides.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * The host's reminder that calls need the camera and the microphone.
 */
public class McPermissionsView extends TextView {

    public McPermissionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text is set once at construction; show and hide only toggle visibility.
        setText(R.string.perm_camera_audio_hint);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
