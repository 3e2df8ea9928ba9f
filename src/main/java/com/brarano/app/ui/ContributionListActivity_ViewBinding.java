/*
 * Connects ContributionListActivity's fields to views in the given root by id, and routes taps on
 * the back and right buttons to the activity's handler methods. unbind reverses this by clearing
 * the fields and both listeners. Butter Knife's findRequiredView family throws when an id is
 * missing, so a layout without any of these ids fails at bind time instead of leaving a null
 * field.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class ContributionListActivity_ViewBinding implements Unbinder {
  private ContributionListActivity target;

  /**
   * These two views are kept so that unbind can remove their click listeners after the target's
   * fields are cleared.
   */
  private View btnBackView;
  private View btnRightView;

  public ContributionListActivity_ViewBinding(final ContributionListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBtnBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // A DebouncingOnClickListener ignores taps that arrive right after a previous tap, so a fast
    // double tap calls onBtnBackClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onBtnRightClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnRightClicked();
      }
    });
    target.titleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'titleLine'");
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbTotal = Utils.findRequiredViewAsType(source, R.id.rb_total, "field 'rbTotal'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.listContent = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'listContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContributionListActivity target = this.target;
    // unbind may run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.titleText = null;
    target.btnRight = null;
    target.titleLine = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbTotal = null;
    target.radioGroup = null;
    target.line = null;
    target.listContent = null;

    // Removing the listeners drops their references to the activity, so the views no longer point
    // back to it.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
