/*
 * Finds the six views of a rich-ranking row inside the inflated row view and stores them on the
 * holder's fields, and unbind clears them again. Each lookup is required, so a layout that lacks
 * one of these ids, or has one of the wrong widget type, fails while the holder is being built.
 * The binding keeps its target only until the first unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeRankAdapter$RichViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind, which is what lets a second unbind be
     * detected.
     */
    private MeRankAdapter.RichViewHolder target;

    public MeRankAdapter$RichViewHolder_ViewBinding(MeRankAdapter.RichViewHolder target, View source) {
        this.target = target;

        target.ivRankNumber = Utils.findRequiredViewAsType(source, R.id.iv_rank_number, "field 'ivRankNumber'", ImageView.class);
        target.tvRankNumber = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'tvRankNumber'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", TextView.class);
    }

    @Override
    public void unbind() {
        MeRankAdapter.RichViewHolder target = this.target;
        // A second call finds the field already null and throws, so each binding may be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views so that this binding lets go of the holder even
        // while the holder's own fields are being reset.
        this.target = null;

        target.ivRankNumber = null;
        target.tvRankNumber = null;
        target.ivHeader = null;
        target.tvNickname = null;
        target.tvDiamond = null;
        target.btnChat = null;
    }
}
