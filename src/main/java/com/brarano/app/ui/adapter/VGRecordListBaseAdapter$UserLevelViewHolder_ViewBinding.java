/*
 * Binds the four TextViews of a VGRecordListBaseAdapter.UserLevelViewHolder (tvDateSeparator,
 * tvNum, tvTitle and tvDate) and nulls them in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VGRecordListBaseAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    private VGRecordListBaseAdapter.UserLevelViewHolder target;

    public VGRecordListBaseAdapter$UserLevelViewHolder_ViewBinding(VGRecordListBaseAdapter.UserLevelViewHolder target, View source) {
        this.target = target;

        // Each id must resolve to a TextView under source. The first one missing stops the
        // constructor with an exception naming its field.
        target.tvDateSeparator = Utils.findRequiredViewAsType(source, R.id.tvDateSeparator, "field 'tvDateSeparator'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        VGRecordListBaseAdapter.UserLevelViewHolder target = this.target;
        // Unbind works only once: the second call throws because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDateSeparator = null;
        target.tvNum = null;
        target.tvTitle = null;
        target.tvDate = null;
    }
}
