/*
 * Looks up four TextViews, tvC1 to tvC4, in a VideoUserProfileLevelAdapter row and stores them in
 * its holder. Unbind drops the holder and those four references, and a second unbind throws.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VideoUserProfileLevelAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    private VideoUserProfileLevelAdapter.UserLevelViewHolder target;

    public VideoUserProfileLevelAdapter$UserLevelViewHolder_ViewBinding(VideoUserProfileLevelAdapter.UserLevelViewHolder target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a failure for a missing or mistyped view
        // says which of the four ids the layout lacks.
        target.tvC1 = Utils.findRequiredViewAsType(source, R.id.tvC1, "field 'tvC1'", TextView.class);
        target.tvC2 = Utils.findRequiredViewAsType(source, R.id.tvC2, "field 'tvC2'", TextView.class);
        target.tvC3 = Utils.findRequiredViewAsType(source, R.id.tvC3, "field 'tvC3'", TextView.class);
        target.tvC4 = Utils.findRequiredViewAsType(source, R.id.tvC4, "field 'tvC4'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoUserProfileLevelAdapter.UserLevelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvC1 = null;
        target.tvC2 = null;
        target.tvC3 = null;
        target.tvC4 = null;
    }
}
