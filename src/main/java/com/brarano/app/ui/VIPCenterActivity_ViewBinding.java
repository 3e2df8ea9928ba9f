/*
 * Binds the views of the VIP center layout into VIPCenterActivity fields and connects five
 * clickable views to the activity's named no-argument handlers. The constructor finds each view by
 * id in the source root, checking its class, and keeps the clickable ones in its own fields.
 * unbind() must follow it at most once, nulling the activity's fields and removing those
 * listeners.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;

public class VIPCenterActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind() sets it to null to mark the bindings as cleared.
   */
  private VIPCenterActivity target;

  /**
   * Clickable views are kept so unbind() can detach their listeners; viewTvGoPair has no matching
   * activity field.
   */
  private View viewBtnBack;

  private View viewButtonPay;

  private View viewLayoutPayDialog;

  private View viewBtnBuy;

  private View viewTvGoPair;

  /**
   * An id missing from source, or a view of the wrong class, makes the Utils lookup throw, which
   * stops construction with the earlier fields already assigned.
   */
  public VIPCenterActivity_ViewBinding(final VIPCenterActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // Each listener calls a different no-argument method on the captured target and ignores the
    // clicked view. DebouncingOnClickListener swallows further clicks until the re-enable task it
    // posts has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rightTextButton = Utils.findRequiredViewAsType(source, R.id.right_text_button, "field 'rightTextButton'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    target.titleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'titleLine'");
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", CCCircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.vipList = Utils.findRequiredViewAsType(source, R.id.vip_list, "field 'vipList'", LinearLayout.class);
    target.vip_layout_bg = Utils.findRequiredViewAsType(source, R.id.vip_layout_bg, "field 'vip_layout_bg'", RelativeLayout.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'buttonPayOnClick'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    viewButtonPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonPayOnClick();
      }
    });
    // layoutPayDialog is both a field and a click target: a tap on it runs layoutPayDialogOnClick,
    // which hides the dialog.
    view = Utils.findRequiredView(source, R.id.layoutPayDialog, "field 'layoutPayDialog' and method 'layoutPayDialogOnClick'");
    target.layoutPayDialog = Utils.castView(view, R.id.layoutPayDialog, "field 'layoutPayDialog'", RelativeLayout.class);
    viewLayoutPayDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutPayDialogOnClick();
      }
    });
    target.tv_vip_desc = Utils.findRequiredViewAsType(source, R.id.tv_vip_desc, "field 'tv_vip_desc'", TextView.class);
    target.bvBanner = Utils.findRequiredViewAsType(source, R.id.vipBanner, "field 'bvBanner'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onBuyClicked'");
    target.btn_buy = Utils.castView(view, R.id.btn_buy, "field 'btn_buy'", TextView.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClicked();
      }
    });
    target.tvCancelVipDesc = Utils.findRequiredViewAsType(source, R.id.tv_cancel_vip_desc, "field 'tvCancelVipDesc'", TextView.class);
    // tvGoPair is bound only for its click and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tvGoPair, "method 'goPairOnClick'");
    viewTvGoPair = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPairOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a repeat call throws IllegalStateException.
    VIPCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnBack = null;
    target.titleText = null;
    target.rightTextButton = null;
    target.btnRight = null;
    target.titleLine = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.vipList = null;
    target.vip_layout_bg = null;
    target.tvValue = null;
    target.recyclerView1 = null;
    target.buttonPay = null;
    target.layoutPayDialog = null;
    target.tv_vip_desc = null;
    target.bvBanner = null;
    target.btn_buy = null;
    target.tvCancelVipDesc = null;

    // Removing the listeners drops their captured reference to the activity. All five kept views
    // are non-null here, because the constructor either set them all or threw.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewButtonPay.setOnClickListener(null);
    viewButtonPay = null;
    viewLayoutPayDialog.setOnClickListener(null);
    viewLayoutPayDialog = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewTvGoPair.setOnClickListener(null);
    viewTvGoPair = null;
  }
}
