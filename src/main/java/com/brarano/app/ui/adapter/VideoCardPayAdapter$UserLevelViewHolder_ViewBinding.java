/*
 * Binds the tvNum and btn fields of VideoCardPayAdapter.UserLevelViewHolder to the views with
 * those ids, and sets them to null on unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VideoCardPayAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
  private VideoCardPayAdapter.UserLevelViewHolder target;

  public VideoCardPayAdapter$UserLevelViewHolder_ViewBinding(
      VideoCardPayAdapter.UserLevelViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if a view is missing or has another type.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    VideoCardPayAdapter.UserLevelViewHolder target = this.target;
    // Unbinding twice throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.btn = null;
  }
}
