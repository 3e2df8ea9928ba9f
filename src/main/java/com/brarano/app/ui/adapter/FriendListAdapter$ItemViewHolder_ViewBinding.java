/*
 * Binds and releases the views of FriendListAdapter.ItemViewHolder. The constructor finds five
 * views by id in the row and stores them on the holder, and unbind sets those fields back to null.
 * unbind works once; a second call throws IllegalStateException because the stored holder is
 * already cleared.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;

public class FriendListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FriendListAdapter.ItemViewHolder holder;

  public FriendListAdapter$ItemViewHolder_ViewBinding(FriendListAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // Fails if the id is missing or the view has another type, and the message names the field.
    holder.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", CCCircleImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", ImageView.class);
    holder.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    holder.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendListAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what lets a repeated unbind be detected.
    this.holder = null;

    holder.ivHeader = null;
    holder.tvName = null;
    holder.btnCall = null;
    holder.ivCountry = null;
    holder.tvAge = null;
  }
}
