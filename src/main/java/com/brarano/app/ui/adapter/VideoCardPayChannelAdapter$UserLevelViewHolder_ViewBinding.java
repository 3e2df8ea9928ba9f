/*
 * Binds the iv, tvTitle and checkBox views of a VideoCardPayChannelAdapter.UserLevelViewHolder by
 * id and nulls them in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VideoCardPayChannelAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null check in unbind relies on this to reject a
     * second call.
     */
    private VideoCardPayChannelAdapter.UserLevelViewHolder target;

    /**
     * Every view must exist in the row layout with the declared type, or this throws with the
     * field name.
     */
    public VideoCardPayChannelAdapter$UserLevelViewHolder_ViewBinding(VideoCardPayChannelAdapter.UserLevelViewHolder target, View source) {
        this.target = target;

        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // checkBox must be a CheckBox, iv an ImageView and tvTitle a TextView.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        VideoCardPayChannelAdapter.UserLevelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's references to the three views.
        target.iv = null;
        target.tvTitle = null;
        target.checkBox = null;
    }
}
