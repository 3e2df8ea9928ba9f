package com.brarano.app.ui.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.common.AppLog;
import com.brarano.app.core.MeowApp;
import com.brarano.app.thread.UiHandler;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.MatchQueue;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.MatchPlayer;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.dialog.DialogHelper;
import com.brarano.app.ui.dialog.DialogListener;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.app.ui.widget.HorizontalProgressBar;
import com.brarano.app.ui.widget.RoundOutlineProvider;
import com.brarano.app.util.FragmentUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.skyfishjy.library.RippleBackground;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Match screen with two player cards, each with a muted preview video, a like heart and a report
 * button, over a countdown bar. The heart view's tag holds the uid of the player the card shows,
 * and is null while the card is hidden.
 */
public class MainFragment extends BaseFragment {

  @BindView(R.id.iv_left_head) ImageView iv_left_head;
  @BindView(R.id.tv_nickname_left) TextView tv_nickname_left;
  @BindView(R.id.iv_country_left) ImageView iv_country_left;
  @BindView(R.id.leftRipple) RippleBackground leftRipple;
  @BindView(R.id.tv_age_left) TextView tv_age_left;
  @BindView(R.id.vv_left) VideoView vv_left;
  MediaController leftController;
  @BindView(R.id.iv_heart_left) ImageView iv_heart_left;
  @BindView(R.id.rl_info_left) RelativeLayout rl_info_left;

  @BindView(R.id.iv_right_head) ImageView iv_right_head;
  @BindView(R.id.tv_nickname_right) TextView tv_nickname_right;
  @BindView(R.id.iv_country_right) ImageView iv_country_right;
  @BindView(R.id.rightRipple) RippleBackground rightRipple;
  @BindView(R.id.tv_age_right) TextView tv_age_right;
  @BindView(R.id.iv_heart_right) ImageView iv_heart_right;
  @BindView(R.id.rl_info_right) RelativeLayout rl_info_right;
  @BindView(R.id.vv_right) VideoView vv_right;
  MediaController rightController;

  @BindView(R.id.v_time) HorizontalProgressBar v_time;
  @BindView(R.id.frame_layout) FrameLayout frame_layout;
  @BindView(R.id.red_dot) View red_dot;

  @BindView(R.id.rl_left_camera_loading) RelativeLayout rl_left_camera_loading;
  @BindView(R.id.rl_right_camera_loading) RelativeLayout rl_right_camera_loading;

  @BindView(R.id.fl_video_left) RelativeLayout fl_video_left;
  @BindView(R.id.fl_video_right) RelativeLayout fl_video_right;

  private MatchNativeFragment matchFragment;

  /**
   * 显示左侧用户.
   */
  private void showLeftUser(MatchPlayer user) {
    rl_info_left.setVisibility(View.VISIBLE);
    // A playing preview gets no new rendering-start event, so its cover stays hidden.
    if (!vv_left.isPlaying()) {
      rl_left_camera_loading.setVisibility(View.VISIBLE);
    }

    iv_left_head.setImageResource(R.drawable.main_video_anim);
    AnimationDrawable animationDrawable = (AnimationDrawable) iv_left_head.getDrawable();
    animationDrawable.start();

    tv_nickname_left.setText(user.nickName);
    ImageLoader.getInstance().loadWithPlaceholder(iv_country_left, null, user.getCountryFlagRes());

    // The tag lets a later PlayerEvent find which card shows that player.
    iv_heart_left.setTag(user.uid);

    leftRipple.startRippleAnimation();
    tv_age_left.setText("" + user.getAge());
    // Only "0" and "1" set the badge. Any other value keeps whatever icon and background the
    // reused view last had.
    if ("0".equals(user.gender)) {
      Drawable drawable = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_female);
      // setCompoundDrawables draws with the drawable's own bounds, so without this 40x40 box the
      // icon would not show.
      drawable.setBounds(0, 0, 40, 40);
      tv_age_left.setCompoundDrawables(drawable, null, null, null);
      tv_age_left.setBackgroundResource(R.drawable.bg_gender_woman);
    }
    else if ("1".equals(user.gender)) {
      Drawable drawable = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_male);
      drawable.setBounds(0, 0, 40, 40);
      tv_age_left.setCompoundDrawables(drawable, null, null, null);
      tv_age_left.setBackgroundResource(R.drawable.bg_gender_man);
    }

    boolean herLike, meLike;
    herLike = user.isHerLike();
    meLike = user.isMeLike();
    // Both flags give heart_all, one flag gives that side's heart, neither gives heart_no.
    // onVideoListMgrMatchEvent uses the same mapping.
    if (herLike && meLike) {
      iv_heart_left.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_all));
    }
    else if (herLike) {
      iv_heart_left.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_her));
    }
    else if (meLike) {
      iv_heart_left.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_me));
    }
    else {
      iv_heart_left.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_no));
    }
  }

  /**
   * 显示右侧用户.
   */
  private void showRightUser(MatchPlayer user) {
    rl_info_right.setVisibility(View.VISIBLE);
    if (!vv_right.isPlaying()) {
      rl_right_camera_loading.setVisibility(View.VISIBLE);
    }

    iv_right_head.setImageResource(R.drawable.main_video_anim);
    AnimationDrawable animationDrawable = (AnimationDrawable) iv_right_head.getDrawable();
    animationDrawable.start();

    tv_nickname_right.setText(user.nickName);
    ImageLoader.getInstance().loadWithPlaceholder(iv_country_right, null, user.getCountryFlagRes());

    // The tag lets a later PlayerEvent find which card shows that player.
    iv_heart_right.setTag(user.uid);

    rightRipple.startRippleAnimation();
    tv_age_right.setText("" + user.getAge());
    if ("0".equals(user.gender)) {
      Drawable drawable = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_female);
      drawable.setBounds(0, 0, 40, 40);
      tv_age_right.setCompoundDrawables(drawable, null, null, null);
      tv_age_right.setBackgroundResource(R.drawable.bg_gender_woman);
    }
    else if ("1".equals(user.gender)) {
      Drawable drawable = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_male);
      drawable.setBounds(0, 0, 40, 40);
      tv_age_right.setCompoundDrawables(drawable, null, null, null);
      tv_age_right.setBackgroundResource(R.drawable.bg_gender_man);
    }

    boolean herLike, meLike;
    herLike = user.isHerLike();
    meLike = user.isMeLike();
    if (herLike && meLike) {
      iv_heart_right.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_all));
    }
    else if (herLike) {
      iv_heart_right.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_her));
    }
    else if (meLike) {
      iv_heart_right.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_me));
    }
    else {
      iv_heart_right.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_no));
    }
  }

  /**
   * 放大缩小图片并设置图片.
   */
  private void pulseAndSetImage(final ImageView target, final int resId) {
    // Scale keyframes 1.0, 0.8, 1.3, 1.0 over 500 ms: the view shrinks, overshoots, then ends at
    // its normal size.
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX",
        new float[] { 1.0f, 0.8f, 1.3f, 1.0f });
    animatorX.setDuration(500);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY",
        new float[] { 1.0f, 0.8f, 1.3f, 1.0f });
    animatorY.setDuration(500);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(animatorX, animatorY);
    set.setDuration(500);
    set.addListener(new Animator.AnimatorListener() {
      public void onAnimationStart(Animator animation) {}

      public void onAnimationRepeat(Animator animation) {}

      // The new heart shows only once the pulse is over.
      public void onAnimationEnd(Animator animation) {
        target.setImageResource(resId);
      }

      public void onAnimationCancel(Animator animation) {}
    });
    set.start();
  }

  /**
   * 加载视频
   */
  private void loadVideos() {
    MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
    if (players == null || players.length == 0) {
      return;
    }

    // setVideoURI starts preparing the video. Playback starts in the OnPreparedListener set in
    // onCreateView, or in startVideos when the screen was paused or hidden meanwhile.
    if (players[0] != null && !StringUtils.isEmpty(players[0].videoUrl)) {
      Uri uri = Uri.parse(players[0].videoUrl);
      vv_left.setVideoURI(uri);
      vv_left.setVisibility(View.VISIBLE);
    }
    else {
      vv_left.setVisibility(View.INVISIBLE);
    }

    if (players[1] != null && !StringUtils.isEmpty(players[1].videoUrl)) {
      Uri uri = Uri.parse(players[1].videoUrl);
      vv_right.setVideoURI(uri);
      vv_right.setVisibility(View.VISIBLE);
    }
    else {
      vv_right.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 停止播放视频
   */
  private void pauseVideos() {
    // Only a playing view is stopped. A video still preparing is left as is.
    if (vv_left.isPlaying()) {
      vv_left.pause();
      vv_left.stopPlayback();
    }
    if (vv_right.isPlaying()) {
      vv_right.pause();
      vv_right.stopPlayback();
    }
  }

  /**
   * 更新卡片
   */
  private void refreshCards() {
    // Both cards are hidden first, so an empty slot keeps its card hidden and its heart tag null.
    hideLeftCard();
    hideRightCard();

    MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
    if (players == null || players.length == 0) {
      return;
    }

    if (players[0] != null) {
      showLeftUser(players[0]);
    }
    if (players.length > 1 && players[1] != null) {
      showRightUser(players[1]);
    }
  }

  /**
   * 隐藏左侧信息
   */
  private void hideLeftCard() {
    rl_info_left.setVisibility(View.INVISIBLE);

    iv_heart_left.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_no));

    iv_heart_left.setTag(null);
  }

  /**
   * 隐藏右侧信息
   */
  private void hideRightCard() {
    rl_info_right.setVisibility(View.INVISIBLE);

    iv_heart_right.setImageDrawable(ResourceUtils.getDrawable(R.drawable.heart_no));

    iv_heart_right.setTag(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    startVideos();
  }

  @Override
  protected void onShow() {
    super.onShow();
    startVideos();
  }

  @Override
  public void onPause() {
    super.onPause();
    releaseVideos();
  }

  @Override
  protected void onHide() {
    super.onHide();
    releaseVideos();
  }

  /**
   * Paired with startVideos in onResume and onShow: the countdown stops while the screen is paused
   * or hidden.
   */
  private void releaseVideos() {
    pauseVideos();

    MatchQueue.getInstance().stopTicking();
  }

  private void startVideos() {
    // The views are bound only in onCreateView, so this returns if it runs before that.
    if (vv_left == null || vv_right == null) {
      return;
    }

    // Ticking starts before the player check, so the countdown runs even when the queue is empty.
    MatchQueue.getInstance().startTicking();

    MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
    if (players == null || players.length == 0) {
      return;
    }

    if (players[0] != null && !TextUtils.isEmpty(players[0].videoUrl)) {
      vv_left.start();
    }
    if (players[1] != null && !TextUtils.isEmpty(players[1].videoUrl)) {
      vv_right.start();
    }

    refreshCards();
  }


  /** 略过 */
  @OnClick(R.id.tv_skip) public void onSkipClick() {
    // The cards are cleared at once. New players arrive later through DefaultCountdownEvent.
    pauseVideos();
    hideLeftCard();
    hideRightCard();

    MatchQueue.getInstance().startMatching();
  }

  /** 点击自己 */
  @OnClick(R.id.iv_me) public void onMeClick() {
    Navigator.showMyProfile();
  }

  /** 点击视频 */
  @OnClick({ R.id.fl_video_left, R.id.fl_video_right }) public void onVideoClick(View view) {
  }

  /** 点击消息 */
  @OnClick(R.id.iv_msg) public void onMsgClick() {
    Navigator.openPage("message_list");
  }

  /**
   * 点击爱心
   */
  @OnClick({ R.id.iv_heart_left, R.id.iv_heart_right }) public void onHeartClick(View view) {
    MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
    if (players == null || players.length == 0) {
      return;
    }
    switch (view.getId()) {
      case R.id.iv_heart_left:
        if (players[0] != null) {
          MatchQueue.getInstance().selectPlayer(players[0].uid);
        }
        break;
      case R.id.iv_heart_right:
        if (players.length > 1 && players[1] != null) {
          MatchQueue.getInstance().selectPlayer(players[1].uid);
        }
        break;
    }

    // The cards are redrawn from the queue's state after the selection, not from the clicked view.
    refreshCards();
  }

  // 展示block弹窗
  private void showBlockDialog(final String userId) {
    final DialogListener listener = new DialogListener() {
      @Override public void onButtonClick(int which, int dialogId) {
        // 0 is the confirming button.
        if (which == 0) {
          BlockManager.getInstance().block(userId);
        }
      }

      @Override public void onItemClick(int resultCode, int resultType, int data) {

      }
    };

    DialogHelper.showConfirmDialog(getActivity(), listener, getString(R.string.block_dialog_content),
        getString(R.string.block), getString(R.string.not_now), 0);
  }

  // 展示Report弹窗
  private void showReportDialog(final MatchPlayer player) {
    DialogListener listener = new DialogListener() {
      public void onItemClick(int resultCode, int index, int dialogId) {
        // Item 0 is report and item 1 is block, in the order of items. Reordering that array
        // swaps the actions.
        if (resultCode == 0) {
          if (index == 0) {
            Navigator.openReport(player.uid, GameManager.REPORT_TYPE_MATCH, null, null);
          }
          else if (index == 1) {
            showBlockDialog(player.uid);
          }
        }
      }

      @Override public void onButtonClick(int resultCode, int resultType) {

      }
    };
    int[] items = new int[] { R.string.report, R.string.block };
    DialogHelper.showListDialog(getActivity(), listener, items, 0);
  }

  /** 点击举报 */
  @OnClick({ R.id.iv_left_report, R.id.iv_right_report }) public void onReportClick(View view) {
    MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
    if (players == null || players.length == 0) {
      return;
    }

    // Any view other than iv_right_report reports the left player.
    MatchPlayer reportUser = players[0];
    if (view.getId() == R.id.iv_right_report) {
      reportUser = players[1];
    }

    if (reportUser == null) {
      return;
    }
    showReportDialog(reportUser);
  }

  @Override protected boolean isAutoRefresh() {
    return true;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_main, container, false);
    ButterKnife.bind(this, layout);

    // The controllers are kept invisible, so the previews play without playback controls.
    leftController = new MediaController(getActivity());
    leftController.setMediaPlayer(vv_left);
    leftController.setVisibility(View.INVISIBLE);

    vv_left.setMediaController(leftController);
    vv_left.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
        // With no player in this slot, the video is neither started nor reported through
        // requestMatchVideo.
        if (players == null || players.length == 0 || players[0] == null) {
          return;
        }

        // Previews always play muted.
        mp.setVolume(0.0f, 0.0f);
        MatchQueue.getInstance().requestMatchVideo(players[0].vid);

        // On a paused or hidden screen, startVideos starts it when the screen shows again.
        if (isResumed() && !isHidden()) {
          vv_left.start();
        }
      }
    });
    vv_left.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The loading cover stays until the first frame is drawn, then it is hidden and the
        // background cleared. Returning true marks the event handled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          vv_left.setBackgroundColor(Color.TRANSPARENT);

          rl_left_camera_loading.setVisibility(View.GONE);
        }
        return true;
      }
    });

    rightController = new MediaController(getActivity());
    rightController.setMediaPlayer(vv_right);
    rightController.setVisibility(View.INVISIBLE);

    vv_right.setMediaController(rightController);
    vv_right.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        MatchPlayer[] players = MatchQueue.getInstance().getPlayers();
        // With no player in this slot, the video is neither started nor reported through
        // requestMatchVideo.
        if (players == null || players.length < 2 || players[1] == null) {
          return;
        }

        mp.setVolume(0.0f, 0.0f);
        MatchQueue.getInstance().requestMatchVideo(players[1].vid);

        if (isResumed() && !isHidden()) {
          vv_right.start();
        }
      }
    });
    vv_right.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
          vv_right.setBackgroundColor(Color.TRANSPARENT);

          rl_right_camera_loading.setVisibility(View.GONE);
        }
        return true;
      }
    });

    // 添加匹配页面
    if (matchFragment == null) {
      matchFragment = new MatchNativeFragment();
    }
    FragmentUtils.addFragment(getActivity().getSupportFragmentManager(), R.id.frame_layout, matchFragment);

    // The bar's max is the full countdown and CountdownEvent.remaining is its progress. With 10 as
    // max and 5 remaining, it is half full.
    v_time.setMax(MatchQueue.getInstance().getDefaultCountdown());

    // The receiver is unregistered in onDestroy.
    registerUpdateReceiver();

    return layout;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // View outlines and clipToOutline need API 21. On older devices the corners stay square.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      frame_layout.setOutlineProvider(new RoundOutlineProvider());
      frame_layout.setClipToOutline(true);
      fl_video_left.setOutlineProvider(new RoundOutlineProvider());
      fl_video_left.setClipToOutline(true);
      fl_video_right.setOutlineProvider(new RoundOutlineProvider());
      fl_video_right.setClipToOutline(true);
      rl_left_camera_loading.setOutlineProvider(new RoundOutlineProvider());
      rl_left_camera_loading.setClipToOutline(true);
      rl_right_camera_loading.setOutlineProvider(new RoundOutlineProvider());
      rl_right_camera_loading.setClipToOutline(true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onUserProfileMgrEvent(
      final UserInfoManager.UserInfoEvent event) {
    if (event == null || event.getEventType() < 0) {
      return;
    }

    if (event.getEventType() != 81) {
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoListMgrEvent(
      final MatchQueue.DefaultCountdownEvent event) {
    // The videos are loaded before the cards are drawn. Both read the same player array.
    loadVideos();
    refreshCards();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoListMgrCountEvent(
      final MatchQueue.CountdownEvent event) {
    if (event == null) {
      return;
    }
    v_time.setProgress(event.remaining);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onVideoListMgrMatchEvent(
      final MatchQueue.PlayerEvent event) {
    if (event == null || event.player == null) {
      return;
    }

    final String uid = event.player.uid;
    if (StringUtils.isEmpty(uid)) {
      return;
    }

    // A hidden card has a null tag and never equals uid, so events for hidden cards change no
    // heart.
    final String leftUserId = (String) iv_heart_left.getTag();
    final String rightUserId = (String) iv_heart_right.getTag();

    final int heart;
    if (event.player.isHerLike() && event.player.isMeLike()) {
      heart = R.drawable.heart_all;
    }
    else if (event.player.isHerLike()) {
      heart = R.drawable.heart_her;
    }
    else if (event.player.isMeLike()) {
      heart = R.drawable.heart_me;
    }
    else {
      heart = R.drawable.heart_no;
    }

    if (uid.equals(leftUserId)) {
      pulseAndSetImage(iv_heart_left, heart);
    }
    else if (uid.equals(rightUserId)) {
      pulseAndSetImage(iv_heart_right, heart);
    }

    final MatchPlayer readyPlayer = MatchQueue.getInstance().getReadyPlayer();
    // The call screen opens only when the queue reports a ready player.
    if (readyPlayer != null) {
      // 延时后打开通话界面
      new UiHandler().postDelayed(new Runnable() {
        @Override public void run() {
          // A fragment detached within the delay can start no activity.
          if (!isAdded()) {
            return;
          }
          Intent i = new Intent(MainFragment.this.getActivity(), CallChatActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("type", "scan");
          bundle.putString("uid", readyPlayer.uid);
          bundle.putString("vid", readyPlayer.vid);
          bundle.putString("videoOwnerId", readyPlayer.videoOwnerId);
          bundle.putString("callFromType", "10");
          i.putExtras(bundle);
          // 10003 is matched in onActivityResult to resume matching.
          startActivityForResult(i, 10003);
        }
      }, 600);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Matching resumes for any result code, including a cancelled call.
    if (requestCode == 10003) {// 从匹配界面过来的后，继续匹配
      MatchQueue.getInstance().startMatching();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onForbiddenUserChangeEvent(
      final ForbiddenUserManager.ForbiddenUserEvent event) {
    AppLog.logMessage("ForbiddenUserMgrEvent received.");
    if (event == null) {
      return;
    }

    // A change in forbidden users drops the cards shown and starts matching again, as a skip
    // would.
    onSkipClick();
  }

  private void updateRedDot() {
    int num = MessageManager.getInstance().getUnreadCount();
    // The dot is hidden for zero or any negative count.
    red_dot.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
  }

  public void registerUpdateReceiver() {
    // A view created again keeps the receiver registered the first time.
    if (updateReceiver != null) {
      return;
    }
    IntentFilter intentFilter = new IntentFilter("com.brarano.receiver.action.update_num");
    updateReceiver = new UpdateNumReceiver();
    getActivity().registerReceiver(updateReceiver, intentFilter);
  }

  private UpdateNumReceiver updateReceiver = null;

  @Override public void onDestroy() {
    if (updateReceiver != null) {
      getActivity().unregisterReceiver(updateReceiver);
    }
    super.onDestroy();
  }

  class UpdateNumReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }

      // The filter already limits this action. The check also covers a null action.
      if (action.equals("com.brarano.receiver.action.update_num")) {
        updateRedDot();
      }
    }
  }
}
