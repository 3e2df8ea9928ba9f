/*
 * Binds the six row views of a ContactAllAdapter.ContactViewHolder and clears them in unbind. A
 * second unbind throws IllegalStateException.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class ContactAllAdapter$ContactViewHolder_ViewBinding implements Unbinder {
    private ContactAllAdapter.ContactViewHolder target;

    public ContactAllAdapter$ContactViewHolder_ViewBinding(ContactAllAdapter.ContactViewHolder target, View source) {
        this.target = target;

        // Uses the same ids and view types as the ContactAdapter row, so this layout must also
        // provide account_name, edit_view, status, btn_oprate, btn_send and photo.
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'tvUsername'", TextView.class);
        target.tvContactname = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'tvContactname'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageButton.class);
        target.btn_oprate = Utils.findRequiredViewAsType(source, R.id.btn_oprate, "field 'btn_oprate'", TextView.class);
        target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ImageView.class);
        // headerImage is taken from the id photo. Lookups run in order, so the first absent id is
        // the one reported.
        target.headerImage = Utils.findRequiredViewAsType(source, R.id.photo, "field 'headerImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactAllAdapter.ContactViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field leaves the holder with no references to the row views.
        target.tvUsername = null;
        target.tvContactname = null;
        target.status = null;
        target.btn_oprate = null;
        target.btn_send = null;
        target.headerImage = null;
    }
}
