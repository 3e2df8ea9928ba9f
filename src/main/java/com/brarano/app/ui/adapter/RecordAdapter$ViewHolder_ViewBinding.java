/*
 * Binds the five TextViews of a RecordAdapter.ViewHolder by id and nulls them in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class RecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.ViewHolder target;

    public RecordAdapter$ViewHolder_ViewBinding(RecordAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every field is a required TextView. Removing any of these ids from the row layout makes
        // construction throw with that field's name.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tvDiamond, "field 'tvDiamond'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvDoller = Utils.findRequiredViewAsType(source, R.id.tvDoller, "field 'tvDoller'", TextView.class);
    }

    @Override
    public void unbind() {
        RecordAdapter.ViewHolder target = this.target;
        // target is null only after unbind, so this guard turns a repeated unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvTime = null;
        target.tvDiamond = null;
        target.tvStatus = null;
        target.tvDoller = null;
    }
}
