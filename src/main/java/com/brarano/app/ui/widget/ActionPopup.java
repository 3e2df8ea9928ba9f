/*
 * Wraps ActionMenu with the method names and listener type the call screen calls, each forwarding
 * straight to an ActionMenu method. The click listener is adapted so callers receive the
 * ActionPopup itself as the source.
 */
package com.brarano.app.ui.widget;

import android.content.Context;

/**
 * The ActionMenu under the names the call screen uses.
 */
public class ActionPopup extends ActionMenu {

    public interface OnItemClickListener {
        void onItemClick(ActionPopup source, int pos, int actionId);
    }

    public ActionPopup(Context context, int orientation) {
        super(context, orientation);
    }

    /** The menu shows without an animation either way. */
    public void setAnimEnabled(boolean enabled) {
    }

    /** Same as {@link #setCancelable(boolean)}. */
    public void setOutsideTouchable(boolean touchable) {
        setCancelable(touchable);
    }

    /** Same as {@link #setWidth(int)}. */
    public void setPopupWidth(int width) {
        setWidth(width);
    }

    /** Same as {@link #setBackgroundResource(int)}. */
    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Wraps the caller's listener in an ItemClickListener and registers it through the ActionMenu
     * overload. Every click then reaches the listener with this popup, the position and the action
     * id unchanged.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ActionMenu actionMenu, int position, int actionId) {
                listener.onItemClick(ActionPopup.this, position, actionId);
            }
        });
    }
}
