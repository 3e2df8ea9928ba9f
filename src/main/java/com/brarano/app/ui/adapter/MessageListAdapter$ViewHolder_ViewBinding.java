/*
 * Finds the six views of a conversation row in the inflated item view and assigns them to the
 * holder's fields, and unbind clears them again. Every view is required, so a layout without one
 * of these ids, or with a different widget type, fails as soon as the holder is constructed.
 * Calling unbind twice throws IllegalStateException.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Remains set until unbind, which nulls it before it clears the holder's fields.
     */
    private MessageListAdapter.ViewHolder target;

    public MessageListAdapter$ViewHolder_ViewBinding(MessageListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unReadCount, "field 'tvUnReadCount'", TextView.class);
        target.ivRichMan = Utils.findRequiredViewAsType(source, R.id.iv_rich_man, "field 'ivRichMan'", ImageView.class);
    }

    @Override
    public void unbind() {
        MessageListAdapter.ViewHolder target = this.target;
        // The null check is the only protection against a repeated unbind, since the field stays
        // null from then on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.tvDate = null;
        target.tvUnReadCount = null;
        target.ivRichMan = null;
    }
}
