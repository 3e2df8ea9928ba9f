/*
 * The constructor looks each id up under the source view, casts it and stores it straight into the
 * fragment's fields; unbind undoes this once, clearing the fields and both click listeners.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.wheelview.WheelView;

/**
 * Binds the birthday step's views, the date wheels included (BirthdayFragment adds them before
 * binding), and wires btn_back and btn_continue to onClick; a missing id throws.
 */
public class BirthdayFragment_ViewBinding implements Unbinder {
  private BirthdayFragment target;

  private View viewBtnBack;
  private View viewBtnContinue;

  public BirthdayFragment_ViewBinding(final BirthdayFragment target, View source) {
    this.target = target;

    View view;
    // One listener serves both buttons, so onClick must tell them apart by the view's id;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable has run.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // The text only feeds the exception message when btn_back is absent; castView also throws when
    // the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // Kept so unbind can detach the listener after the fragment's field has been nulled.
    viewBtnBack = view;
    view.setOnClickListener(onClick);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    view.setOnClickListener(onClick);
    target.rlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
    target.lodingView = Utils.findRequiredViewAsType(source, R.id.loding_view, "field 'lodingView'", RelativeLayout.class);
    target.tvBirthdayName = Utils.findRequiredViewAsType(source, R.id.tv_birthday_name, "field 'tvBirthdayName'", TextView.class);
  }

  @Override
  public void unbind() {
    BirthdayFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on views that are about to be destroyed.
    target.btnBack = null;
    target.btnContinue = null;
    target.rlBirthday = null;
    target.day = null;
    target.month = null;
    target.year = null;
    target.etBirthday = null;
    target.tvErrorInfo = null;
    target.lodingView = null;
    target.tvBirthdayName = null;

    // Removing the listener keeps a late click from calling onClick on an unbound fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
