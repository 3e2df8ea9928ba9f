/*
 * Binds a RecvGiftAdapter.ViewHolder's tvCount TextView and ivGift ImageView by id, and unbind
 * nulls both.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class RecvGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecvGiftAdapter.ViewHolder target;

    public RecvGiftAdapter$ViewHolder_ViewBinding(RecvGiftAdapter.ViewHolder target, View source) {
        this.target = target;

        // Both views are required. A missing id or a view of another type throws with the field
        // name.
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.ivGift = Utils.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecvGiftAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
        target.ivGift = null;
    }
}
