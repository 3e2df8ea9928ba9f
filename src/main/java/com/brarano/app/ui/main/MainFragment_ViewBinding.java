/*
 * Wires a MainFragment to the views of its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's matching field, and hooks the clickable views to the
 * fragment's handlers through debounced listeners. unbind reverses this: it clears the fragment's
 * fields and removes every listener the constructor set, and it may run only once per binding. The
 * binding keeps its own references to the clicked views, so unbind can reach views that the
 * fragment holds no field for.
 */
package com.brarano.app.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.HorizontalProgressBar;
import com.skyfishjy.library.RippleBackground;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, and that null is how a second unbind call
   * is detected.
   */
  private MainFragment target;

  /**
   * Each view held below is one that the constructor gave a click listener, and unbind uses these
   * references to clear those listeners. The skip, me, message and both report views have no field
   * on the fragment, so these are the only references to them here.
   */
  private View viewHeartLeft;

  private View viewHeartRight;

  private View viewVideoRight;

  private View viewVideoLeft;

  private View viewSkip;

  private View viewMe;

  private View viewMsg;

  private View viewLeftReport;

  private View viewRightReport;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // A scratch reference, reused for every view that needs both a field and a listener, or a
    // listener alone.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing from the layout or the view has another type. A layout change therefore fails here
    // rather than at the view's first use.
    target.vv_left = Utils.findRequiredViewAsType(source, R.id.vv_left, "field 'vv_left'", VideoView.class);
    target.vv_right = Utils.findRequiredViewAsType(source, R.id.vv_right, "field 'vv_right'", VideoView.class);
    target.tv_nickname_left = Utils.findRequiredViewAsType(source, R.id.tv_nickname_left, "field 'tv_nickname_left'", TextView.class);
    target.tv_nickname_right = Utils.findRequiredViewAsType(source, R.id.tv_nickname_right, "field 'tv_nickname_right'", TextView.class);
    target.tv_age_left = Utils.findRequiredViewAsType(source, R.id.tv_age_left, "field 'tv_age_left'", TextView.class);
    target.tv_age_right = Utils.findRequiredViewAsType(source, R.id.tv_age_right, "field 'tv_age_right'", TextView.class);
    target.iv_country_left = Utils.findRequiredViewAsType(source, R.id.iv_country_left, "field 'iv_country_left'", ImageView.class);
    target.iv_country_right = Utils.findRequiredViewAsType(source, R.id.iv_country_right, "field 'iv_country_right'", ImageView.class);
    target.leftRipple = Utils.findRequiredViewAsType(source, R.id.leftRipple, "field 'leftRipple'", RippleBackground.class);
    target.rightRipple = Utils.findRequiredViewAsType(source, R.id.rightRipple, "field 'rightRipple'", RippleBackground.class);
    // Both heart icons call the same onHeartClick and pass in the clicked view, so the fragment
    // must tell left from right by that argument.
    view = Utils.findRequiredView(source, R.id.iv_heart_left, "field 'iv_heart_left' and method 'onHeartClick'");
    target.iv_heart_left = Utils.castView(view, R.id.iv_heart_left, "field 'iv_heart_left'", ImageView.class);
    viewHeartLeft = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable it
    // posts to the main thread turns clicks back on. A rapid double tap therefore reaches the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_heart_right, "field 'iv_heart_right' and method 'onHeartClick'");
    target.iv_heart_right = Utils.castView(view, R.id.iv_heart_right, "field 'iv_heart_right'", ImageView.class);
    viewHeartRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeartClick(p0);
      }
    });
    target.rl_left_camera_loading = Utils.findRequiredViewAsType(source, R.id.rl_left_camera_loading, "field 'rl_left_camera_loading'", RelativeLayout.class);
    target.rl_right_camera_loading = Utils.findRequiredViewAsType(source, R.id.rl_right_camera_loading, "field 'rl_right_camera_loading'", RelativeLayout.class);
    target.iv_left_head = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'iv_left_head'", ImageView.class);
    target.iv_right_head = Utils.findRequiredViewAsType(source, R.id.iv_right_head, "field 'iv_right_head'", ImageView.class);
    target.rl_info_left = Utils.findRequiredViewAsType(source, R.id.rl_info_left, "field 'rl_info_left'", RelativeLayout.class);
    target.rl_info_right = Utils.findRequiredViewAsType(source, R.id.rl_info_right, "field 'rl_info_right'", RelativeLayout.class);
    // The right and left video areas share onVideoClick, which receives the clicked view in the
    // same way as the hearts.
    view = Utils.findRequiredView(source, R.id.fl_video_right, "field 'fl_video_right' and method 'onVideoClick'");
    target.fl_video_right = Utils.castView(view, R.id.fl_video_right, "field 'fl_video_right'", RelativeLayout.class);
    viewVideoRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_video_left, "field 'fl_video_left' and method 'onVideoClick'");
    target.fl_video_left = Utils.castView(view, R.id.fl_video_left, "field 'fl_video_left'", RelativeLayout.class);
    viewVideoLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClick(p0);
      }
    });
    target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", FrameLayout.class);
    target.v_time = Utils.findRequiredViewAsType(source, R.id.v_time, "field 'v_time'", HorizontalProgressBar.class);
    // red_dot is kept as a plain View, so no type check is made on it.
    target.red_dot = Utils.findRequiredView(source, R.id.red_dot, "field 'red_dot'");
    // The skip, me and message handlers take no argument. The two report icons share onReportClick
    // and receive the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onSkipClick'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_me, "method 'onMeClick'");
    viewMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onMsgClick'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_report, "method 'onReportClick'");
    viewLeftReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_report, "method 'onReportClick'");
    viewRightReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call. target is nulled before any field is cleared,
   * so the guard still holds even if a later step throws.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer holds views from a layout that is being torn down.
    target.vv_left = null;
    target.vv_right = null;
    target.tv_nickname_left = null;
    target.tv_nickname_right = null;
    target.tv_age_left = null;
    target.tv_age_right = null;
    target.iv_country_left = null;
    target.iv_country_right = null;
    target.leftRipple = null;
    target.rightRipple = null;
    target.iv_heart_left = null;
    target.iv_heart_right = null;
    target.rl_left_camera_loading = null;
    target.rl_right_camera_loading = null;
    target.iv_left_head = null;
    target.iv_right_head = null;
    target.rl_info_left = null;
    target.rl_info_right = null;
    target.fl_video_right = null;
    target.fl_video_left = null;
    target.frame_layout = null;
    target.v_time = null;
    target.red_dot = null;

    // The listeners are removed as well, because each anonymous listener holds the fragment.
    // Without this, the fragment would stay reachable from these views.
    viewHeartLeft.setOnClickListener(null);
    viewHeartLeft = null;
    viewHeartRight.setOnClickListener(null);
    viewHeartRight = null;
    viewVideoRight.setOnClickListener(null);
    viewVideoRight = null;
    viewVideoLeft.setOnClickListener(null);
    viewVideoLeft = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewMe.setOnClickListener(null);
    viewMe = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewLeftReport.setOnClickListener(null);
    viewLeftReport = null;
    viewRightReport.setOnClickListener(null);
    viewRightReport = null;
  }
}
