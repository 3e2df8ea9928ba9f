/*
 * A text tip that shows the host or caller hint unless the user has tapped it away. The hided flag
 * is shared between the tap and showTip and stays set until setHided(false) clears it.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * The hint shown over a call as it starts: one for the host, one for the caller. A tap puts it
 * away until a new call resets it.
 */
public class McNewPermissonView extends TextView {
    /**
     * Set by a tap, cleared only through setHided; while it is true, showHostTip and showUserTip
     * do nothing.
     */
    private boolean hided;

    public McNewPermissonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag before hiding, so a showTip that comes later in the same call
                // stays hidden.
                setHided(true);
                setVisibility(GONE);
            }
        });
    }

    public void setHided(boolean hided) {
        this.hided = hided;
    }

    public void showHostTip() {
        showTip(R.string.call_host_tip);
    }

    public void showUserTip() {
        showTip(R.string.call_user_tip);
    }

    private void showTip(int resId) {
        // When the flag is set, neither the text nor the visibility changes, so a tip that is
        // already hidden stays hidden.
        if (!hided) {
            setText(resId);
            setVisibility(VISIBLE);
        }
    }
}
