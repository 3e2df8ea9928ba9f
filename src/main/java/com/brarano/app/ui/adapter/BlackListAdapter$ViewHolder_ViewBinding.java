/*
 * Looks up a BlackListAdapter.ViewHolder's ivHeader, tvName and btnRemove under the row view and
 * stores them on the holder. unbind later nulls those fields, and a second unbind throws.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;

public class BlackListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private BlackListAdapter.ViewHolder target;

    /**
     * Every view must exist in the row layout with the declared type, or this throws with the
     * field name.
     */
    public BlackListAdapter$ViewHolder_ViewBinding(BlackListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", CCCircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", TextView.class);
    }

    @Override
    public void unbind() {
        BlackListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the holder's fields leaves it with no references to the row's views.
        target.ivHeader = null;
        target.tvName = null;
        target.btnRemove = null;
    }
}
