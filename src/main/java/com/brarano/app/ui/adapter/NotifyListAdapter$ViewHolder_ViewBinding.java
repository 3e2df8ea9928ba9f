/*
 * Finds the avatar, title, description and date views of a notification row and assigns them to
 * the holder, and unbind clears them. Every lookup is required, so the layout must contain all
 * four ids with the matching widget types. After the first unbind the target is null, and a
 * repeated call throws IllegalStateException.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotifyListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder only between construction and the first unbind.
     */
    private NotifyListAdapter.ViewHolder target;

    public NotifyListAdapter$ViewHolder_ViewBinding(NotifyListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind() {
        NotifyListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvDate = null;
    }
}
