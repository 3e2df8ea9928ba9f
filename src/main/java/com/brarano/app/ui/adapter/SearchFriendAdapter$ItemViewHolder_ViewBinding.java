/*
 * Binds the three view fields of SearchFriendAdapter.ItemViewHolder to views found by id in the
 * item layout, and clears them again in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;

public class SearchFriendAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchFriendAdapter.ItemViewHolder target;

  public SearchFriendAdapter$ItemViewHolder_ViewBinding(SearchFriendAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", CCCircleImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFriendAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the target was already released by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.ivStatus = null;
    target.tvName = null;
  }
}
