/*
 * Binds ChatActivity's view fields to views found in a source view and routes clicks on eleven of
 * them to the activity's single onViewClicked(View). The constructor looks up each required id,
 * checks its type and stores it in the activity. For clickable views it also keeps the view in a
 * field and attaches a debouncing listener that captures the activity. unbind() reverses all of
 * this, clearing the activity's fields and detaching every listener, and it may run only once per
 * binding.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarano.app.R;
import com.brarano.app.ui.widget.KeyboardLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private ChatActivity target;

  /**
   * Each clickable view is kept on this object only so unbind can remove its listener; views
   * without listeners are not stored here.
   */
  private View btnBackView;

  private View sendmsgView;

  private View btnTranslateView;

  private View btnExpView;

  private View btnCallView;

  private View btnTakePhotoView;

  private View btnVideoView;

  private View btnVipView;

  private View giftLayoutView;

  private View btnRightView;

  private View cardContentView;

  /**
   * Every lookup is required, so a missing id or a view of another class throws during
   * construction. The quoted text names the field and method for that error message.
   */
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and used for the field, the stored reference and the listener, so all
    // three refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click's
    // handling is still pending, so rapid taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same method with the clicked view, so onViewClicked must
        // tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendmsg, "field 'sendmsg' and method 'onViewClicked'");
    target.sendmsg = Utils.castView(view, R.id.sendmsg, "field 'sendmsg'", TextView.class);
    sendmsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inputmsg = Utils.findRequiredViewAsType(source, R.id.inputmsg, "field 'inputmsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnTranslate, "field 'btnTranslate' and method 'onViewClicked'");
    target.btnTranslate = Utils.castView(view, R.id.btnTranslate, "field 'btnTranslate'", TextView.class);
    btnTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // recordView is bound as a plain View, so no type cast is checked for it.
    target.recordView = Utils.findRequiredView(source, R.id.recode_view, "field 'recordView'");
    view = Utils.findRequiredView(source, R.id.btn_exp, "field 'btnExp' and method 'onViewClicked'");
    target.btnExp = Utils.castView(view, R.id.btn_exp, "field 'btnExp'", ImageView.class);
    btnExpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dialogImg = Utils.findRequiredViewAsType(source, R.id.dialog_img, "field 'dialogImg'", ImageView.class);
    target.dialogImgCancel = Utils.findRequiredViewAsType(source, R.id.dialog_img_cancel, "field 'dialogImgCancel'", ImageView.class);
    target.dialogCloseImg = Utils.findRequiredViewAsType(source, R.id.dialog_close_img, "field 'dialogCloseImg'", ImageView.class);
    target.dialogRecText = Utils.findRequiredViewAsType(source, R.id.dialog_rec_text, "field 'dialogRecText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onViewClicked'");
    target.btnCall = Utils.castView(view, R.id.btn_call, "field 'btnCall'", ImageView.class);
    btnCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_takePhoto, "field 'btnTakePhoto' and method 'onViewClicked'");
    target.btnTakePhoto = Utils.castView(view, R.id.btn_takePhoto, "field 'btnTakePhoto'", ImageView.class);
    btnTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onViewClicked'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", ImageView.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip, "field 'btnVip' and method 'onViewClicked'");
    target.btnVip = Utils.castView(view, R.id.btn_vip, "field 'btnVip'", ImageView.class);
    btnVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.giftContent = Utils.findRequiredViewAsType(source, R.id.gift_content, "field 'giftContent'", FrameLayout.class);
    // giftLayout is a RelativeLayout but is clickable like the buttons, while giftContent above is
    // bound without a click listener.
    view = Utils.findRequiredView(source, R.id.gift_layout, "field 'giftLayout' and method 'onViewClicked'");
    target.giftLayout = Utils.castView(view, R.id.gift_layout, "field 'giftLayout'", RelativeLayout.class);
    giftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chatmenubar = Utils.findRequiredViewAsType(source, R.id.chatmenubar, "field 'chatmenubar'", KeyboardLayout.class);
    // cardContent, a FrameLayout, is the last clickable view; the four bindings after it have no
    // listeners.
    view = Utils.findRequiredView(source, R.id.card_content, "field 'cardContent' and method 'onViewClicked'");
    target.cardContent = Utils.castView(view, R.id.card_content, "field 'cardContent'", FrameLayout.class);
    cardContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields keep their snake_case names from the activity, and the quoted names match them
    // for error messages.
    target.top_tip_bar = Utils.findRequiredViewAsType(source, R.id.top_tip_bar, "field 'top_tip_bar'", RelativeLayout.class);
    target.btn_top_bar = Utils.findRequiredViewAsType(source, R.id.btn_top_bar, "field 'btn_top_bar'", TextView.class);
    target.tv_top_bar = Utils.findRequiredViewAsType(source, R.id.tv_top_bar, "field 'tv_top_bar'", TextView.class);
    target.flVip = Utils.findRequiredViewAsType(source, R.id.flVip, "field 'flVip'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so the local copy carries the rest of the teardown.
    this.target = null;

    // All 26 bound fields are nulled, so the activity no longer holds any of the views after
    // unbinding.
    target.btnBack = null;
    target.titleText = null;
    target.recyclerView = null;
    target.sendmsg = null;
    target.inputmsg = null;
    target.btnTranslate = null;
    target.recordView = null;
    target.btnExp = null;
    target.dialogImg = null;
    target.dialogImgCancel = null;
    target.dialogCloseImg = null;
    target.dialogRecText = null;
    target.refreshLayout = null;
    target.btnCall = null;
    target.btnTakePhoto = null;
    target.btnVideo = null;
    target.btnVip = null;
    target.giftContent = null;
    target.giftLayout = null;
    target.btnRight = null;
    target.chatmenubar = null;
    target.cardContent = null;
    target.top_tip_bar = null;
    target.btn_top_bar = null;
    target.tv_top_bar = null;
    target.flVip = null;

    // Each listener captures the activity through the final constructor parameter, so removing it
    // cuts the view's path back to the activity; the stored reference is then released too.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    sendmsgView.setOnClickListener(null);
    sendmsgView = null;
    btnTranslateView.setOnClickListener(null);
    btnTranslateView = null;
    btnExpView.setOnClickListener(null);
    btnExpView = null;
    btnCallView.setOnClickListener(null);
    btnCallView = null;
    btnTakePhotoView.setOnClickListener(null);
    btnTakePhotoView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
    btnVipView.setOnClickListener(null);
    btnVipView = null;
    giftLayoutView.setOnClickListener(null);
    giftLayoutView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    cardContentView.setOnClickListener(null);
    cardContentView = null;
  }
}
