/*
 * Binds MatchFragment's price label and preview container from its layout, and routes clicks on
 * the match log icon to onMatchLogClicked. unbind clears both fields and that listener, and throws
 * if it is called twice. The camera view is not bound here because the fragment builds it in code.
 */
package com.brarano.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  /**
   * Held only so that unbind can remove the listener from the match log icon, which has no field
   * on the fragment.
   */
  private View viewMatchLog;

  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    target.tvPriceChat = Utils.findRequiredViewAsType(source, R.id.tvPriceChat, "field 'tvPriceChat'", TextView.class);
    target.fLayout = Utils.findRequiredViewAsType(source, R.id.fLayout, "field 'fLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMatchLog, "method 'onMatchLogClicked'");
    viewMatchLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatchLogClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPriceChat = null;
    target.fLayout = null;

    viewMatchLog.setOnClickListener(null);
    viewMatchLog = null;
  }
}
