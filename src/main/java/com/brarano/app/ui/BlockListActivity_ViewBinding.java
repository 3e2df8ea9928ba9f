/*
 * The constructor fills the activity's btnBack, titleText and recyclerView from the source view
 * and attaches a click listener; unbind clears those fields and the listener, and may run only
 * once.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

/**
 * Binds BlockListActivity's views; the back button goes to onViewClicked. Every view is
 * required.
 */
public class BlockListActivity_ViewBinding implements Unbinder {
  private BlockListActivity target;

  private View viewBtnBack;

  public BlockListActivity_ViewBinding(final BlockListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // The clicked view is ignored and onViewClicked is called; fast repeat clicks are dropped
    // until the listener's posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlockListActivity target = this.target;
    // Guards against a second unbind, which would otherwise work on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.titleText = null;
    target.recyclerView = null;

    // Uses the kept view, since target.btnBack was just set to null.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
