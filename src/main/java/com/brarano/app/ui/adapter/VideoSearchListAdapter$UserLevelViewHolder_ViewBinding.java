/*
 * Binds the header avatar and the title TextView of a VideoSearchListAdapter row holder by id in
 * the row's view, and releases both on unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;

public class VideoSearchListAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    private VideoSearchListAdapter.UserLevelViewHolder target;

    public VideoSearchListAdapter$UserLevelViewHolder_ViewBinding(VideoSearchListAdapter.UserLevelViewHolder target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CCCircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoSearchListAdapter.UserLevelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes every later unbind hit the check above
        // and throw, so the fields are released exactly once.
        this.target = null;

        target.header = null;
        target.tvTitle = null;
    }
}
