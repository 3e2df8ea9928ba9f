/*
 * Connects the six view fields of a VideoMessageListAdapter row holder to views found by id in its
 * item view, each cast to its declared widget type. Unbind nulls all six, so the holder stops
 * referencing the views. The constructor must run before the holder's fields are read, and unbind
 * may run only once.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds each UserLevelViewHolder field to its view of item_video_message_list by id.
 */
public class VideoMessageListAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also serves as the guard against a second unbind.
     */
    private VideoMessageListAdapter.UserLevelViewHolder target;

    public VideoMessageListAdapter$UserLevelViewHolder_ViewBinding(VideoMessageListAdapter.UserLevelViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing from the layout or the view has
        // another type, so a layout change shows up when the row is created, not when a field is
        // first used.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CCCircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvDate2'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        VideoMessageListAdapter.UserLevelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvDate2 = null;
        target.tvDesc = null;
        target.ivImage = null;
    }
}
