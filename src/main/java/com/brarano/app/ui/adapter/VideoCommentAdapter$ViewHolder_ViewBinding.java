/*
 * Binds seven views of a VideoCommentAdapter.ViewHolder: tvNickname, userHead, tvContent and
 * tvTime, plus sourceLayout with tvSourceNickName and tvSourceContent. unbind nulls them all, and
 * because target is then null, a second unbind throws.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoCommentAdapter.ViewHolder target;

    /**
     * Every view must exist in the row layout with the declared type, or this throws with the
     * field name.
     */
    public VideoCommentAdapter$ViewHolder_ViewBinding(VideoCommentAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        // userHead must be a CircleImageView and sourceLayout a RelativeLayout. The rest are
        // TextViews.
        target.userHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'userHead'", CircleImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.sourceLayout = Utils.findRequiredViewAsType(source, R.id.sourceLayout, "field 'sourceLayout'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // tvSourceNickName and tvSourceContent are looked up from source like the others. They
        // must exist in the row layout whatever sourceLayout's visibility is.
        target.tvSourceNickName = Utils.findRequiredViewAsType(source, R.id.tvSourceNickName, "field 'tvSourceNickName'", TextView.class);
        target.tvSourceContent = Utils.findRequiredViewAsType(source, R.id.tvSourceContent, "field 'tvSourceContent'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoCommentAdapter.ViewHolder target = this.target;
        // Rejects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNickname = null;
        target.userHead = null;
        target.tvContent = null;
        target.sourceLayout = null;
        target.tvTime = null;
        target.tvSourceNickName = null;
        target.tvSourceContent = null;
    }
}
