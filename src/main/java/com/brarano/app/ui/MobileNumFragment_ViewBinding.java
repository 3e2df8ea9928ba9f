/*
 * Connects the views of the phone number step to MobileNumFragment's fields and taps to its
 * onClick. The constructor finds each view in source and assigns it to the matching field on
 * target. The three tappable views share one listener that forwards to target.onClick. unbind()
 * must be called at most once: it clears every field and detaches the listeners.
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

/**
 * Binds the phone number step's views and wires btn_continue, cc_code and btn_back to onClick; a
 * missing id throws.
 */
public class MobileNumFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MobileNumFragment target;

  /**
   * Kept apart from the typed fields so unbind can still detach the listeners after the target's
   * fields are nulled.
   */
  private View viewCcCode;
  private View viewBtnContinue;
  private View viewBtnBack;

  public MobileNumFragment_ViewBinding(final MobileNumFragment target, View source) {
    this.target = target;

    View view;
    // One debouncing listener serves all three tappable views, so a quick second tap is dropped.
    // target.onClick has to tell the views apart by the View it receives.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Views that also take a tap are looked up as plain Views first. The same View is then cast
    // for the field and also gets the listener; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.cc_code, "field 'ccCode' and method 'onClick'");
    target.ccCode = Utils.castView(view, R.id.cc_code, "field 'ccCode'", TextView.class);
    viewCcCode = view;
    view.setOnClickListener(onClick);
    // Views that take no tap are found and cast in one call.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    viewBtnContinue = view;
    view.setOnClickListener(onClick);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
    target.lodingView = Utils.findRequiredViewAsType(source, R.id.loding_view, "field 'lodingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(onClick);
    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_errorInfo, "field 'tvErrorInfo'", TextView.class);
    target.tvTitlePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvTitle_phoneNumber, "field 'tvTitlePhoneNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    MobileNumFragment target = this.target;
    // A second unbind throws here rather than detaching listeners from views it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccCode = null;
    target.etPhoneNumber = null;
    target.btnContinue = null;
    target.loginText = null;
    target.lodingView = null;
    target.btnBack = null;
    target.tvErrorInfo = null;
    target.tvTitlePhoneNumber = null;

    // Clearing the listeners drops the listener's hold on target, so the fragment is not reachable
    // from views that outlive it.
    viewCcCode.setOnClickListener(null);
    viewCcCode = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
