/*
 * Binds the views of a user profile layout into fields of a UserProfileActivity and wires eight
 * clickable views to its single onViewClicked(View) handler. The constructor looks up each view by
 * resource id in the given root, casts it to the field's type and stores it on the activity. Views
 * that also take clicks are kept in this object's own fields. unbind() must come after the
 * constructor and at most once: it nulls every activity field, then removes each click listener
 * and drops the kept views.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); a null value marks the bindings as
   * already cleared.
   */
  private UserProfileActivity target;

  /**
   * Each viewX field keeps a view that got a click listener, so unbind() can still detach it after
   * the activity's matching field is nulled; viewBtnVideoCall has no activity field at all.
   */
  private View viewBtnFollow;

  private View viewBtnBack;

  private View viewBtnRight;

  private View viewBtnChat;

  private View viewBtnSendGift;

  private View viewGiftLayout;

  private View viewCardContent;

  private View viewBtnVideoCall;

  /**
   * Lookups run in this order against source. Utils.findRequiredView and its typed variant throw
   * if an id is absent, and castView throws if the view has another class. So a layout missing any
   * of these ids fails construction partway, with the earlier fields already assigned.
   */
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    this.target = target;

    View view;
    target.svContent = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'svContent'", ScrollView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
    target.userHeadSmall = Utils.findRequiredViewAsType(source, R.id.user_head_small, "field 'userHeadSmall'", CircleImageView.class);
    // Each clickable view is fetched once as a plain View, cast for the field, then stored for
    // unbind(); the description string names both field and method for the library's error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    viewBtnFollow = view;
    // Every listener here forwards the clicked view to the same onViewClicked, so that method has
    // to tell the buttons apart, for example by view id. DebouncingOnClickListener ignores further
    // clicks on this or any other debounced view until the re-enable task it posts has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickname'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivCountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvCoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tvCoinNumber'", TextView.class);
    target.rbPrivateVideo = Utils.findRequiredViewAsType(source, R.id.rb_private_video, "field 'rbPrivateVideo'", RadioButton.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.gridPrivateVideo = Utils.findRequiredViewAsType(source, R.id.grid_private_video, "field 'gridPrivateVideo'", GridLayout.class);
    target.gridVideo = Utils.findRequiredViewAsType(source, R.id.grid_video, "field 'gridVideo'", GridLayout.class);
    // bottomVideo and bottomPrivateVideo are bound as plain View, so any view class with these ids
    // is accepted.
    target.bottomVideo = Utils.findRequiredView(source, R.id.bottom_video, "field 'bottomVideo'");
    target.bottomPrivateVideo = Utils.findRequiredView(source, R.id.bottom_private_video, "field 'bottomPrivateVideo'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_text_button, "field 'tvRight'", TextView.class);
    target.tvFollows = Utils.findRequiredViewAsType(source, R.id.tv_follows, "field 'tvFollows'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", TextView.class);
    viewBtnChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'btnSendGift' and method 'onViewClicked'");
    target.btnSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'btnSendGift'", LinearLayout.class);
    viewBtnSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.giftContent = Utils.findRequiredViewAsType(source, R.id.gift_content, "field 'giftContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.gift_layout, "field 'giftLayout' and method 'onViewClicked'");
    target.giftLayout = Utils.castView(view, R.id.gift_layout, "field 'giftLayout'", RelativeLayout.class);
    viewGiftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_content, "field 'cardContent' and method 'onViewClicked'");
    target.cardContent = Utils.castView(view, R.id.card_content, "field 'cardContent'", FrameLayout.class);
    viewCardContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The video call button is bound only for its click: no activity field receives it, and its
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_video_call, "method 'onViewClicked'");
    viewBtnVideoCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared first, so a second call finds null and throws
    // IllegalStateException instead of touching fields that are already null.
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer references the layout's views.
    target.svContent = null;
    target.userHead = null;
    target.userHeadSmall = null;
    target.btnFollow = null;
    target.tvNickname = null;
    target.tvAge = null;
    target.ivCountry = null;
    target.tvDesc = null;
    target.tvCoinNumber = null;
    target.rbPrivateVideo = null;
    target.rbVideo = null;
    target.radioGroup = null;
    target.gridPrivateVideo = null;
    target.gridVideo = null;
    target.bottomVideo = null;
    target.bottomPrivateVideo = null;
    target.rlTitle = null;
    target.btnBack = null;
    target.btnRight = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvFollows = null;
    target.btnChat = null;
    target.btnSendGift = null;
    target.emptyView = null;
    target.giftContent = null;
    target.giftLayout = null;
    target.cardContent = null;

    // Listeners are removed because each anonymous listener holds the activity as its captured
    // target. Every viewX field is non-null here, since the constructor either set all eight or
    // threw.
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnChat.setOnClickListener(null);
    viewBtnChat = null;
    viewBtnSendGift.setOnClickListener(null);
    viewBtnSendGift = null;
    viewGiftLayout.setOnClickListener(null);
    viewGiftLayout = null;
    viewCardContent.setOnClickListener(null);
    viewCardContent = null;
    viewBtnVideoCall.setOnClickListener(null);
    viewBtnVideoCall = null;
  }
}
