/*
 * Binds a DailyTaskAdapter.UserLevelViewHolder's four TextViews and its Button by id, and nulls
 * them again in unbind, which throws if called twice.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class DailyTaskAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    private DailyTaskAdapter.UserLevelViewHolder target;

    public DailyTaskAdapter$UserLevelViewHolder_ViewBinding(DailyTaskAdapter.UserLevelViewHolder target, View source) {
        this.target = target;

        // Each lookup both finds the id under source and checks its type. A layout where btn is
        // anything other than a Button fails here, naming 'btn'.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    }

    @Override
    public void unbind() {
        DailyTaskAdapter.UserLevelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, which marks the binding as released.
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.tvValue = null;
        target.tvNum = null;
        target.btn = null;
    }
}
