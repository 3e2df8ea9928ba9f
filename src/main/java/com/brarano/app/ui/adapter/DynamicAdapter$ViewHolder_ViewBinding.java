/*
 * Fills the nine view fields of a DynamicAdapter.ViewHolder from the row view and nulls them again
 * in unbind. The holder kept in target is the only state. Once unbind clears it, another unbind
 * throws IllegalStateException.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.github.mmin18.widget.RealtimeBlurView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DynamicAdapter.ViewHolder target;

    /**
     * All nine views are required from dynamic_item_layout. A missing id or a wrong type throws
     * with the field name.
     */
    public DynamicAdapter$ViewHolder_ViewBinding(DynamicAdapter.ViewHolder target, View source) {
        this.target = target;

        // ivBg is a plain ImageView, while ivMask must be a RealtimeBlurView and ivHeader a
        // CircleImageView.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
        target.ivMask = Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'ivMask'", RealtimeBlurView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // tvLike, tvComment and tvShare are TextViews, and bottomLayout must be a LinearLayout.
        // Changing that container's type in the layout means changing the class named here too.
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DynamicAdapter.ViewHolder target = this.target;
        // target is read into a local before being nulled, so the fields can still be reached for
        // the clearing below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.ivMask = null;
        target.ivHeader = null;
        target.tvNickname = null;
        target.tvTime = null;
        target.tvLike = null;
        target.tvComment = null;
        target.tvShare = null;
        target.bottomLayout = null;
    }
}
