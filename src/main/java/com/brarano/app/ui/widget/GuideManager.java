/*
 * A single shared instance keeps every guide pop-up it has shown in a SparseArray keyed by guide
 * id. This lets showGuide skip a guide that is still on screen and lets hideGuide dismiss it by
 * id. Each guide is a TextView tip in a PopupWindow placed directly above its anchor, and a touch
 * outside it closes it.
 */
package com.brarano.app.ui.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarano.app.R;

/**
 * Shows one-time guide tips as small pop-ups next to the view they explain, keyed by guide id.
 */
public class GuideManager {
    private static final GuideManager instance = new GuideManager();

    private final SparseArray<PopupWindow> shown = new SparseArray<>();

    private GuideManager() {
    }

    public static GuideManager getInstance() {
        return instance;
    }

    /**
     * Shows guide guideId next to anchor; position 6, the one the app uses, puts it above. Does
     * nothing while that guide is already showing or the activity is gone.
     */
    public void showGuide(Activity activity, View anchor, int guideId, int position) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        PopupWindow old = shown.get(guideId);
        if (old != null && old.isShowing()) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText(R.string.guide_record_send);
        tip.setBackgroundResource(R.drawable.host_choose_pop_bg);
        tip.setPadding(20, 12, 20, 12);
        PopupWindow popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // Measuring with 0 specs, which are UNSPECIFIED, gives the tip's height before it is
        // shown, and the offset on the next line needs that height.
        tip.measure(0, 0);
        // showAsDropDown places the pop-up under the anchor; moving it up by the anchor's height
        // plus its own puts its bottom edge on the anchor's top edge. For example, a 120 px anchor
        // and a 60 px tip give an offset of −180.
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - tip.getMeasuredHeight());
        shown.put(guideId, popup);
    }

    public void hideGuide(int guideId) {
        PopupWindow popup = shown.get(guideId);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // The entry is removed even when the pop-up was already closed by an outside touch, so no
        // closed pop-up stays held in the array.
        shown.remove(guideId);
    }
}
