/*
 * Wires VideoCardPayActivity's views: each required view is looked up by id and stored in the
 * matching activity field, and the four clickable views get debouncing listeners that call the
 * activity's click methods. Those four views are also kept here so unbind can detach their
 * listeners. unbind clears every field and listener and may run only once; a second call throws.
 */
package com.brarano.app.ui.videogame;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class VideoCardPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  private VideoCardPayActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View layoutPayDialogView;

  private View btnRightView;

  private View btnBackView;

  private View buttonPayView;

  public VideoCardPayActivity_ViewBinding(final VideoCardPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layoutPayDialog, "field 'layoutPayDialog' and method 'layoutPayDialogOnClick'");
    target.layoutPayDialog = Utils.castView(view, R.id.layoutPayDialog, "field 'layoutPayDialog'", RelativeLayout.class);
    layoutPayDialogView = view;
    // A debouncing listener ignores further clicks until the pending reset runs on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutPayDialogOnClick();
      }
    });
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tvCardNum, "field 'tvCardNum'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_text_button, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'btnRightOnClick'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRightOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.titleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'titleLine'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.tv_pay_title = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tv_pay_title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    // The pay button has no field in the activity, only a click method, so this binding is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.buttonPay, "method 'buttonPayOnClick'");
    buttonPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonPayOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoCardPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails the null check
    // above.
    this.target = null;

    target.recyclerView1 = null;
    target.layoutPayDialog = null;
    target.tvCardNum = null;
    target.tvValue = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.btnRight = null;
    target.btnBack = null;
    target.titleLine = null;
    target.title = null;
    target.tv_pay_title = null;
    target.gridView = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // finished activity.
    layoutPayDialogView.setOnClickListener(null);
    layoutPayDialogView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    buttonPayView.setOnClickListener(null);
    buttonPayView = null;
  }
}
