/*
 * Binds MatchNativeFragment's preview container and price label from its layout. Through debounced
 * listeners, clicks on the container go to onMatchClicked and clicks on the match log icon go to
 * onMatchLogClicked. unbind clears both fields and both listeners, and throws
 * IllegalStateException if it is called a second time.
 */
package com.brarano.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class MatchNativeFragment_ViewBinding implements Unbinder {
  private MatchNativeFragment target;

  /**
   * The same view as the fragment's frameLayout, kept here so that unbind can still clear its
   * listener after the fragment's field is set to null.
   */
  private View viewFrameLayout;

  private View viewMatchLog;

  public MatchNativeFragment_ViewBinding(final MatchNativeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fLayout, "field 'frameLayout' and method 'onMatchClicked'");
    target.frameLayout = Utils.castView(view, R.id.fLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMatchClicked();
      }
    });
    target.tvPriceChat = Utils.findRequiredViewAsType(source, R.id.tvPriceChat, "field 'tvPriceChat'", TextView.class);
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
    MatchNativeFragment target = this.target;
    // target is cleared before anything else, so this guard catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.tvPriceChat = null;

    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewMatchLog.setOnClickListener(null);
    viewMatchLog = null;
  }
}
