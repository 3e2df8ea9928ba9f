/*
 * The constructor finds the back button, title bar, right text button, list and index bar under
 * the source view and writes them to the activity's fields; unbind nulls them and detaches the
 * back button's listener, and a second unbind throws.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.QuickIndexBar;

/**
 * Binds the country picker's views and wires btn_back to onClick; a missing id throws.
 */
public class CountryCodeActivity_ViewBinding implements Unbinder {
  private CountryCodeActivity target;

  private View viewBtnBack;

  public CountryCodeActivity_ViewBinding(final CountryCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // The clicked view is passed on, so onClick can branch on its id; debouncing drops repeats
    // until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name common_title_child is used as it stands; the lookup throws if the view is
    // missing or is not a RelativeLayout.
    target.common_title_child = Utils.findRequiredViewAsType(source, R.id.common_title_child, "field 'common_title_child'", RelativeLayout.class);
    target.rightTextButton = Utils.findRequiredViewAsType(source, R.id.right_text_button, "field 'rightTextButton'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.quickIndexBar = Utils.findRequiredViewAsType(source, R.id.quick_index_bar, "field 'quickIndexBar'", QuickIndexBar.class);
  }

  @Override
  public void unbind() {
    CountryCodeActivity target = this.target;
    // target is cleared first, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.common_title_child = null;
    target.rightTextButton = null;
    target.recyclerview = null;
    target.quickIndexBar = null;

    // The listener is removed via the saved view, because the activity's btnBack is null by now.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
