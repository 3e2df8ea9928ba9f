/*
 * Looks up the list, the refresh layout, the empty-state layout and the OK button under the source
 * view and stores them in the fragment; a missing id or a wrong view type throws. unbind clears
 * them once and detaches the button's listener.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarano.app.R;
import com.brarano.app.ui.widget.recyclerview.CCRecyclerView;

/**
 * Connects CallHistoryFragment's fields and its OK button to the views of call_history_fragment.
 */
public class CallHistoryFragment_ViewBinding implements Unbinder {
  private CallHistoryFragment target;

  private View btnOKView;

  public CallHistoryFragment_ViewBinding(final CallHistoryFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CCRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    // The text names the field and the method, so the exception message points at btnOK when
    // btn_ok is absent.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOK' and method 'btnOKOnClick'");
    target.btnOK = Utils.castView(view, R.id.btn_ok, "field 'btnOK'", Button.class);
    btnOKView = view;
    // Clicks are debounced: further ones are ignored until the listener's posted re-enable runs,
    // and btnOKOnClick gets no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnOKOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    CallHistoryFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.rlEmpty = null;
    target.btnOK = null;

    // Detached through btnOKView because target.btnOK is already null here.
    btnOKView.setOnClickListener(null);
    btnOKView = null;
  }
}
