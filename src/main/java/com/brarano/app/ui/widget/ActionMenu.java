/*
 * Builds a PopupWindow around a LinearLayout whose children are rows inflated by addAction. Each
 * row captures its index and its item's id when it is added, and a tap dismisses the popup before
 * calling the shared listener. Options such as width, background and cancelability change the
 * popup or its row container, and show drops it below an anchor view.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * A drop-down menu of {@link ActionItem}s under an anchor view. Each row is inflated from the
 * layout given to addAction (an iv_icon and a tv_title); a tap closes the menu and reports the
 * row's position and action id.
 */
public class ActionMenu {

    public interface ItemClickListener {
        void onItemClick(ActionMenu actionMenu, int position, int actionId);
    }

    private final Context context;
    /**
     * The popup's content; the child order is the position reported to the listener.
     */
    private final LinearLayout rows;
    private final PopupWindow popup;
    private ItemClickListener listener;

    /** orientation: LinearLayout's, 1 (vertical) lists the rows one under another. */
    public ActionMenu(Context context, int orientation) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(orientation);
        // Wraps its content in both directions and is focusable from the start, so by default it
        // takes focus and closes on a tap outside until setCancelable(false) is called.
        popup = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background lets only the rows' own background, set through
        // setBackgroundResource, show.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** This build has no arrow art, so the menu shows without one either way. */
    public void setShowArrow(boolean showArrow) {
    }

    public void addAction(final ActionItem item, int layoutId) {
        // Inflated against rows without attaching it, so the layout params from the row layout are
        // kept; the row layout must contain iv_icon and tv_title.
        View row = LayoutInflater.from(context).inflate(layoutId, rows, false);
        ImageView icon = row.findViewById(R.id.iv_icon);
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
        // Read before addView, so positions start at 0; for example, the third row added reports
        // position 2.
        final int position = rows.getChildCount();
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so a listener that opens another menu
                // or screen does not find this one still open.
                popup.dismiss();
                if (listener != null) {
                    listener.onItemClick(ActionMenu.this, position, item.actionId);
                }
            }
        });
        rows.addView(row);
    }

    /** A menu that is not cancelable stays open on a tap outside it. */
    public void setCancelable(boolean cancelable) {
        // Both flags move together; PopupWindow applies them when it is next shown, so they are
        // meant to be set before show.
        popup.setOutsideTouchable(cancelable);
        popup.setFocusable(cancelable);
    }

    public void setWidth(int width) {
        // Replaces the WRAP_CONTENT width from the constructor with a fixed pixel width.
        popup.setWidth(width);
    }

    public void setBackgroundResource(int resId) {
        rows.setBackgroundResource(resId);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Placed below the anchor, lined up with its left edge by default.
        popup.showAsDropDown(anchor);
    }
}
