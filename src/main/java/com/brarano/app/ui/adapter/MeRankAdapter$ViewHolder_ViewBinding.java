/*
 * Finds the seven views of an ordinary ranking row inside the inflated row view and assigns them
 * to the holder, and unbind sets them back to null. This row has age, flag and call views where
 * the rich row has diamond and chat views. Each lookup is required, so a layout missing one of
 * these ids stops the holder from being created.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeRankAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private MeRankAdapter.ViewHolder target;

    public MeRankAdapter$ViewHolder_ViewBinding(MeRankAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivRankNumber = Utils.findRequiredViewAsType(source, R.id.iv_rank_number, "field 'ivRankNumber'", ImageView.class);
        target.tvRankNumber = Utils.findRequiredViewAsType(source, R.id.tv_rank_number, "field 'tvRankNumber'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
        target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", TextView.class);
    }

    @Override
    public void unbind() {
        MeRankAdapter.ViewHolder target = this.target;
        // Guards against a repeated unbind: the first call nulled the field, so any later call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRankNumber = null;
        target.tvRankNumber = null;
        target.ivHeader = null;
        target.tvNickname = null;
        target.tvAge = null;
        target.ivFlag = null;
        target.btnCall = null;
    }
}
