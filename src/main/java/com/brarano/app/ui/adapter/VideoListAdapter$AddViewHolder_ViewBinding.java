/*
 * Binds the AddViewHolder's btnAdd field to the ImageView with id btnAdd in the row's view, and
 * clears that field again on unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VideoListAdapter$AddViewHolder_ViewBinding implements Unbinder {
    private VideoListAdapter.AddViewHolder target;

    public VideoListAdapter$AddViewHolder_ViewBinding(VideoListAdapter.AddViewHolder target, View source) {
        this.target = target;

        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoListAdapter.AddViewHolder target = this.target;
        // A second unbind throws rather than passing silently, because the first unbind already
        // dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAdd = null;
    }
}
