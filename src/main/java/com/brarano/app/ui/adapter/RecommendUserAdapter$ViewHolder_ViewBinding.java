/*
 * Binds six row views of a RecommendUserAdapter.ViewHolder and clears them in unbind, which throws
 * if the bindings were already cleared.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class RecommendUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecommendUserAdapter.ViewHolder target;

    public RecommendUserAdapter$ViewHolder_ViewBinding(RecommendUserAdapter.ViewHolder target, View source) {
        this.target = target;

        // Ids and types match the contact rows (photo, account_name, edit_view, btn_oprate,
        // btn_send, status). headerImage is looked up first, so a row without photo fails on it
        // before any other view.
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.photo, "field 'headerImage'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'tvUsername'", TextView.class);
        target.tvContactname = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'tvContactname'", TextView.class);
        target.btn_oprate = Utils.findRequiredViewAsType(source, R.id.btn_oprate, "field 'btn_oprate'", TextView.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ImageView.class);
        // status has to be an ImageButton.
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageButton.class);
    }

    @Override
    public void unbind() {
        RecommendUserAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder keeps no references to the row views.
        target.headerImage = null;
        target.tvUsername = null;
        target.tvContactname = null;
        target.btn_oprate = null;
        target.btn_send = null;
        target.status = null;
    }
}
