/*
 * Runs a one-to-one video call screen: choosing or waiting on a host, ringing out and in, the live
 * call with its countdown, gifts, text chat, small games and post-call ratings. Most screen
 * changes go through updateChangeState, which switches on the chatState string and calls one
 * handler per state. EventBus subscribers turn GameManager, UserInfoManager, GiftManager and pay
 * results into those state changes or into direct view updates. Call data (room info, call host,
 * self) lives in the GameManager singleton and is read again on each use. LiveRoomManager plays
 * the streams into containers this class supplies as its LiveRoomListener, and CallChatHandler
 * drives the per-second ask-gift and text-chat countdowns until onDestroy releases it.
 */
package com.brarano.app.ui.videogame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brarano.app.R;
import com.brarano.app.common.ApiUrls;
import com.brarano.app.common.AppLog;
import com.brarano.app.core.MeowApp;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.IdGenerator;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.UploadManager;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.liveroom.LiveRoomListener;
import com.brarano.app.logic.liveroom.LiveRoomManager;
import com.brarano.app.logic.api.FollowDataWrapper;
import com.brarano.app.logic.protocol.bean.GameMessage;
import com.brarano.app.logic.protocol.bean.RoomData;
import com.brarano.app.logic.share.ShareManager;
import com.brarano.app.logic.translate.TranslatorManager;
import com.brarano.app.logic.videogame.CallManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.GameSessionManager;
import com.brarano.app.logic.videogame.GameStatsManager;
import com.brarano.app.logic.videogame.GiftManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.videogame.ReportManager;
import com.brarano.app.logic.videogame.TranslateSettingsManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.GiftItem;
import com.brarano.app.logic.videogame.model.SubscribeInfo;
import com.brarano.app.logic.videogame.model.UserComment;
import com.brarano.app.ui.CustomBuyCardFragment;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.card.CardFragment;
import com.brarano.app.ui.dialog.CommonHintDialog;
import com.brarano.app.ui.dialog.DialogActionListener;
import com.brarano.app.ui.dialog.DialogFactory;
import com.brarano.app.ui.dialog.DialogHelper;
import com.brarano.app.ui.dialog.DialogListener;
import com.brarano.app.ui.dialog.VideoGameResultDialog;
import com.brarano.app.ui.event.AskGiftEvent;
import com.brarano.app.ui.event.CardRefreshEvent;
import com.brarano.app.ui.event.GooglePayResultEvent;
import com.brarano.app.ui.event.ShowCardEvent;
import com.brarano.app.ui.gift.GiftFragment;
import com.brarano.app.ui.video.McAutoRemindTipView;
import com.brarano.app.ui.video.McCalledView;
import com.brarano.app.ui.video.McGameTipView;
import com.brarano.app.ui.video.McNewPermissonView;
import com.brarano.app.ui.video.McPermissionTipView;
import com.brarano.app.ui.video.McPermissionsView;
import com.brarano.app.ui.video.McRemindTipView;
import com.brarano.app.ui.video.UserProfileFragment;
import com.brarano.app.ui.video.purchase.VipPurchaseFragment;
import com.brarano.app.ui.video.purchase.VipPurchaseListener;
import com.brarano.app.ui.video.view.GiftNewAnimButton;
import com.brarano.app.ui.widget.ActionItem;
import com.brarano.app.ui.widget.ActionPopup;
import com.brarano.app.ui.widget.CCCircleImageView;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.DotAnimalTextView;
import com.brarano.app.ui.widget.EmojiInputFilter;
import com.brarano.app.ui.widget.GiftAnimLayout;
import com.brarano.app.ui.widget.RingView;
import com.brarano.app.ui.widget.ScrollBottomScrollView;
import com.brarano.app.ui.widget.TouziResultView;
import com.brarano.app.ui.widget.TouziViewOperate;
import com.brarano.app.util.AppSettings;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.util.FragmentUtils;
import com.brarano.app.util.NumberFormatter;
import com.brarano.app.util.RandomUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.util.TimerUtils;
import com.brarano.app.util.ToastUtil;
import com.brarano.app.util.callback.TaskCallback;
import com.brarano.app.utils.media.MediaPicker;
import com.skyfishjy.library.RippleBackground;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LiveRoomListener so LiveRoomManager can report connection changes and fetch the
 * remote, local and fake video containers; VipPurchaseListener lets the VIP panel ask to be closed
 * through onVipPurchaseClose.
 */
public class CallChatActivity extends BaseActivity implements LiveRoomListener, VipPurchaseListener {
    /**
     * Views injected by ButterKnife from the ids of activity_call_chat, the layout getLayoutId
     * returns; most are only switched between VISIBLE and GONE by the state handlers and event
     * subscribers further down.
     */
    @BindView(R.id.ui_videogame_select)
    View layoutVideoGameSelect;
    @BindView(R.id.markScrollview)
    ScrollBottomScrollView markScrollview;
    @BindView(R.id.ivUserHeadJudge)
    CCCircleImageView ivUserHeadJudge;
    @BindView(R.id.layoutTouzihe)
    RelativeLayout layoutTouzihe;
    @BindView(R.id.ivUserJudge)
    ImageView ivUserJudge;
    @BindView(R.id.commentContent)
    LinearLayout commentContent;
    @BindView(R.id.tvLevelCalling)
    TextView tvLevelCalling;
    @BindView(R.id.rbMatch)
    RippleBackground rbMatch;
    @BindView(R.id.layoutBragResult)
    LinearLayout layoutBragResult;
    @BindView(R.id.recommend_host_layout)
    LinearLayout recommend_host_layout;
    @BindView(R.id.recommend_host_list)
    LinearLayout recommend_host_list;
    @BindView(R.id.layout_Calling)
    View layoutCalling;
    @BindView(R.id.hostPraiseDissLayout)
    TagFlowLayout hostPraiseDissLayout;
    @BindView(R.id.ivUserRingView)
    RingView ivUserRingView;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.tvHostTagTitle)
    TextView tvHostTagTitle;
    @BindView(R.id.vHostTagLine)
    View vHostTagLine;
    @BindView(R.id.user_nick)
    TextView userNick;
    @BindView(R.id.recv_judge_time)
    TextView recvJudgeTime;
    @BindView(R.id.hostTagLayout)
    TagFlowLayout hostTagLayout;
    @BindView(R.id.tvCardNumChat)
    RollingTextView tvCardNumChat;
    @BindView(R.id.hostRecvTagLayout)
    TagFlowLayout hostRecvTagLayout;
    @BindView(R.id.ratingbarReceiveJudge)
    RatingBar ratingbarReceiveJudge;
    @BindView(R.id.tvTitleJudge)
    TextView tvTitleJudge;
    @BindView(R.id.tvErrorInfo)
    TextView tvErrorInfo;
    @BindView(R.id.layoutButtons)
    LinearLayout layoutButtons;
    @BindView(R.id.layoutGaming)
    RelativeLayout layoutGaming;
    @BindView(R.id.tvTitleReceiveJudge)
    TextView tvTitleReceiveJudge;
    @BindView(R.id.touziOperateView)
    TouziViewOperate touziOperateView;
    @BindView(R.id.layoutAnim)
    RelativeLayout layoutAnim;
    @BindView(R.id.ivAnim)
    ImageView ivAnim;
    @BindView(R.id.tvAnim)
    TextView tvAnim;
    @BindView(R.id.ivGameStartImg)
    ImageView ivGameStartImg;
    @BindView(R.id.tvGameStartTitle)
    TextView tvGameStartTitle;
    @BindView(R.id.rlGameStart)
    RelativeLayout rlGameStart;
    @BindView(R.id.touzihe0)
    ImageView touzihe0;
    @BindView(R.id.touziResultView0)
    TouziResultView touziResultView0;
    @BindView(R.id.rlLayoutTime)
    RelativeLayout rlLayoutTime;
    @BindView(R.id.btnJudgeMaster)
    Button btnJudgeMaster;
    @BindView(R.id.btnZhenxinhua)
    Button btnZhenxinhua;
    @BindView(R.id.btnDamaoxian)
    Button btnDamaoxian;
    @BindView(R.id.touziResultView)
    TouziResultView touziResultView;
    @BindView(R.id.touzihe1)
    ImageView touzihe1;
    @BindView(R.id.touziResultView1)
    TouziResultView touziResultView1;
    @BindView(R.id.tvAddTimeTips)
    McRemindTipView tvAddTimeTips;
    @BindView(R.id.tv_choose_gift_tips)
    TextView tvChooseGiftTips;
    @BindView(R.id.layoutCardView)
    RelativeLayout layoutCardView;
    @BindView(R.id.ui_videogame_select_fake)
    View layoutVideoGameSelectFake;
    @BindView(R.id.gameTipView)
    McGameTipView gameTipView;
    @BindView(R.id.tv_fake_tips)
    TextView tv_fake_tips;
    @BindView(R.id.fakeRipple)
    RippleBackground fakeRipple;
    @BindView(R.id.iv_fake_master_head)
    CircleImageView iv_fake_master_head;
    @BindView(R.id.fake_btn_layout)
    LinearLayout fake_btn_layout;
    @BindView(R.id.rlRingView)
    RelativeLayout rlRingView;
    @BindView(R.id.btn_fake_decline)
    LinearLayout btn_fake_decline;
    @BindView(R.id.btn_fake_accept)
    LinearLayout btn_fake_accept;
    @BindView(R.id.tv_fake_connecting)
    TextView tv_fake_connecting;
    @BindView(R.id.mnpvView)
    McNewPermissonView mnpvView;
    @BindView(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @BindView(R.id.ibCardAdd)
    ImageButton ibCardAdd;
    @BindView(R.id.timeView2)
    ProgressBar timeView2;
    @BindView(R.id.remote_video_view_container)
    FrameLayout remoteVideoViewContainer;
    @BindView(R.id.calledView)
    McCalledView calledView;
    @BindView(R.id.ivTouziOpen)
    Button ivTouziOpen;
    @BindView(R.id.fakeVideoView)
    FrameLayout fakeVideoView;
    @BindView(R.id.itemCallingHeader)
    View itemCallingHeader;
    @BindView(R.id.tvHostLevel)
    TextView tvHostLevel;
    @BindView(R.id.tvTimeChat)
    TextView tvTimeChat;
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.tvAddTimeAutoTips)
    McAutoRemindTipView tvAddTimeAutoTips;
    @BindView(R.id.mpvPerms)
    McPermissionsView mpvPerms;
    @BindView(R.id.layoutQuestions)
    RelativeLayout layoutQuestions;
    @BindView(R.id.rvQuestions)
    RecyclerView rvQuestions;
    @BindView(R.id.tvQuestionsTitle)
    TextView tvQuestionsTitle;
    @BindView(R.id.layoutQuestionFrom)
    RelativeLayout layoutQuestionFrom;
    @BindView(R.id.tvQuestionFrom)
    TextView tvQuestionFrom;
    @BindView(R.id.layoutDice)
    LinearLayout layoutDice;
    @BindView(R.id.layoutMorra)
    LinearLayout layoutMorra;
    @BindView(R.id.layoutGameChoice)
    LinearLayout layoutGameChoice;
    @BindView(R.id.layoutGameQuestion)
    RelativeLayout layoutGameQuestion;
    @BindView(R.id.layoutGameResult)
    RelativeLayout layoutGameResult;
    @BindView(R.id.tvDescChat)
    TextView tvDescChat;
    @BindView(R.id.tvButtonText)
    TextView tvButtonText;
    @BindView(R.id.layoutBoast)
    LinearLayout layoutBoast;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivCalling)
    ImageView ivCalling;
    @BindView(R.id.ivMuteVideo)
    ImageView ivMuteVideo;
    @BindView(R.id.ibBlur)
    ImageView ibBlur;
    @BindView(R.id.ivMuteVoice)
    ImageView ivMuteVoice;
    @BindView(R.id.ivExpress)
    ImageView ivExpress;
    @BindView(R.id.gift_anim_view)
    SimpleDraweeView giftAnimView;
    @BindView(R.id.ivDelayLoading)
    ImageView ivDelayLoading;
    @BindView(R.id.tvDelayTip)
    TextView tvDelayTip;
    @BindView(R.id.ivBottomRight)
    TextView ivBottomRight;
    @BindView(R.id.ivLookAgain)
    ImageView ivLookAgain;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.ivMatchQuit)
    ImageView ivMatchQuit;
    @BindView(R.id.ivMatchExit)
    ImageView ivMatchExit;
    @BindView(R.id.ui_videogame_chat)
    View layoutVideoGameChat;
    @BindView(R.id.layoutReceiveJudgeMaster)
    View layoutReceiveJudgeMaster;
    @BindView(R.id.layoutJudgeMaster)
    View layoutJudgeMaster;
    @BindView(R.id.layoutUserComment)
    View layoutUserComment;
    @BindView(R.id.ivReceiveJudge)
    ImageView ivReceiveJudge;
    @BindView(R.id.ivStone)
    ImageView ivStone;
    @BindView(R.id.layoutJudge)
    RelativeLayout layoutJudge;
    @BindView(R.id.ivJudgeBad)
    Button ivJudgeBad;
    @BindView(R.id.ivJudgeGood)
    Button ivJudgeGood;
    @BindView(R.id.layoutZD)
    RelativeLayout layoutZD;
    @BindView(R.id.btn_ask_gift)
    ImageView btnAskGift;
    @BindView(R.id.tvZD)
    TextView tvZD;
    @BindView(R.id.ivBottomLeft)
    ImageView ivBottomLeft;
    @BindView(R.id.tv_commnet)
    TextView tvCommnet;
    @BindView(R.id.rlFollow)
    RelativeLayout rlFollow;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.ivJudgeResultPic)
    ImageView ivJudgeResultPic;
    @BindView(R.id.gift_content)
    FrameLayout giftContent;
    @BindView(R.id.vip_content)
    FrameLayout vip_content;
    @BindView(R.id.iv_ask_gift_image)
    ImageView iv_ask_gift_image;
    @BindView(R.id.ll_ask_gift_send_layout)
    RelativeLayout ll_ask_gift_send_layout;
    @BindView(R.id.gift_layout)
    RelativeLayout giftLayout;
    @BindView(R.id.card_content)
    FrameLayout cardContent;
    @BindView(R.id.custom_card_content)
    FrameLayout customCardContent;
    @BindView(R.id.rlMatch)
    RelativeLayout rlMatch;
    @BindView(R.id.myRipple)
    RippleBackground myRipple;
    @BindView(R.id.masterRipple)
    RippleBackground masterRipple;
    @BindView(R.id.iv_heart)
    ImageView ivHeart;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.ivBgJudgeMasterHeader)
    ImageView ivBgJudgeMasterHeader;
    @BindView(R.id.llSetting)
    LinearLayout llSetting;
    @BindView(R.id.ivSettingChat)
    ImageView ivSettingChat;
    @BindView(R.id.ibSwitchCameraChat)
    ImageButton ibSwitchCameraChat;
    @BindView(R.id.ibBeatutiy)
    ImageButton ibBeatutiy;
    @BindView(R.id.mptBackgtound)
    McPermissionTipView mptBackgtound;
    @BindView(R.id.ibCloseChat)
    ImageView ibCloseChat;
    @BindView(R.id.ivDust)
    ImageView ivDust;
    @BindView(R.id.voiceHeadBg)
    ImageView voiceHeadBg;
    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;
    @BindView(R.id.iv_my_head)
    CircleImageView ivMyHead;
    @BindView(R.id.ivRightChat)
    ImageButton ivRightChat;
    @BindView(R.id.layoutBottonsChat)
    LinearLayout layoutBottonsChat;
    @BindView(R.id.tvBttomText)
    TextView tvBttomText;
    @BindView(R.id.ivSwitchCamera)
    ImageView ivSwitchCamera;
    @BindView(R.id.ivRoomCardChat)
    GiftNewAnimButton ivRoomCardChat;
    @BindView(R.id.ivPlayGameChat)
    ImageView ivPlayGameChat;
    @BindView(R.id.ivTextChat)
    ImageView ivTextChat;
    @BindView(R.id.rlChat)
    RelativeLayout rlChat;
    @BindView(R.id.recyclerViewTextMsg)
    RecyclerView recyclerViewTextMsg;
    @BindView(R.id.bottomHeader0)
    ImageView bottomHeader0;
    @BindView(R.id.bottomHeader1)
    ImageView bottomHeader1;
    @BindView(R.id.iv_master_info_head)
    CircleImageView iv_master_info_head;
    @BindView(R.id.tv_master_info_name)
    TextView tv_master_info_name;
    @BindView(R.id.btn_master_info_follow)
    TextView btn_master_info_follow;
    @BindView(R.id.rlJudgeFollow)
    RelativeLayout rlJudgeFollow;
    @BindView(R.id.tvJudgeFollow)
    TextView tvJudgeFollow;
    @BindView(R.id.btn_buy_subscribe_vip)
    ImageView btn_buy_subscribe_vip;
    @BindView(R.id.btn_send)
    TextView btn_send;
    @BindView(R.id.tv_master_info_age)
    TextView tv_master_info_age;
    @BindView(R.id.ibCloseJudge)
    ImageButton ibCloseJudge;
    @BindView(R.id.btn_hangup)
    ImageView btnHangup;
    @BindView(R.id.civHeader0)
    CCCircleImageView civHeader0;
    @BindView(R.id.civHeader1)
    CCCircleImageView civHeader1;
    @BindView(R.id.gift_message_anim_view)
    GiftAnimLayout giftMessageAnimView;
    @BindView(R.id.ibCloseReceiveJudge)
    ImageButton ibCloseReceiveJudge;
    @BindView(R.id.ibCloseUserJudge)
    ImageButton ibCloseUserJudge;
    @BindView(R.id.ibTime)
    ImageButton ibTime;
    @BindView(R.id.ibTimeAdd)
    ImageButton ibTimeAdd;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ivCard)
    ImageView ivCard;
    @BindView(R.id.ivJudgeUserHead)
    CCCircleImageView ivJudgeUserHead;
    @BindView(R.id.ivJudgeUserNick)
    TextView ivJudgeUserNick;
    @BindView(R.id.iv_master_head)
    CircleImageView ivMasterHead;
    @BindView(R.id.ivReportChat)
    ImageView ivReportChat;
    @BindView(R.id.ivResult)
    ImageView ivResult;
    @BindView(R.id.layoutBottomChat)
    LinearLayout layoutBottomChat;
    @BindView(R.id.layoutDiamondAnimView)
    RelativeLayout layoutDiamondAnimView;
    @BindView(R.id.praise_diss_group)
    RadioGroup praiseDissGroup;
    @BindView(R.id.radio_diss)
    RadioButton radioDiss;
    @BindView(R.id.radio_praise)
    RadioButton radioPraise;
    @BindView(R.id.ratingbarJudge)
    RatingBar ratingbarJudge;
    @BindView(R.id.ratingbarUserJudge)
    RatingBar ratingbarUserJudge;
    @BindView(R.id.rlLayoutTimeBg)
    RelativeLayout rlLayoutTimeBg;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.touzihe)
    ImageView touzihe;
    @BindView(R.id.tvBottomSwitch)
    TextView tvBottomSwitch;
    @BindView(R.id.tvConnectTip)
    TextView tvConnectTip;
    @BindView(R.id.tvDiamondAdd)
    TextView tvDiamondAdd;
    @BindView(R.id.tvJudge)
    TextView tvJudge;
    @BindView(R.id.vGameChat)
    View vGameChat;
    /**
     * Header views of the calling card, not injected: findCallingHeaderViews looks them up inside
     * itemCallingHeader during onCreate, so they are null until initRecyclerViews has run, and the
     * waiting branch of updateTimer writes to callTimeView and waitDotText.
     */
    CCCircleImageView callerHeadView;
    TextView callerNameView;
    DotAnimalTextView waitDotText;
    ImageView callerCountryFlag;
    TextView callTimeView;
    /**
     * Local path of the last picked photo or recording; onFileUploadEvent submits an uploaded URL
     * only when the event's local path equals this value, so uploads of other files are not
     * submitted.
     */
    private String uploadPath;
    private ActionPopup moreMenu = null;
    private CommonHintDialog matchHintDialog;
    private PopupWindow inputPopup;
    private View inputBarView;
    /**
     * One-shot flag: set just before MediaPicker opens, so the onResume that follows the picker
     * returns early, skipping the profile, gift and intro-animation refresh once, and then clears
     * itself.
     */
    boolean skipResume = false;
    /**
     * Created with this activity and released in onDestroy; after release its handleMessage drops
     * every queued tick because the activity reference is null.
     */
    private CallChatHandler countdownHandler = new CallChatHandler(this);
    private VideoGameResultDialog resultDialogHolder;
    private ArrayList<ChatMessage> messageBuffer = new ArrayList<>();
    private ArrayList<ChatMessage> pendingMessages = new ArrayList<>();
    /**
     * Post-call result dialog shown to hosts in onCallEnded; dismissResultDialog closes it and
     * clears the field before a new one is built, and showCalledView dismisses it when a new call
     * rings.
     */
    VideoGameResultDialog resultDialog;
    /**
     * The intro slide is built once, and animationDone stays true after its first end, so later
     * onResume calls neither rebuild nor replay it.
     */
    private AnimatorSet introAnimator;
    private boolean animationDone = false;
    private GiftFragment giftFragment;
    private CardFragment cardFragment;
    private CustomBuyCardFragment buyCardFragment;
    private VipPurchaseFragment vipFragment;
    GameChatAdapter chatAdapter;
    VideoTextChatMessageAdapter textChatAdapter;
    CustomLinearLayoutManager textChatLayoutManager;
    /**
     * Starts from TranslatorManager's unlock state in onCreate and is toggled by the translate
     * button of the input bar; when true the send button routes text through TranslatorManager,
     * and the text is sent later from onRecvTranslate.
     */
    private boolean translateEnabled;
    /**
     * Current screen state; updateChangeState switches on it with the values init, scan, call,
     * send_call, chat, inOrder and receive_judge. The send_call and receive_judge handlers
     * overwrite it with scan, so a later refresh with a blank type reruns the scan handler.
     */
    String chatState = "init";
    /**
     * True when the intent carried user_id; handleScanState clears it together with userId once
     * selectHost has been requested.
     */
    boolean fromUserId = false;
    /**
     * Seconds left on the ask-gift banner, seeded from the gift's timer in the type 20 notice and
     * counted down once per second by CallChatHandler message 0.
     */
    int giftRepeatCount;
    /**
     * How many times in a row the same gift id has arrived; it is shown on the gift banner
     * animation, and resetGiftState puts it back to 1.
     */
    int giftComboCount = 1;
    /**
     * Gift the other side asked for; btn_send sends it, and CallChatHandler message 1 clears it
     * when the countdown ends.
     */
    private GameMessage pendingGift = null;
    /**
     * Host uid from the user_id extra; set to null by handleScanState, onCallEnded and status
     * events 86 and 180.
     */
    String userId;
    /**
     * Seconds left before the text chat overlay is cleared; onVGUMessageEvent sets it back to 20
     * on every new message.
     */
    int matchCountdown = 20;

    /**
     * callFrom comes from the callFromType extra; randomizeFake reads it (value 10 allows the fake
     * flow) and startVideoCall passes it to GameManager.call.
     */
    public void setCallFrom(int callFrom) {
        this.callFrom = callFrom;
    }

    public int getCallFrom() {
        return callFrom;
    }

    private int callFrom;
    private boolean reconnecting = false;
    private final int recordRequestCode = 10002;
    private boolean fakeCall;
    /**
     * extraParam and videoOwnerId come straight from intent extras and are only forwarded to
     * GameManager.call by startVideoCall.
     */
    private String extraParam;
    private String videoOwnerId;

    /**
     * Reads the field once so the showing check and the dismiss act on the same dialog; the field
     * is cleared whether or not the dialog was still showing.
     */
    private void dismissResultDialog() {
        VideoGameResultDialog dialog = resultDialog;
        if (dialog != null && dialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
    }

    /**
     * Suffix test, so any state ending in scan counts; false when chatState is null.
     */
    public boolean isScanning() {
        return chatState != null && chatState.endsWith("scan");
    }

    /**
     * Static, so it holds no implicit reference to the activity; the explicit one is dropped by
     * release(). Message 0 ticks the ask-gift countdown, 1 closes the ask-gift banner, and 2 ticks
     * the text-chat clear countdown.
     */
    static class CallChatHandler extends Handler {
        private CallChatActivity activity;

        public CallChatHandler(CallChatActivity activity) {
            this.activity = activity;
        }

        public void release() {
            this.activity = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // ask-gift countdown, one tick per second
                    if (activity.giftRepeatCount > 0) {
                        // Worked case: giftRepeatCount 3 is decremented at about 0, 1 and 2
                        // seconds, reaching 0; the tick at 3 seconds finds 0 and sends message 1,
                        // so the banner closes about three seconds after it opened.
                        activity.giftRepeatCount--;
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        sendEmptyMessage(1);
                    }

                    break;
                case 1:
                    // removeMessages(0) drops any tick still queued, so a banner closed early by
                    // btn_send does not keep counting down into a later request.
                    activity.giftRepeatCount = 0;
                    activity.ll_ask_gift_send_layout.setVisibility(View.GONE);
                    activity.pendingGift = null;
                    removeMessages(0);
                    break;
                case 2:
                    // text messages are cleared once the countdown runs out
                    if (activity.matchCountdown > 0) {
                        // onVGUMessageEvent removes a pending message 2 before sending a fresh
                        // one, so only one chain runs; with the count at 20 the overlay is cleared
                        // about 20 seconds after the last message.
                        activity.matchCountdown--;
                        sendEmptyMessageDelayed(2, 1000);
                        break;
                    }
                    if (activity.textChatAdapter != null) {
                        activity.textChatAdapter.clearMessages();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uid taken from the user_id or uid extra; user-info event 81 looks it up again to refresh
     * currentHost, and layoutButtons and the fake accept button place their calls to it.
     */
    private String targetUid = null;
    /**
     * Profile of the host this screen is about; filled from cache in handleIntentExtras and
     * replaced by notice 18 and events 81 and 107. finishIfNoCaller and getCallerInfo both come
     * down to this value.
     */
    private GameUserInfo currentHost = null;

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public GameUserInfo getCurrentHost() {
        return currentHost;
    }

    public void setCurrentHost(GameUserInfo currentHost) {
        this.currentHost = currentHost;
    }

    /**
     * Hides every in-call game overlay, the time tips and the ask-gift banner. The ask-gift
     * countdown itself keeps ticking in countdownHandler until it reaches zero and sends message
     * 1.
     */
    private void hideGameViews() {
        if (layoutJudge != null) layoutJudge.setVisibility(View.GONE);
        if (layoutZD != null) layoutZD.setVisibility(View.GONE);
        if (layoutQuestions != null) layoutQuestions.setVisibility(View.GONE);
        if (layoutQuestionFrom != null) layoutQuestionFrom.setVisibility(View.GONE);
        if (layoutGameQuestion != null) layoutGameQuestion.setVisibility(View.GONE);
        if (layoutGameQuestion != null) layoutGameQuestion.setVisibility(View.GONE);
        if (layoutGameResult != null) layoutGameResult.setVisibility(View.GONE);
        if (layoutBragResult != null) layoutBragResult.setVisibility(View.GONE);
        if (ivTouziOpen != null) ivTouziOpen.setVisibility(View.GONE);
        if (touziOperateView != null) touziOperateView.setVisibility(View.GONE);
        if (rvChat != null) rvChat.setVisibility(View.GONE);
        if (layoutGaming != null) layoutGaming.setVisibility(View.GONE);
        if (layoutTouzihe != null) layoutTouzihe.setVisibility(View.GONE);
        if (tvAddTimeTips != null) tvAddTimeTips.hide();
        if (tvAddTimeAutoTips != null) tvAddTimeAutoTips.hide();
        if (gameTipView != null) gameTipView.hide();
        hideGameStart();
        if (ivStone != null) ivStone.setVisibility(View.GONE);
        if (ll_ask_gift_send_layout != null) ll_ask_gift_send_layout.setVisibility(View.GONE);

    }

    /**
     * Returns the screen to the host-selection layout: leaves the live room before clearing game
     * views and gift state, restores the close button, hides the camera and beauty buttons, then
     * lets showConnectingState(false) and updateSelectLayout pick the real or fake select layout.
     */
    private void resetCallUi() {
        stopLiveRoom();
        hideGameViews();
        resetGiftState();
        ibCloseChat.setVisibility(View.VISIBLE);
        ibSwitchCameraChat.setVisibility(View.GONE);
        ibBeatutiy.setVisibility(View.GONE);
        showConnectingState(false);
        updateSelectLayout();
    }

    /**
     * Called by updateTimer when a caller's countdown reaches 0; sends the exit hangup and the
     * stats record only when both room info and call host are known, otherwise it does nothing.
     */
    private void exitVideoGame() {
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        GameUserInfo callHost = GameManager.getInstance().getCallHost();

        if (roomInfo != null && callHost != null) {
            GameManager.getInstance().hangup(callHost.getUid(), roomInfo.getGameId(), GameManager.HANGUP_REASON_EXIT);
            GameStatsManager.getInstance().trackHangup(this, callHost.getUid(), roomInfo.getGameId());
        }
    }

    /**
     * getCallerInfo here also triggers CallManager.refreshHosts; showConnectingFor then only
     * switches to the connecting layout.
     */
    private void resumeCall() {
        showConnectingFor(getCallerInfo());
    }

    private void showConnectingFor(GameUserInfo host) {
        showConnectingState(true);
    }

    /**
     * Back is swallowed during a call, and during a virtual call while the VIP panel is open.
     * Otherwise the result is RESULT_OK and the swipe-back helper, when present, animates out
     * unless a slide is already in progress.
     */
    @Override
    public void onBackPressed() {
        if (GameManager.getInstance().isInCall()) {
            return;
        }
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (roomInfo != null && roomInfo.isVirtalCall() && vip_content.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        if (mSwipeBackHelper != null) {
            if (mSwipeBackHelper.isSliding()) {
                return;
            }
            mSwipeBackHelper.backward();
        }
    }

    /**
     * Local clean-up runs first, then the server is told: a host sends hostExit and the screen
     * closes if no host is left, a caller sends the exit hangup; both go back to scan. With no
     * room, host or self, the state still moves to scan and the screen may close.
     */
    private void hangUpCall() {

        resetGiftState();
        GameUserInfo callHost = GameManager.getInstance().getCallHost();
        GameUserInfo currentUser = GameManager.getInstance().getSelf();
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        resetCallUi();
        if (callHost != null && currentUser != null && roomInfo != null) {
            if (GameManager.getInstance().isHost()) {
                GameManager.getInstance().hostExit(callHost.getUid(), roomInfo.getGameId());
                Navigator.trackEvent(this, "Host_Exit");
                GameStatsManager.getInstance().trackHostExit(this, callHost.getUid(), roomInfo.getGameId());
                finishIfNoCaller();
            } else {
                GameManager.getInstance().hangup(callHost.getUid(), roomInfo.getGameId(), GameManager.HANGUP_REASON_EXIT);
                GameStatsManager.getInstance().trackHangup(this, callHost.getUid(), roomInfo.getGameId());
            }
            updateChangeState("scan");
        } else {
            updateChangeState("scan");
            finishIfNoCaller();
        }
    }

    /**
     * getCallerInfo returns currentHost when one is set, so the screen stays open while a host is
     * known and closes through closeCall otherwise.
     */
    private void finishIfNoCaller() {
        GameUserInfo caller = getCallerInfo();
        if (caller != null) {
            return;
        }
        closeCall();
    }

    /**
     * Clearing lastGiftId makes the next received gift start a new combo at 1; this also closes
     * the gift panel and hides the gift banner animation.
     */
    private void resetGiftState() {
        giftComboCount = 1;
        lastGiftId = null;
        hideGiftFragment();
        giftMessageAnimView.setVisibility(View.GONE);
    }

    /**
     * A drawable id of zero or less gives a text-only item.
     */
    private ActionItem createActionItem(int action, int textResId, int imgDrawable) {
        ActionItem item = new ActionItem(action, getString(textResId), null);
        if (imgDrawable > 0) {
            item.setIcon(getResources().getDrawable(imgDrawable));
        }
        return item;
    }

    /**
     * This menu carries only action 1 (report) and action 3 (block); the listener also has
     * branches for actions 0 and 2, which are not added here. Animation is off and outside touches
     * do not dismiss it.
     */
    private void initActionMenu() {
        moreMenu = new ActionPopup(this, 1);
        ActionItem item;

        item = createActionItem(1, R.string.report, R.drawable.host_more_icon_jb);
        moreMenu.addAction(item, R.layout.action_video_game_item_vertical);
        item = createActionItem(3, R.string.block, R.drawable.host_more_icon_block);
        moreMenu.addAction(item, R.layout.action_video_game_item_vertical);

        moreMenu.setAnimEnabled(false);
        moreMenu.setOutsideTouchable(false);
        moreMenu.setPopupWidth(DensityUtils.dpToPx(120));

        moreMenu.setBackgroundRes(R.drawable.host_choose_pop_bg);

        setupMoreMenuListener();
    }

    /**
     * Any event with both a local path and a URL closes the progress dialog, but only the upload
     * whose local path matches uploadPath has its URL submitted as a photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadEvent(UploadManager.UploadEvent event) {
        if (event == null || StringUtils.isEmpty(event.getLocalPath()) || StringUtils.isEmpty(event.getUrl())) {
            return;
        }

        AppLog.logMessage("onFileUploadEvent getProgress:" + event.getProgress());
        dismissProcessDialog();
        if (event.getLocalPath().equals(uploadPath)) {
            GameManager.getInstance().submitPhoto(event.getUrl());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 233 returns a SELECTED_PHOTOS list, of which only the first path is uploaded; an
        // empty list or blank first entry is dropped.
        switch (requestCode) {
            case 233:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> arrayImage = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (CollectionUtils.isEmpty(arrayImage) || StringUtils.isEmpty(arrayImage.get(0))) {
                        return;
                    }

                    uploadPhoto(arrayImage.get(0));
                }
                break;
            case PayManager.REQUEST_CODE:
                // Pay results go to the pay handler first, and super sees them only when that
                // handler reports it handled the result.
                if (PayManager.getInstance().getPayHandler() != null
                        && PayManager.getInstance().getPayHandler().handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case MediaPicker.REQUEST_RECORD:
                // A finished recording hands back its path in recPath; uploadPhoto ignores a null
                // or empty path.
                if (resultCode == RESULT_OK) {
                    uploadPhoto(data.getStringExtra("recPath"));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Starts the upload and, half a second later, posts a type 2 CallStateEvent. The callback
     * reads uploadPath when it fires, so if a second file is picked within 500 ms both posts carry
     * the newer path.
     */
    private void uploadPhoto(String path) {
        if (path == null || path.length() == 0) return;
        uploadPath = path;
        UploadManager.getInstance().upload((byte) 3, uploadPath, false);
        TimerUtils.schedule(500, new TaskCallback() {
            @Override
            public void onCallback(Object... args) {
                postUploadPath(uploadPath);
            }
        });
    }

    /**
     * Type 2 events carry the uploaded file path in content; type 1 events from postResetEvent
     * carry none.
     */
    private void postUploadPath(String path) {
        CallStateEvent callStateEvent = new CallStateEvent();
        callStateEvent.setContent(path);
        callStateEvent.setType(2);
        EventBus.getDefault().post(callStateEvent);
    }

    /**
     * Posted by handleCallState and handleChatState as a call starts.
     */
    private void postResetEvent() {
        CallStateEvent callStateEvent = new CallStateEvent();
        callStateEvent.setType(1);
        EventBus.getDefault().post(callStateEvent);
    }

    /**
     * Posts through runOnUiThread, so callers off the main thread can use it.
     */
    public final void showToastOnUi(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Swipe-back is refused while a call is active; onCreate also disables the helper when the
     * screen is created.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return !GameManager.getInstance().isInCall();
    }

    /**
     * With a swipe-back helper the exit is animated by backward(), and a close requested mid-slide
     * is ignored; without one the activity simply finishes.
     */
    public void closeCall() {
        setResult(Activity.RESULT_OK);

        if (mSwipeBackHelper != null) {
            if (mSwipeBackHelper.isSliding()) {
                return;
            }
            mSwipeBackHelper.backward();
        } else {
            finish();
        }
    }

    @Override
    public void onVipPurchaseClose() {
        hideVipPurchase();
    }


    private void setupMoreMenuListener() {
        if (moreMenu == null) return;

        moreMenu.setOnItemClickListener(new ActionPopup.OnItemClickListener() {

            // Action 0 shares the host (the user's own profile when acting as host), 1 opens a
            // report marked as from a match when the room is a match truth call, 2 opens the
            // feedback page, 3 asks before blocking the call host.
            @Override
            public void onItemClick(ActionPopup source, int pos, int actionId) {
                switch (actionId) {
                    case 0: {
                        // 分享
                        GameUserInfo host = null;
                        if (GameManager.getInstance().isHost()) {
                            host = GameManager.getInstance().getSelf();
                        } else {
                            host = GameManager.getInstance().getCallHost();

                        }
                        if (host != null && host.getShareUrl() != null) {
                            ShareManager.getInstance().share(CallChatActivity.this, host, null);
                        }
                        break;
                    }
                    case 1: {
                        // 举报
                        GameUserInfo host = GameManager.getInstance().getCallHost();
                        if (host != null) {
                            RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
                            boolean anonymous = false;
                            if (roomInfo != null) {
                                anonymous = roomInfo.isMatchTruthCall();
                            }
                            Navigator.openReport(host.getUid(), anonymous ? GameManager.REPORT_FROM_MATCH : GameManager.REPORT_FROM_CALL, null, null);
                        }
                        break;
                    }
                    case 2: {
                        // 意见反馈
                        Navigator.openWebPage(ApiUrls.feedbackPageUrl);
                        break;
                    }
                    case 3: {
                        // 屏蔽
                        GameUserInfo host = GameManager.getInstance().getCallHost();
                        if (host != null) {
                            showBlockDialog(host.getUid());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Window flags let the call screen show over the lock screen, wake the display and keep it on.
     * updateChangeState(null) runs the handler for the field's initial value init, which starts
     * GameManager and turns chatState into scan before the lists are set up and the intent extras
     * are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.setSwipeBackEnable(false);
        }
        AppLog.logMessage("CallChatActivity onCreate start.");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updateChangeState(null);

        initRecyclerViews();

        TranslateSettingsManager.getInstance().loadLanguage(getCurrentUid());


        AppLog.logMessage("CallChatActivity onCreate end.");

        handleIntentExtras(getIntent().getExtras());

        // Translation of outgoing text starts on only when TranslatorManager reports the feature
        // unlocked.
        if(TranslatorManager.getInstance().isTranslateUnlocked()){
            translateEnabled = true;
        }else{
            translateEnabled = false;
        }
    }


    /**
     * rvChat shows small-game messages through GameChatAdapter and recyclerViewTextMsg shows text
     * chat, both with CustomLinearLayoutManager. The calling-header views are looked up here, so
     * this has to run before a waiting tick reaches updateTimer.
     */
    private void initRecyclerViews() {

        updateSelectLayout();
        layoutVideoGameChat.setVisibility(View.GONE);

        rvChat.setLayoutManager(new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatAdapter = new GameChatAdapter(this);
        rvChat.setAdapter(chatAdapter);

        textChatLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewTextMsg.setLayoutManager(textChatLayoutManager);
        textChatAdapter = new VideoTextChatMessageAdapter();
        recyclerViewTextMsg.setAdapter(textChatAdapter);

        findCallingHeaderViews();
        initActionMenu();

        setupAutoRemindTip();
    }


    /**
     * Fields set by earlier intents survive: a key missing from the extras leaves its field
     * unchanged, and a callFromType or index that fails to parse is ignored. user_id wins over
     * uid; either becomes targetUid, a cached profile becomes currentHost, and a fresh profile is
     * requested, which later arrives as user-info event 81.
     */
    private void handleIntentExtras(Bundle extras) {

        int recoveryFlag = 0;
        if (extras != null) {
            if (extras.containsKey("callFromType")) {
                String callFromType = extras.getString("callFromType");
                try {
                    setCallFrom(Integer.parseInt(callFromType));
                } catch (Exception e) {
                }
            }
            if (extras.containsKey("type")) {
                chatState = extras.getString("type");
            }
            if (extras.containsKey("index")) {
                String index = extras.getString("index");
                if (index != null) {
                    try {
                        callIndex = Integer.parseInt(index);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            if (extras.containsKey("user_id")) {
                fromUserId = true;
                userId = extras.getString("user_id");
                GameUserInfo userProfile = UserInfoManager.getInstance().getUser(userId);
                if (userProfile != null) {
                    setCurrentHost(userProfile);
                }
                setTargetUid(userId);
                UserInfoManager.getInstance().requestUserInfo(userId);
            } else if (extras.containsKey("uid")) {
                String uid = extras.getString("uid");
                GameUserInfo userProfile = UserInfoManager.getInstance().getUser(uid);
                if (userProfile != null) {
                    setCurrentHost(userProfile);
                }
                setTargetUid(uid);
                UserInfoManager.getInstance().requestUserInfo(uid);
            }
            if (extras.containsKey("")) {
                extraParam = extras.getString("");
            }
            if (extras.containsKey("videoOwnerId")) {
                videoOwnerId = extras.getString("videoOwnerId");
            }

            // recovery stays 0 when missing and falls back to 0 when it is not a number.
            if (extras.containsKey("recovery")) {
                try {
                    recoveryFlag = Integer.parseInt(extras.getString("recovery", "0"));
                } catch (Exception e) {
                    recoveryFlag = 0;
                }
            }
        }
        // 随机真假呼叫弹窗
        randomizeFake();
        // 判断是否是断开后重建的
        if (chatState != null && "chat".equals(chatState) && (recoveryFlag == 1 || recoveryFlag == 2)) {
            // Recovery 1 rejoins the room. Recovery 2 first tries hasRemoteStream, which itself
            // starts playing the room's remote stream, and rejoins only when that fails. Any other
            // combination reruns the handler for chatState.
            if (recoveryFlag == 2 && hasRemoteStream()) {
                // re-play remote stream
                toggleChatRoom(true);
            } else {
                // re-join
                toggleChatRoom(false);
            }
        } else {
            // For example, type chat without recovery goes straight into handleChatState and joins
            // the room.
            updateChangeState(chatState);
        }
    }

    /**
     * Reuses this instance: new extras are applied over the existing fields, and randomizeFake
     * draws again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent.getExtras());
    }

    private void closeOnResult(Boolean result) {
        closeCall();
    }


    /**
     * Past the skipResume check, own profile, GameManager's self info and the gift list are
     * refreshed on each resume; the intro slide runs only when the fake flow is off.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppLog.logMessage("CallChatActivity onResume start.");

        if (skipResume) {
            skipResume = false;
            return;
        }

        AppLog.logMessage("CallChatActivity onResume 1.");

        UserInfoManager.getInstance().requestMyUserInfo();

        GameManager.getInstance().refreshMeInfo();

        GiftManager.getInstance().loadGifts();

        AppLog.logMessage("CallChatActivity onResume end.");

        if (!fakeCall) {
            playIntroAnim();
        }

    }

    /**
     * A blank newType keeps chatState and reruns its handler. sameType is true only when newType
     * equals the current state, so entering chat from another state resets the countdown display
     * and tips, while a chat update during chat leaves them alone. Example: scan then chat resets;
     * chat then chat does not.
     */
    private void updateChangeState(String newType) {

        Log.e("CallChatActivity", "updateChangeState newType=" + newType + ", type=" + chatState);

        boolean sameType = false;
        if (!StringUtils.isBlank(newType)) {
            sameType = newType.equals(chatState);
            chatState = newType;
        }

        switch (chatState) {
            case "init":
                handleInitState();
                break;
            case "scan":
                handleScanState();
                break;
            case "call":
                handleCallState();
                break;
            case "send_call":
                handleSendCall();
                break;
            case "chat":
                if (!sameType) {
                    resetTimeDisplay();
                    tvAddTimeTips.hide();
                    tvAddTimeAutoTips.hide();
                    mnpvView.setHided(false);
                }
                handleChatState();
                break;
            case "inOrder":
                handleInOrder();
                break;
            case "receive_judge":
                handleReceiveJudge();
                break;
            default:
                break;
        }
    }

    /**
     * chatState becomes scan before the judge panel shows, so the selection state is underneath
     * when the panel closes.
     */
    private void handleReceiveJudge() {
        chatState = "scan";
        showReceiveJudge(GameManager.getInstance().getJudgeInfo());
    }

    private void handleSendCall() {
        chatState = "scan";
        resumeCall();
    }

    /**
     * Incoming call: hides both select layouts, posts the reset event and fills the ringing view.
     */
    private void handleCallState() {
        hideSelectLayouts();
        onCallPrepared();
        postResetEvent();
        showCalledView();

    }

    /**
     * Sets self's call state to 1 through GameManager when it is not already 1, remembers
     * pendingState 1, then continues as scan.
     */
    private void handleInOrder() {
        GameUserInfo self = GameManager.getInstance().getSelf();
        if (self == null || self.getCallState() != 1) {
            GameManager.getInstance().setCallState(1);
        }

        pendingState = 1;

        updateChangeState("scan");
    }

    /**
     * Sets up the in-call layout for this user's side. As host it shows the diamond count and
     * ask-gift; as caller it shows the balance, the add-time button, the VIP button unless
     * subscribe state is 2, and the rating panel once a call host exists. The live room is joined
     * only when room info is present.
     */
    private void handleChatState() {
        AppSettings.markVideoChat();
        hideSelectLayouts();
        layoutVideoGameChat.setVisibility(View.VISIBLE);

        postResetEvent();

        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();

        boolean anonymous = false;
        if (roomInfo != null) {
            anonymous = roomInfo.isMatchTruthCall();
        }

        GameUserInfo currentHost = GameManager.getInstance().getCallHost();
        GameUserInfo currentUser = GameManager.getInstance().getSelf();
        if (GameManager.getInstance().isHost()) {
            ivRoomCardChat.setVisibility(View.GONE);
            ivRoomCardChat.stopAnim();
            tvTimeChat.setVisibility(View.VISIBLE);
            ibTimeAdd.setVisibility(View.GONE);

            ivCard.setImageResource(R.drawable.ic_icon_nav_dia);


            if (currentUser != null) {
                tvCardNumChat.setText(NumberFormatter.format(currentUser.getDiamond()));
            }

            ibCardAdd.setVisibility(View.GONE);
            btnAskGift.setVisibility(View.VISIBLE);
            btn_buy_subscribe_vip.setVisibility(View.GONE);
            ibBlur.setVisibility(View.GONE);
            mnpvView.showHostTip();
        } else {
            ibBlur.setVisibility(View.GONE);

            btnAskGift.setVisibility(View.GONE);

            // Anonymous match calls place the card button 136 dp from the bottom instead of 5 dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivRoomCardChat.getLayoutParams();
            if (!anonymous) {
                layoutParams.bottomMargin = DensityUtils.dpToPx(5);
            } else {
                layoutParams.bottomMargin = DensityUtils.dpToPx(136);
            }
            ivRoomCardChat.setVisibility(View.GONE);
            tvTimeChat.setVisibility(View.VISIBLE);
            ibTimeAdd.setVisibility(View.VISIBLE);
            ivCard.setImageResource(R.drawable.ic_icon_balance);
            if (currentUser != null) {
                tvCardNumChat.setText(NumberFormatter.format(currentUser.getBalance()));


                if (PayManager.getInstance().getSubscribeState() != 2) {
                    btn_buy_subscribe_vip.setVisibility(View.VISIBLE);
                    btn_buy_subscribe_vip.setImageResource(R.drawable.call_chat_buy_subscribe_vip);
                } else {
                    btn_buy_subscribe_vip.setVisibility(View.GONE);
                }
            }
            ibCardAdd.setVisibility(View.VISIBLE);
            if (currentHost != null) {
                GameSessionManager.getInstance().loadAppraiseTags(currentHost.getUid());
                layoutJudge.setVisibility(View.VISIBLE);
            }
            mnpvView.showUserTip();
        }

        if (anonymous) {
            // Only anonymous match calls show the match bar with its quit and next buttons; the
            // camera switch shows in both cases.
            llSetting.setVisibility(View.GONE);
            rlMatch.setVisibility(View.VISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
        } else {
            llSetting.setVisibility(View.GONE);
            rlMatch.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.VISIBLE);
        }

        gameTipView.hide();
        showConnectingState(false);

        if (roomInfo == null) {
            return;
        }

        String channelId = roomInfo.getGameId();
        String channelKey = roomInfo.getChannelKey();

        voiceHeadBg.setVisibility(View.GONE);
        localVideoViewContainer.setVisibility(View.VISIBLE);

        // joinLiveRoom does nothing for a blank game id.
        joinLiveRoom(channelId, channelKey);
    }

    /**
     * Stops the blinking countdown animation, restores the normal text colour and hides the
     * 20-second progress bar.
     */
    private void resetTimeDisplay() {
        AnimationHelper.getInstance().stopTimeAnim();

        tvTimeChat.setTextColor(ResourceUtils.getColor(R.color.font_color_0));

        timeView2.setVisibility(View.GONE);
    }

    /**
     * A pending user_id is turned into one selectHost request and then cleared. The scan screen
     * then shows the select buttons, hides hangup and the chat layout, redraws the fake host card
     * and loads both avatars.
     */
    private void handleScanState() {
        updateSelectLayout();
        if (!StringUtils.isEmpty(userId)) {
            Navigator.trackEvent(this, "Choose_host");
            GameManager.getInstance().selectHost(userId);
            userId = null;
            fromUserId = false;
        }

        if (fromUserId) {
            tvSkip.setVisibility(View.GONE);
            layoutButtons.setVisibility(View.GONE);

            tvBttomText.setVisibility(View.VISIBLE);

        } else {
            tvSkip.setVisibility(View.VISIBLE);
            tvBttomText.setVisibility(View.VISIBLE);
            layoutButtons.setVisibility(View.VISIBLE);
        }

        btnHangup.setVisibility(View.GONE);
        layoutVideoGameChat.setVisibility(View.GONE);

        showFakeHost();

        GameUserInfo target = getCurrentHost();
        if (target != null) {
            Glide.with(this)
                    .load(target.getAvatar())
                    .into(ivMasterHead);
        }
        GameUserInfo self = GameManager.getInstance().getSelf();
        if (self != null) {
            Glide.with(this)
                    .load(self.getAvatar())
                    .into(ivMyHead);

        }
    }

    /**
     * GameManager is initialised and its config loaded every time the init state runs; init or
     * null then becomes scan.
     */
    private void handleInitState() {
        GameManager.getInstance().init();

        GameManager.getInstance().loadConfig();

        if (chatState == null) {
            chatState = "scan";
        } else if (chatState.equals("init")) {
            chatState = "scan";
        }
    }

    /**
     * The stored judge info is cleared first, so each judgement is shown once. The panel becomes
     * visible before the self check, so with no self profile it opens without its contents being
     * filled. Scores are halved for the star bar: a score of 8 shows 4 stars.
     */
    private void showReceiveJudge(final GameManager.JudgeInfo judgeInfo) {
        GameManager.getInstance().setJudgeInfo(null);
        if (judgeInfo == null) {
            return;
        }

        Navigator.trackEvent(this, "Open_Maser_Receive_Judge");

        layoutReceiveJudgeMaster.setVisibility(View.VISIBLE);

        if (GameManager.getInstance().getSelf() == null) {
            return;
        }

        userNick.setText(judgeInfo.getNickName());
        Date date = new Date();

        SimpleDateFormat formatter = DateUtils.getDateFormat("yyyy.MM.dd");

        recvJudgeTime.setText(formatter.format(date));

        if (!StringUtils.isEmpty(judgeInfo.getAvatar())) {
            ImageLoader.getInstance().loadImage(ivReceiveJudge, judgeInfo.getAvatar());
            ImageLoader.getInstance().loadAvatar(userHead, judgeInfo.getAvatar());
        }

        if (!ArrayUtils.isEmpty(judgeInfo.getTags())) {

            List<String> datas = new ArrayList<String>(Arrays.asList(judgeInfo.getTags()));
            TagAdapter<String> labelTagAdapter = new LabelTagAdapter<String>(datas, hostRecvTagLayout);
            hostRecvTagLayout.setAdapter(labelTagAdapter);
            hostRecvTagLayout.setVisibility(View.VISIBLE);
        } else {
            hostRecvTagLayout.setVisibility(View.GONE);
        }


        if (!StringUtils.isEmpty(judgeInfo.getComment())) {
            tvCommnet.setText(judgeInfo.getComment());
            tvCommnet.setVisibility(View.VISIBLE);
        } else {
            tvCommnet.setVisibility(View.GONE);
        }

        ratingbarReceiveJudge.setRating(judgeInfo.getScore() / 2);
    }

    /**
     * Opens the host's comment panel. Comments come from GameSessionManager's cache when present;
     * otherwise they are requested and GameSessionEvent 150 rebuilds the list when they arrive.
     * Reaching the bottom of the scroll view loads the next page while the manager reports more.
     */
    private void showCommentList(final GameUserInfo data) {
        commentContent.removeAllViews();

        Navigator.trackEvent(CallChatActivity.this, "Open_Judge_Maser_List");

        layoutUserComment.setVisibility(View.VISIBLE);
        if (data == null) {
            return;
        }
        tvHostLevel.setText(getString(R.string.levle_label) + data.getLevel());
        // A blank comment count is shown as 0.
        tvCommentCount.setText(StringUtils.format(getResources().getString(R.string.comment_num),
                new Object[]{StringUtils.isEmpty(data.getCommentCount()) ? "0" : data.getCommentCount()}));

        if (!StringUtils.isEmpty(data.getAvatar())) {
            ImageLoader.getInstance().loadImage(ivUserJudge, data.getAvatar());
            ImageLoader.getInstance().loadAvatar(ivUserHeadJudge, data.getAvatar());
        }

        ratingbarUserJudge.setRating(data.getScore());

        ivUserRingView.setDatas(data.getRingData());

        ibCloseUserJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.trackEvent(CallChatActivity.this, "Close_Judge_Maser_List");
                layoutUserComment.setVisibility(View.GONE);
            }

        });
        ArrayList<UserComment> userComments = GameSessionManager.getInstance().getComments(data.getUid());
        if (userComments == null || userComments.size() == 0) {
            GameSessionManager.getInstance().requestComments(data.getUid());
        } else {
            showUserComments(data.getUid());
        }

        markScrollview.setOnBottomReachedListener(new ScrollBottomScrollView.OnBottomReachedListener() {

            @Override
            public void onBottomReached() {
                if (GameSessionManager.getInstance().hasMoreComments(data.getUid())) {
                    GameSessionManager.getInstance().loadMoreComments(data.getUid());
                }
            }

        });
    }


    /**
     * Rebuilds the whole list from GameSessionManager's cache on each call rather than appending,
     * so newly loaded pages appear together with the earlier ones. Type 1 gets the praise icon and
     * any other type the diss icon; the score string is halved, so "9" shows 4.5 stars.
     */
    private void showUserComments(String uid) {
        commentContent.removeAllViews();
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        ArrayList<UserComment> userComments = GameSessionManager.getInstance().getComments(uid);
        if (userComments != null) {
            for (int i = 0; i < userComments.size(); i++) {
                UserComment comment = userComments.get(i);
                View layoutView = getLayoutInflater().inflate(R.layout.user_comment_list_item, null);
                CircleImageView user_head = layoutView.findViewById(R.id.user_head);
                TextView user_nick = layoutView.findViewById(R.id.user_nick);
                TextView tvComment = layoutView.findViewById(R.id.tv_commnet);
                TextView recv_judge_time = layoutView.findViewById(R.id.recv_judge_time);
                RatingBar ratingbarReceiveJudge = layoutView.findViewById(R.id.ratingbarReceiveJudge);

                ImageView ivType = layoutView.findViewById(R.id.ivType);

                ImageLoader.getInstance().loadAvatar(user_head, comment.headImg);
                user_nick.setText(comment.nickName);
                tvComment.setText(comment.keys);
                recv_judge_time.setText(comment.createTime);

                if (comment.type == 1) {
                    ivType.setImageResource(R.drawable.eva_icon_praise_n);
                } else {
                    ivType.setImageResource(R.drawable.eva_icon_diss_n);
                }

                if (!StringUtils.isEmpty(comment.score)) {
                    ratingbarReceiveJudge.setRating(Float.parseFloat(comment.score) / 2.0F);
                }

                commentContent.addView(layoutView);

            }
        }
    }

    /**
     * Brings the screen to the front, then: on failure returns to the select layout and leaves the
     * live room; with no self profile restarts GameManager instead of entering chat; otherwise
     * joins the room from scratch through toggleChatRoom(false).
     */
    public void onCallConnected(GameUserInfo callHost, GameManager.CallResult result) {
        mainActivityToFont();
        if (!result.isSuccess()) {
            layoutVideoGameChat.setVisibility(View.GONE);
            updateSelectLayout();
            stopLiveRoom();
        } else if (GameManager.getInstance().getSelf() == null) {
            GameManager.getInstance().init();
        } else {
            toggleChatRoom(false);
        }
    }

    /**
     * Relaunches this activity with NEW_TASK and no extras; if the running instance receives it
     * through onNewIntent, handleIntentExtras finds no extras and only redraws the fake flag and
     * reruns the current state.
     */
    @Override
    protected void mainActivityToFont() {
        Intent intent = new Intent(this, CallChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);

    }

    /**
     * Host side: the call layouts close, the screen goes back to scan, and a call with positive
     * duration shows a result dialog whose action may close the screen; otherwise a hangup toast
     * names the call host when its nickname is known. Caller side: back to scan, then it closes if
     * no host is known, since isPendingMatch returns false.
     */
    public void onCallEnded(GameUserInfo callHost, GameManager.CallResult result) {
        userId = null;
        resetGiftState();
        if (GameManager.getInstance().isHost()) {
            layoutVideoGameChat.setVisibility(View.GONE);

            layoutQuestions.setVisibility(View.GONE);
            layoutQuestionFrom.setVisibility(View.GONE);

            layoutZD.setVisibility(View.GONE);
            layoutJudge.setVisibility(View.GONE);

            resetCallUi();
            updateChangeState("scan");

            if (result != null && result.getDuration() > 0) {
                dismissResultDialog();
                resultDialog = DialogFactory.showResultDialog(this, result,
                        new DialogActionListener() {
                            @Override
                            public void onAction(int from, DialogActionListener.DialogAction action) {
                                dismissResultDialog();
                                finishIfNoCaller();
                            }
                        });
            } else {
                if (callHost != null && callHost.getNickname() != null) {
                    showToastOnUi(StringUtils.format(getString(R.string.user_hangup, callHost.getNickname()), new Object[0]));
                }
                finishIfNoCaller();
            }
        } else {
            layoutVideoGameChat.setVisibility(View.GONE);
            ivBottomRight.setTag("scan");
            resetCallUi();
            updateChangeState("scan");
            if (!isPendingMatch()) {
                finishIfNoCaller();
            }

        }
    }

    /**
     * Routes GameManager notices by type after the base class has seen them: 1 enters the call
     * state, 2 and 3 end or connect the call, 11 plays a received gift, 16 shows a judgement, 18
     * switches to connecting while scanning, 19 enters chat, 20 shows an ask-gift request, 10014
     * refreshes the host's diamonds; anything else goes to showGameAnim.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameNoticeEvent(GameManager.GameNoticeEvent event) {
        AppLog.logMessage("onGameNoticeEvent");
        super.onGameNoticeEvent(event);
        GameUserInfo self = GameManager.getInstance().getSelf();
        switch (event.getEventType()) {
            case 1: {
                if (event.getData() != null && event.getCallResult() != null) {
                    GameUserInfo callHostInfo = (GameUserInfo) event.getTarget();
                    if (callHostInfo != null && !StringUtils.isEmpty(callHostInfo.getUid())) {
                        updateChangeState("call");
                    }
                }
                break;
            }
            case 2:
                if (event.getData() == null || event.getCallResult() == null) {
                    return;
                }

                stopCalledAnim();

                onCallEnded((GameUserInfo) event.getTarget(), event.getCallResult());

                if (self != null) {
                    self.isBusy();
                }
                break;
            case 3:
                if (event.getData() == null || event.getCallResult() == null) {
                    return;
                }
                onCallConnected((GameUserInfo) event.getTarget(), event.getCallResult());

                break;
            case 11: {
                // gift received: count repeated gifts and play the animation
                if (event.getData() == null) {
                    return;
                }
                GameMessage gift = (GameMessage) event.getData();
                if (gift != null && !StringUtils.isEmpty(gift.giftId)) {
                    // Combo counting: gifts A, A, B arrive as counts 1, 2, 1, since only an
                    // unbroken run of the same id raises the count.
                    if (StringUtils.isEmpty(lastGiftId)) {
                        giftComboCount = 1;
                    } else if (lastGiftId.equals(gift.giftId)) {
                        giftComboCount++;
                    } else {
                        giftComboCount = 1;
                    }
                    lastGiftId = gift.giftId;
                    String senderAvatar;
                    // Own gifts use the own avatar; gifts from the other side use the call host's
                    // avatar and also float +offset up from the card counter.
                    if (gift.fid.equals(MeowApp.getInstance().getUid())) {
                        senderAvatar = GameManager.getInstance().getSelf().getAvatar();
                    } else {
                        GameUserInfo sender = GameManager.getInstance().getCallHost();
                        senderAvatar = sender == null ? null : sender.getAvatar();
                        tvDiamondAdd.setText("+" + gift.offset);
                        showDiamondAnim();
                    }
                    giftMessageAnimView.setVisibility(View.VISIBLE);
                    giftMessageAnimView.showGift(senderAvatar, gift.imageUrl, "" + giftComboCount, gift.offset);
                    playGiftAnim(gift.giftId);
                }
                break;
            }
            case 16: {
                if (event.getData() == null || !(event.getData() instanceof GameManager.JudgeInfo)) {
                    return;
                }
                GameManager.JudgeInfo judgeInfo = (GameManager.JudgeInfo) event.getData();
                showReceiveJudge(judgeInfo);

                break;
            }
            // Only while scanning: the call host becomes currentHost, the background and state are
            // redrawn and the calling layout is shown.
            case 18: {
                if (chatState != null && chatState.equals("scan")) {
                    GameUserInfo callHost = GameManager.getInstance().getCallHost();
                    setCurrentHost(callHost);
                    showHostBackground(callHost);
                    updateChangeState(chatState);
                    showConnectingFor(callHost);
                }
                break;
            }
            case 19:
                updateChangeState("chat");
                break;
            case 20: {
                if (event.getData() != null) {
                    GameMessage gift = (GameMessage) event.getData();

                    if (gift != null && !StringUtils.isBlank(gift.giftId)) {
                        if (gift.fid.equals(MeowApp.getInstance().getUid())) {
                            GameManager.getInstance().getSelf().getAvatar();
                        } else {
                            GameUserInfo hostInfo = GameManager.getInstance().getCallHost();
                            (hostInfo == null ? getCallerInfo() : hostInfo).getAvatar();
                        }

                        // Starts the ask-gift banner: the request's timer seeds the countdown, the
                        // gift is kept for btn_send, and message 0 begins the per-second ticks.
                        giftRepeatCount = gift.getTimer();
                        ll_ask_gift_send_layout.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().loadImage(iv_ask_gift_image, gift.imageUrl);
                        Glide.with(this)
                                .load(gift.imageUrl)
                                .into(iv_ask_gift_image);
                        pendingGift = gift;
                        countdownHandler.sendEmptyMessage(0);
                    }
                }

                break;
            }
            // Only a host's diamond count is refreshed here, and only when the self profile
            // exists.
            case 10014:
                if (GameManager.getInstance().isHost() && self != null) {
                    tvCardNumChat.setText("" + self.getDiamond());
                }
                break;
            default:
                showGameAnim(event);
                break;
        }
    }

    private String lastGiftId;

    /**
     * Draws game progress for notices with no case of their own. A negative isMe shows nothing;
     * animType 6 plays the notice animation. A message with a question then shows it, animType 6
     * without one shows the start panel (plus the open button for game type 0), and anything else
     * offers the two choice buttons.
     */
    public void showGameAnim(GameManager.GameNoticeEvent event) {

        int isme = event.getIsMe();
        int animType = event.getAnimType();
        GameMessage message = (GameMessage) event.getTarget();
        if (isme < 0) {
            return;
        }

        GameManager.getInstance().getSelf();

        if (animType == 6) {
            AnimationHelper.getInstance().playNoticeAnim(ivAnim, tvAnim, layoutAnim);
        }
        if (message == null) {
            return;
        }
        if (message.question != null) {
            layoutGameQuestion.setVisibility(View.VISIBLE);
            layoutQuestionFrom.setVisibility(View.VISIBLE);
            tvQuestionFrom.setText(message.question);
        } else if (animType == 6) {
            // dice and rock-paper-scissors start from rlGameStart; brag is opened with ivTouziOpen
            rlGameStart.setVisibility(View.VISIBLE);
            if (message.getgT() == 0) {
                layoutGaming.setVisibility(View.VISIBLE);
                ivTouziOpen.setVisibility(View.VISIBLE);
            }
        } else {
            // a game's move ends it: truth or dare next
            layoutGameQuestion.setVisibility(View.VISIBLE);
            layoutZD.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the diamond gain rising 35 dp above the card counter while fading out over one second;
     * the end listener hides the view and restores alpha and Y, so the next gift starts from the
     * same place.
     */
    private void showDiamondAnim() {
        int TIME = 1000;
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator fade = ObjectAnimator.ofFloat(layoutDiamondAnimView, "alpha", new float[]{1.0F, 0.0F});
        fade.setDuration(TIME);

        float targetY = layoutCardView.getY() - DensityUtils.dpToPx(35);
        ObjectAnimator rise = ObjectAnimator.ofFloat(layoutDiamondAnimView, "", new float[]{layoutCardView.getY(), targetY});
        rise.setDuration(TIME);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layoutDiamondAnimView.setVisibility(View.GONE);
                layoutDiamondAnimView.setAlpha(1);
                layoutDiamondAnimView.setY(layoutCardView.getY());
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layoutDiamondAnimView.setVisibility(View.VISIBLE);
            }
        });
        set.playTogether(fade, rise);
        set.start();
    }

    private void updateLiveRoom(String roomId) {
        enterLiveRoom(roomId);
    }

    /**
     * 20 refreshes own info and rebuilds the profile menu; 81 refreshes currentHost from
     * targetUid, the calling header, the fake host card, the current state and the top bar; 187
     * hides the ringing view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserProfileMgrEvent(UserInfoManager.UserInfoEvent event) {
        if (event == null || event.getEventType() < 0) {
            return;
        }
        switch (event.getEventType()) {
            case 20:
                onSelfInfoRefreshed();
                break;
            case 81:
                if (getTargetUid() != null) {
                    GameUserInfo info = UserInfoManager.getInstance().getUser(getTargetUid());
                    setCurrentHost(info);
                }
                updateCallerHeader();
                showFakeHost();
                updateChangeState(chatState);
                refreshMoreMenu();

                break;
            case 187:
                hideCalledView();
                break;
            default:
                break;
        }
    }

    /**
     * Handles GameManager status results by event type; most branches split on whether
     * getResultCode() is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoGameMgrEvent(GameManager.GameStatusEvent event) {
        AppLog.logMessage("onVideoGameMgrEvent event.getEventType()=" + (event != null ? event.getEventType() : "unknown"));
        if (event == null || event.getEventType() < 0) {
            return;
        }

        GameUserInfo self = GameManager.getInstance().getSelf();
        switch (event.getEventType()) {
            // 81 with result 0 refreshes currentHost from targetUid; the state and top bar are
            // redrawn either way.
            case 81:
                if (event.getResultCode() == 0 && getTargetUid() != null) {
                    GameUserInfo info = UserInfoManager.getInstance().getUser(getTargetUid());
                    setCurrentHost(info);
                }
                updateChangeState(chatState);
                refreshMoreMenu();
                break;
            // 84 clears pendingAction and redraws the background for GameManager's target host.
            case 84:
                if (event.getResultCode() != 0) {
                    reconnecting = false;
                }
                pendingAction = false;
                showHostBackground(GameManager.getInstance().getTargetHost());

                break;
            // 85 with a non-zero result brings the select buttons back. Zero with room data joins
            // the live room and updates the level text; zero without data sets gameOverPending, so
            // the next tap on the calling button just finishes. A notice on either path stops the
            // room and shows the notice and any recommended hosts.
            case 85:
                if (event.getResultCode() != 0) {
                    ivBottomRight.setTag("scan");
                    if ("".equals(event.getErrorCode()) && event.getData() != null) {
                        // 显示余额不足弹窗
                        showCustomBuyCard(((RoomData.RoomInfo) event.getData()).getBuyCardCnt());
                    }
                    tvSkip.setVisibility(View.VISIBLE);
                    tvBttomText.setVisibility(View.VISIBLE);
                    layoutButtons.setVisibility(View.VISIBLE);
                } else {
                    if (event.getData() != null) {
                        RoomData.RoomInfo roomInfo = (RoomData.RoomInfo) event.getData();
                        rejoinLiveRoom(roomInfo.getGameId());
                        if (tvLevelCalling != null) tvLevelCalling.setText(roomInfo.getNotice());
                    } else {
                        gameOverPending = true;
                    }
                    showConnectingState(true);
                }

                if (event.getNotice() != null) {
                    stopLiveRoom();
                    hideGameViews();
                    ToastUtil.show(event.getNotice().getSubTitle());
                    showConnectingState(true);
                    ivDelayLoading.setVisibility(View.GONE);
                    tvDelayTip.setVisibility(View.GONE);
                    showNotice(event.getNotice());
                    if (event.getData() != null) {
                        showRecommendHosts((List<GameUserInfo>) event.getData());
                    }
                }
                break;
            // 86 with result 0 finishes the screen. Otherwise, with a self profile, a notice while
            // the calling layout is visible replaces the call with that notice and any recommended
            // hosts; without one the screen closes if no host is known.
            case 86:
                userId = null;
                if (event.getResultCode() == 0 && event.getEventType() == 86) {
                    finish();
                    return;
                }

                if (self != null) {
                    if (event.getErrorCode() != null && "".equals(event.getErrorCode())) {
                        toggleChatRoom(false);
                        break;
                    }
                    if (event.getNotice() != null && layoutCalling.getVisibility() == View.VISIBLE) {
                        stopLiveRoom();
                        hideGameViews();
                        showNotice(event.getNotice());
                        if (event.getData() != null) {
                            List<GameUserInfo> recommend_hosts = (List<GameUserInfo>) event.getData();
                            if (recommend_hosts != null && recommend_hosts.size() > 0) {
                                showRecommendHosts(recommend_hosts);
                            }
                        }
                        break;
                    }
                    finishIfNoCaller();
                }
                break;
            // 179 with result 0 tries to play the room's remote stream; its return value is not
            // used here.
            case 88:
            case 179:
                if (event != null && event.getEventType() == 179 && event.getResultCode() == 0) {
                    hasRemoteStream();
                }
                if (event != null && event.getErrorCode() != null && "".equals(event.getErrorCode())) {
                    showCardFragment();
                }
                break;
            case 89:
                if (self != null) {
                    tvCardNumChat.setText("" + self.getBalance());
                }
                break;
            case 94:
                event.getResultCode();
                break;
            // 95 stops the ringing animation; result 0 rejoins the room in chat, anything else
            // returns to scan and may close.
            case 95:
                stopCalledAnim();
                if (event.getResultCode() == 0) {
                    toggleChatRoom(false);
                    break;
                }
                updateChangeState("scan");
                finishIfNoCaller();
                break;
            case 101:
                if (!GameManager.getInstance().isHost()) {
                    tvCardNumChat.setText("" + self.getBalance());
                }
                break;
            case 106:
                if (event.getResultCode() == 0) {
                    GameManager.getInstance().getSelf();
                }
                break;
            // 107: when GameManager has a target host it becomes currentHost, the state is redrawn
            // and a call to it is placed with the intent's extra and owner id; with no target host
            // the screen closes.
            case 107: {
                if (event.getResultCode() != 0) {
                    reconnecting = false;
                }
                pendingAction = false;
                GameUserInfo targetHost = GameManager.getInstance().getTargetHost();
                if (targetHost != null) {
                    setCurrentHost(targetHost);
                    updateChangeState(chatState);
                    startVideoCall(targetHost.getUid(), extraParam, videoOwnerId);
                    break;
                }
                closeCall();
                break;
            }
            case 110:
                if (event.getResultCode() == 0) {
                    GameManager.getInstance().getSelf();
                }
                break;
            case 129:
                if (event.getResultCode() == 0) {
                    if (layoutReceiveJudgeMaster.getVisibility() == View.VISIBLE) {
                        event.getData();
                    }
                    if (layoutUserComment.getVisibility() == View.VISIBLE) {
                        event.getData();
                    }
                }
                break;
            // 130 with result 0 sets pendingState to 0, redrawing only if it changed.
            case 130:
                if (event.getResultCode() == 0) {
                    setPendingStateAndUpdate(0);
                }
                break;
            // 180 enters chat replaying the remote stream only when that stream starts; otherwise
            // only userId is cleared.
            case 180:
                userId = null;
                if (event.getResultCode() == 0 && event.getEventType() == 180 && hasRemoteStream()) {
                    toggleChatRoom(true);
                    return;
                }
                break;
            case 182:
                if (event.getResultCode() == 0) {
                    toggleChatRoom(false);
                }
                break;
            default:
                break;
        }
    }

    public void showGameAnimPlaceholder() {
    }

    /**
     * Type 2 ticks are the outgoing-call wait: they update the header time, the ringing view text
     * and the delay counter. Other types run the in-call countdown, with negative seconds shown as
     * 0, and a caller's countdown reaching 0 exits the game.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTimer(GameManager.TimerEvent event) {
        if (event == null || event.getEventType() < 0) {
            return;
        }
        GameUserInfo self = GameManager.getInstance().getSelf();
        int seconds = event.getSeconds();
        if (seconds < 0) {
            seconds = 0;
        }
        String timeText = DateUtils.formatSeconds(seconds);
        if (event.getEventType() != 2) {
            RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
            boolean anonymous = false;
            if (roomInfo != null) {
                anonymous = roomInfo.isMatchTruthCall();
            }
            // Caller side. In a normal call, at exactly 45 seconds the top-up tip appears if the
            // balance is below the host's call price or not positive; from 44 to 31 it keeps its
            // state; at 30 one add-time request is made whatever the balance, and the tip hides.
            // Match calls use 25, 24 to 11 and 10 the same way. Example: price 10, balance 5 shows
            // the tip at 45 and requests time at 30.
            if (!GameManager.getInstance().isHost()) {
                GameUserInfo callHost = GameManager.getInstance().getCallHost();
                int balance = self.getBalance();
                int price = 0;
                if (callHost != null) {
                    price = callHost.getCallPrice();
                }
                if (!anonymous) {
                    tvCardNumChat.setText("" + balance);
                    if (seconds == 45) {
                        if (balance < price || balance <= 0) {
                            tvAddTimeAutoTips.show();
                        }
                    } else if (seconds < 45 && seconds > 30) {
                        if (tvAddTimeAutoTips.isShowing()) {
                            tvAddTimeAutoTips.show();
                        } else {
                            tvAddTimeAutoTips.hide();
                        }
                    } else {
                        if (seconds == 30) {
                            requestAddTime(callHost, roomInfo);
                        }
                        tvAddTimeAutoTips.hide();
                    }
                } else if (seconds == 25) {
                    if (balance < price || balance <= 0) {
                        tvAddTimeAutoTips.show();
                    }
                } else if (seconds < 25 && seconds > 10) {
                    if (tvAddTimeAutoTips.isShowing()) {
                        tvAddTimeAutoTips.show();
                    } else {
                        tvAddTimeAutoTips.hide();
                    }
                } else {
                    if (seconds == 10) {
                        requestAddTime(callHost, roomInfo);
                    }
                    tvAddTimeAutoTips.hide();
                }
                // the last 20 seconds blink the remaining time
                if (seconds == 21) {
                    // At 21 the blink animation starts with the bar at 20; from 20 to 1 the bar
                    // follows the seconds and the text alternates, font_color_0 on even seconds
                    // and font_color_2 on odd ones (20 normal, 19 highlighted); at 0 or above 21
                    // everything is reset.
                    AnimationHelper.getInstance().startTimeAnim(timeView2, tvTimeChat);
                    timeView2.setVisibility(View.VISIBLE);
                    timeView2.setProgress(20);
                } else if (seconds <= 20 && seconds > 0) {
                    timeView2.setProgress(seconds);
                    if (seconds % 2 == 0) {
                        tvTimeChat.setTextColor(ResourceUtils.getColor(R.color.font_color_0));
                    } else {
                        tvTimeChat.setTextColor(ResourceUtils.getColor(R.color.font_color_2));
                    }
                } else {
                    AnimationHelper.getInstance().stopTimeAnim();
                    tvTimeChat.setTextColor(ResourceUtils.getColor(R.color.font_color_0));
                    timeView2.setVisibility(View.GONE);
                }
            } else if (seconds < 30) {
                // Host side: the add-time tip appears when the countdown reaches 29 and hides at
                // 30 or above; from 28 down to 0 it is left as it is.
                if (seconds == 29) {
                    tvAddTimeTips.show();
                }
            } else {
                tvAddTimeTips.hide();
            }
            tvTimeChat.setText(timeText);
            // Match calls pulse the match bar from 20 seconds on; the ripple stops at 0 or
            // whenever more than 20 seconds are left.
            if (anonymous) {
                if (seconds == 20) {
                    rbMatch.startRippleAnimation();
                    ivMatchExit.setBackgroundResource(R.drawable.bg_circle_bg1);
                } else if (seconds == 0 || seconds > 20) {
                    rbMatch.stopRippleAnimation();
                    ivMatchExit.setBackgroundResource(R.drawable.bg_circle_bg_color_0_50);
                }
            }
            if (seconds == 0 && !GameManager.getInstance().isHost()) {
                exitVideoGame();
            }
        } else {
            callTimeView.setText(timeText);
            waitDotText.startAnim();
            setCalledText(timeText);
            onDelayTick(seconds);
        }
    }

    /**
     * Switches the follow pill between followed and not followed text, colour, icon and
     * background; the icon bounds start 6 px in from the left.
     */
    private void setFollowState(boolean isFollow) {
        if (isFollow) {
            tvFollow.setText(ResourceUtils.getString(R.string.followed));
            tvFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_5));

            Drawable iconFR = getResources().getDrawable(R.drawable.icon_video_chat_followed);
            iconFR.setBounds(6, 0, iconFR.getMinimumWidth(), iconFR.getMinimumHeight());
            tvFollow.setCompoundDrawables(iconFR, null, null, null);
            rlFollow.setBackgroundResource(R.drawable.bg_video_chat_followed);
        } else {
            tvFollow.setText(ResourceUtils.getString(R.string.follow));
            tvFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_0));

            Drawable iconFR = getResources().getDrawable(R.drawable.icon_video_chat_unfollow);
            iconFR.setBounds(6, 0, iconFR.getMinimumWidth(), iconFR.getMinimumHeight());
            tvFollow.setCompoundDrawables(iconFR, null, null, null);
            rlFollow.setBackgroundResource(R.drawable.bg_video_chat_unfollow);
        }
    }

    /**
     * Only event 135 counts. The top bar always refreshes; the in-call and judge follow buttons
     * update only when the event's uid is the call host, or the caller when there is no call host,
     * and only while those buttons are visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationMgrEvent(FollowManager.FollowRelationEvent event) {
        if (event.getEventType() != 135) {
            return;
        }
        refreshMoreMenu();
        GameUserInfo info = null;
        info = GameManager.getInstance().getCallHost();
        if (info == null) {
            info = getCallerInfo();

        }
        if (info == null || info.getUid() == null || event == null || event.uid == null
                || !event.uid.equals(info.getUid())) {
            return;
        }
        boolean isFollow = event.followed;
        if (rlFollow.getVisibility() == View.VISIBLE) {
            setFollowState(isFollow);
        }

        if (layoutJudgeMaster.getVisibility() == View.VISIBLE) {
            if (isFollow) {
                tvJudgeFollow.setText(ResourceUtils.getString(R.string.followed));
                tvJudgeFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_6));

                Drawable iconFR = getResources().getDrawable(R.drawable.o_uc_icon_fr_s);
                iconFR.setBounds(6, 0, iconFR.getMinimumWidth(), iconFR.getMinimumHeight());
                tvJudgeFollow.setCompoundDrawables(iconFR, null, null, null);
                rlJudgeFollow.setBackgroundResource(R.drawable.bg_corner_followed_bg2);
            } else {
                tvJudgeFollow.setText(ResourceUtils.getString(R.string.follow));
                tvJudgeFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_2));

                Drawable iconFR = getResources().getDrawable(R.drawable.o_uc_icon_fr_n);
                iconFR.setBounds(6, 0, iconFR.getMinimumWidth(), iconFR.getMinimumHeight());
                tvJudgeFollow.setCompoundDrawables(iconFR, null, null, null);
                rlJudgeFollow.setBackgroundResource(R.drawable.bg_corner_follow_bg);
            }
        }
    }

    /**
     * No thread mode is given, so EventBus delivers it on the posting thread; a successful 150
     * rebuilds the comment list for that uid.
     */
    @Subscribe
    public void onVGAppraiseMgrEvent(GameSessionManager.GameSessionEvent event) {
        if (event.getEventType() == 150 && event.getResultCode() == 0) {
            showUserComments(event.uid);
        }
    }

    /**
     * Each incoming text message restarts the 20-second clear countdown, removing a pending
     * message 2 first so only one chain ticks. The scroll to the last row waits 500 ms after the
     * message is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVGUMessageEvent(GameManager.MessageEvent event) {
        countdownHandler.removeMessages(2);
        matchCountdown = 20;
        countdownHandler.sendEmptyMessage(2);

        textChatAdapter.addMessage(event.getMessage());
        TimerUtils.schedule(500, new TaskCallback(){
            @Override
            public void onCallback(Object... task) {
                textChatLayoutManager.moveToPosition(textChatAdapter.getCount() - 1, 0);
            }
        });
    }

    private void findCallingHeaderViews() {
        callerHeadView = itemCallingHeader.findViewById(R.id.ivHeaderWait);
        callerNameView = itemCallingHeader.findViewById(R.id.tvUserName);
        waitDotText = itemCallingHeader.findViewById(R.id.tvWaitDest);
        callTimeView = itemCallingHeader.findViewById(R.id.tvTimeCount);
        callerCountryFlag = itemCallingHeader.findViewById(R.id.iv_country_flag);
    }

    /**
     * false brings back the selection buttons and hides the calling layout. true hides selection
     * and chat, shows the calling layout and redraws the select layout; the hangup button appears
     * 6 seconds later.
     */
    private void showConnectingState(boolean show) {
        if (show != true) {
            tvSkip.setVisibility(View.VISIBLE);
            layoutButtons.setVisibility(View.VISIBLE);
            layoutCalling.setVisibility(View.GONE);
            return;
        }
        tvSkip.setVisibility(View.GONE);
        tvBttomText.setVisibility(View.VISIBLE);
        postHangupButton();
        layoutButtons.setVisibility(View.GONE);
        layoutVideoGameChat.setVisibility(View.GONE);
        layoutCalling.setVisibility(View.VISIBLE);

        updateSelectLayout();

        // Runs after updateSelectLayout, which shows the fake accept and decline buttons, so while
        // calling the connecting text replaces them.
        tv_fake_connecting.setVisibility(View.VISIBLE);
        fake_btn_layout.setVisibility(View.GONE);
    }

    /**
     * Shows the hangup button 6000 ms after the calling layout opens, through a Handler created on
     * the calling thread.
     */
    private void postHangupButton() {

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (btnHangup != null) btnHangup.setVisibility(View.VISIBLE);
            }

        }, 6000);
    }

    /**
     * Tapping the top-up tip opens the card purchase panel.
     */
    private void setupAutoRemindTip() {
        tvAddTimeAutoTips.setListener(new McAutoRemindTipView.AutoRemindListener() {
            @Override
            public void onClick() {
                showCardFragment();
            }
        });
    }

    /**
     * Prefers getCallerInfo and falls back to the call host. The header image shows the user's own
     * avatar while the name and flag belong to the other side; the switch, error, express and chat
     * controls are hidden.
     */
    private void updateCallerHeader() {
        GameUserInfo caller = getCallerInfo();
        if (caller == null) {
            caller = GameManager.getInstance().getCallHost();
        }

        GameUserInfo currentUser = GameManager.getInstance().getSelf();

        if (caller != null) {
            callerNameView.setText(caller.getNickname());
            String myAvatar = null;
            if (currentUser != null) {
                myAvatar = currentUser.getAvatar();
            }
            ImageLoader.getInstance().loadAvatar(callerHeadView, myAvatar);
            waitDotText.setTextValue(ResourceUtils.getString(R.string.calling));
            tvBottomSwitch.setVisibility(View.GONE);
            tvErrorInfo.setVisibility(View.GONE);
            ivExpress.setVisibility(View.GONE);
            rlChat.setVisibility(View.GONE);


            int id = caller.getCountryFlagRes();
            callerCountryFlag.setImageResource(id);
        }
    }

    /**
     * Colours the first occurrence of the delay number in the formatted tip: with a max delay of
     * 5, the first "5" in the text gets font_color_2. If the number does not appear, the tip stays
     * plain.
     */
    private void updateDelayTip() {
        String delayTime = "" + GameManager.getInstance().getMaxDelayTime();
        String tip = ResourceUtils.formatString(R.string.delay_call_tip, new Object[]{delayTime});

        int idx = tip.indexOf(delayTime);

        // 修改颜色
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        if (idx >= 0) {
            style.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.font_color_2)),
                    idx,
                    idx + delayTime.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvDelayTip.setText(style);
    }

    // 延迟拨打计时
    private int delayTicks = 0;
    /**
     * Set when event 85 succeeds without room data; onClickIvCalling then finishes the screen
     * instead of hanging up.
     */
    private boolean gameOverPending = false;

    /**
     * Replaces the calling card with a notice: title in the wait text, subtitle stored in the
     * error view, express image set, calling button hidden and the switch button shown; the chat
     * button is hidden only when a host with a uid is known.
     */
    private void showNotice(RoomData.RoomNotice notice) {
        if (notice != null) {
            recommend_host_layout.setVisibility(View.VISIBLE);

            waitDotText.setText(notice.getTitle());
            setLevelCallingVisible(View.INVISIBLE);
            tvBottomSwitch.setVisibility(View.VISIBLE);
            tvErrorInfo.setVisibility(View.GONE);
            tvErrorInfo.setText(notice.getSubTitle());


            ivExpress.setVisibility(View.GONE);
            ivExpress.setImageResource(notice.getExpressResId());
            tvButtonText.setVisibility(View.INVISIBLE);
            ivCalling.setVisibility(View.INVISIBLE);

            GameUserInfo caller = getCallerInfo();

            if (caller == null || caller.getUid() == null) {
                return;
            }
            rlChat.setVisibility(View.GONE);
        }

    }

    /**
     * Counts wait ticks and refreshes the tip on each one. Once the count passes GameManager's max
     * delay (the sixth tick for a max of 5) while the loading spinner is still visible, the
     * spinner stops and the calling button and its text return.
     */
    private void onDelayTick(int waitTime) {
        delayTicks++;
        int max_delay_time = GameManager.getInstance().getMaxDelayTime();

        updateDelayTip();
        // 超过最大等待次数后恢复拨打按钮
        if (delayTicks > max_delay_time && ivDelayLoading.getVisibility() != View.GONE) {
            ivCalling.setVisibility(View.VISIBLE);
            tvButtonText.setVisibility(View.VISIBLE);
            ivDelayLoading.setVisibility(View.GONE);
            tvDelayTip.setVisibility(View.GONE);
            Animatable ani = (Animatable) ivDelayLoading.getDrawable();
            ani.stop();
        }
    }


    /**
     * Event 31 with result 0 sends the user to login and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOperateEvent(AccountManager.UserOperateEvent event) {
        if (event.getEventType() == 31 && event.getResultCode() == 0) {
            Navigator.openLogin();
            closeCall();
        }
    }

    /**
     * The handler is released before super.onDestroy so ticks already queued do nothing; the
     * animations stop and the live room is left.
     */
    @Override
    protected void onDestroy() {

        if (countdownHandler != null) {
            countdownHandler.release();
        }

        super.onDestroy();
        if (ivRoomCardChat != null) {
            ivRoomCardChat.stopAnim();
            ivRoomCardChat = null;
        }

        if (rbMatch != null) {
            rbMatch.stopRippleAnimation();
        }

        stopLiveRoom();
    }

    /**
     * Fills the top info bar from currentHost and hides its follow button once FollowManager
     * reports the host as followed.
     */
    private void refreshMoreMenu() {
        GameUserInfo info = getCurrentHost();
        if (info != null) {
            tv_master_info_name.setText(info.getNickname());
            tv_master_info_age.setText("" + info.getAge());
            ImageLoader.getInstance().loadAvatar(iv_master_info_head, info.getAvatar());

            if (FollowManager.getInstance().isFollowing(info.getUid())) {
                btn_master_info_follow.setVisibility(View.GONE);
            } else {
                btn_master_info_follow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the profile fragment in profile_content; UserProfileFragment.ProfileAction events are
     * handled in onVideoGameFragmentEvent.
     */
    @OnClick({R.id.iv_master_info_head, R.id.tv_master_info_name})
    public void onClickMasterInfo() {
        FragmentUtils.show(getSupportFragmentManager(), R.id.profile_content, new UserProfileFragment());
    }

    /**
     * Only follows, never unfollows; falls back to the call host when currentHost is null.
     */
    @OnClick(R.id.btn_master_info_follow)
    public void onClickTopBarFollow() {
        GameUserInfo info = getCurrentHost();
        if (info == null) {
            info = GameManager.getInstance().getCallHost();
        }
        if (info == null || info.getUid() == null) {
            return;
        }

        FollowDataWrapper.FollowRequest request = new FollowDataWrapper.FollowRequest();
        request.uid = info.getUid();
        request.headerUrl = info.getAvatar();
        request.nickName = info.getNickname();
        if (!FollowManager.getInstance().isFollowing(info.getUid())) {
            FollowManager.getInstance().follow(request);
        }
    }

    /**
     * Slides the two ripple avatars in from off-screen in 500 ms, then pops the heart and title in
     * 300 ms. The start offset is half the screen width plus 110 dp: on a 1080 px screen at 3x
     * density that is 540 + 330 = 870 px. The set is built once and not started while running or
     * after it has finished.
     */
    private void playIntroAnim() {
        if (introAnimator == null) {
            int screenWidth = DensityUtils.getScreenWidth(this);
            int offset = DensityUtils.dpToPx(110);
            ObjectAnimator masterSlide = ObjectAnimator.ofFloat(masterRipple, "translationX", new float[]{-(screenWidth / 2 + offset), 0});
            ObjectAnimator mySlide = ObjectAnimator.ofFloat(myRipple, "translationX", new float[]{screenWidth / 2 + offset, 0});
            ObjectAnimator heartScaleX = ObjectAnimator.ofFloat(ivHeart, "scaleX", new float[]{0, 1.2f, 1f});
            ObjectAnimator heartScaleY = ObjectAnimator.ofFloat(ivHeart, "scaleY", new float[]{0, 1.2f, 1f});
            ObjectAnimator heartFade = ObjectAnimator.ofFloat(ivHeart, "alpha", new float[]{0.5f, 1f});
            ObjectAnimator titleScaleX = ObjectAnimator.ofFloat(ivTitle, "scaleX", new float[]{0, 1.1f, 1f});
            ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(ivTitle, "scaleY", new float[]{0, 1.1f, 1f});
            ObjectAnimator titleFade = ObjectAnimator.ofFloat(ivTitle, "alpha", new float[]{0.2f, 1f});

            final AnimatorSet heartTitlePop = new AnimatorSet();
            heartTitlePop.playTogether(heartScaleX, heartScaleY, heartFade, titleScaleX, titleScaleY, titleFade);
            heartTitlePop.setDuration(300);
            heartTitlePop.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                    ivHeart.setVisibility(View.VISIBLE);
                    ivTitle.setVisibility(View.VISIBLE);
                }
            });

            introAnimator = new AnimatorSet();
            introAnimator.playTogether(masterSlide, mySlide);
            introAnimator.setDuration(500);
            introAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    animationDone = true;
                    if (!isDestroyed()) heartTitlePop.start(); // its start touches the views, gone with the screen
                }

                @Override
                public void onAnimationStart(Animator arg0) {
                    masterRipple.setVisibility(View.VISIBLE);
                    myRipple.setVisibility(View.VISIBLE);
                    myRipple.startRippleAnimation();
                    masterRipple.startRippleAnimation();
                }
            });
        }

        if (!introAnimator.isRunning() && !animationDone) {
            introAnimator.start();
        }
    }

    private void stopCalledAnim() {
        calledView.stopAnim();
    }

    /**
     * Fills the ringing view for the call host. A virtual call is skipped while the VIP panel is
     * open; accepting a virtual call opens VIP purchase, and declining cancels the incoming call
     * and closes. For real calls the live room is joined at once.
     */
    private void showCalledView() {
        layoutReceiveJudgeMaster.setVisibility(View.GONE);
        dismissResultDialog();
        GameUserInfo caller = GameManager.getInstance().getCallHost();
        GameManager.CallResult callResult = GameManager.getInstance().getCallResult();
        boolean anonymous = false;
        boolean isFake = false;
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (roomInfo != null) {
            anonymous = roomInfo.isMatchTruthCall();
            isFake = roomInfo.isVirtalCall();
        }

        if (isFake && vip_content.getVisibility() == View.VISIBLE) {
            return;
        }

        calledView.setData(caller, callResult, anonymous);
        calledView.setFake(isFake);

        final boolean fake = isFake;

        calledView.setListener(new McCalledView.CalledListener() {

            @Override
            public void onAccept() {
                if (fake) {
                    acceptCall();
                    return;
                }
                GameManager.getInstance().getRoomInfo();
                GameManager.getInstance().getCallHost();
            }

            @Override
            public void onDecline() {
                GameManager.getInstance().cancelIncomingCall();
                closeCall();
            }
        });

        if (roomInfo != null && !isFake) {
            rejoinLiveRoom(roomInfo.getGameId());
        }
    }

    /**
     * Stops ringing and cancels the incoming call before opening the VIP panel with its pay check
     * on.
     */
    private void acceptCall() {
        stopCalledAnim();
        GameManager.getInstance().cancelIncomingCall();
        openVipPurchase(true);
    }


    private void setCalledText(String text) {
        calledView.setTimeText(text);
    }

    private void hideCalledView() {
        calledView.hide();
    }

    /**
     * The field is cleared only when the dialog was still showing.
     */
    private void dismissMatchDialog() {
        if (matchHintDialog != null && matchHintDialog.isShowing()) {
            matchHintDialog.dismiss();
            matchHintDialog = null;
        }
    }

    /**
     * from 0 is the confirm button: the match is quit (gameId is null when no room exists) and the
     * call is then hung up locally.
     */
    @OnClick(R.id.ivMatchQuit)
    public void onClickMatchQuit() {
        dismissMatchDialog();
        matchHintDialog = DialogFactory.showHintDialog(this,
                getString(R.string.tip_exit_match_call),

                getString(R.string.match_quit),
                getString(R.string.later),
                new DialogActionListener() {
                    @Override
                    public void onAction(int from, DialogActionListener.DialogAction action) {
                        if (from == 0) {
                            Navigator.trackMatchQuit();
                            String gameId = null;
                            RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
                            if (roomInfo != null) {
                                gameId = roomInfo.getGameId();
                            }
                            GameManager.getInstance().quitMatch(gameId);

                            hangUpCall();
                        }
                    }
                });
    }

    /**
     * On confirm only hangUpCall runs; it ends the current match call and returns to scan.
     */
    @OnClick(R.id.ivMatchExit)
    public void onClickMatchExit() {
        dismissMatchDialog();
        matchHintDialog = DialogFactory.showHintDialog(this,
                getString(R.string.tip_exit_match_to_next_call),

                getString(R.string.match_next),
                getString(R.string.no),
                new DialogActionListener() {
                    @Override
                    public void onAction(int from, DialogActionListener.DialogAction action) {
                        if (from == 0) {
                            hangUpCall();
                        }
                    }
                });
    }

    /**
     * Toggles following for the caller, or for the call host when no caller is known.
     */
    @OnClick(R.id.rlFollow)
    public void onClickRlFollow() {
        GameUserInfo info = getCallerInfo();
        if (info == null) {
            info = GameManager.getInstance().getCallHost();

        }
        if (info == null || info.getUid() == null) {
            return;
        }

        FollowDataWrapper.FollowRequest request = new FollowDataWrapper.FollowRequest();
        request.uid = info.getUid();
        request.headerUrl = info.getAvatar();
        request.nickName = info.getNickname();
        if (FollowManager.getInstance().isFollowing(info.getUid())) {
            FollowManager.getInstance().unfollow(info.getUid());
        } else {
            FollowManager.getInstance().follow(request);
        }

    }

    /**
     * Tapping the game area closes the game chooser and the camera-switch row.
     */
    @OnClick(R.id.vGameChat)
    public void onClickVGameChat() {
        if (layoutGameChoice.getVisibility() != View.GONE) {
            layoutGameChoice.setVisibility(View.GONE);
        }
        if (ibSwitchCameraChat.getVisibility() != View.GONE) {
            ibSwitchCameraChat.setVisibility(View.GONE);
            ibCloseChat.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.local_video_view_container)
    public void onClickLocalVideoViewContainer() {
        toggleLocalVideo();
    }

    @OnClick(R.id.ivTouziOpen)
    public void onClickIvTouziOpen() {
        GameManager.getInstance().openDice();
    }

    /**
     * Refuses while a small game is running; otherwise opens the chooser and collapses the
     * camera-switch row.
     */
    @OnClick(R.id.ivPlayGameChat)
    public void onClickIvPlayGameChat() {
        GameMessage game = GameManager.getInstance().getSmallGame();
        if (game != null && game.isbSmallGamePlaying()) {
            showToastOnUi(ResourceUtils.getString(R.string.in_the_game));
            return;
        }
        layoutGameChoice.setVisibility(View.VISIBLE);
        if (ibSwitchCameraChat.getVisibility() != View.GONE) {
            ibSwitchCameraChat.setVisibility(View.GONE);
            ibCloseChat.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ivTextChat)
    public void onClickTextChat() {
        showInputBar();
    }

    @OnClick(R.id.tvTimeChat)
    public void onClickIbTimeAdd() {
        showTimeAddDialog();
    }

    /**
     * Inflates the input bar and builds the popup and its listeners only on first use; later calls
     * reuse them and only reset the emoji filter. The keyboard is requested 100 ms after the popup
     * shows. Empty text sends nothing; otherwise text goes out directly, or with translation on
     * through TranslatorManager with tag 2, whose result returns in onRecvTranslate.
     */
    private void showInputBar() {
        final View root = findViewById(R.id.root);

        if (inputBarView == null) {
            inputBarView = getLayoutInflater().inflate(R.layout.video_game_input_bar, null);
        }

        final TextView sendView = inputBarView.findViewById(R.id.sendmsg);
        final EditText inputView = inputBarView.findViewById(R.id.inputmsg);
        final ImageView translateView = inputBarView.findViewById(R.id.btnTranslate);
        inputView.setFilters(new InputFilter[]{new EmojiInputFilter()});
        if (inputPopup == null) {
            inputPopup = new PopupWindow(inputBarView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

            inputPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = inputView.getText().toString();
                    if (StringUtils.isEmpty(text)) {
                        return;
                    }
                    if(translateEnabled) {
                        TranslatorManager.getInstance().translate(TranslateSettingsManager.getInstance().getLanguage(getCurrentUid()), text, true, "2");
                    }else{
                        GameManager.getInstance().sendText(text, null);
                    }
                    inputView.setText("");
                    inputPopup.dismiss();
                }
            });

            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(translateEnabled){
                        translateView.setImageResource(R.drawable.icon_translate_closed);
                        translateEnabled = false;
                    }else{
                        translateView.setImageResource(R.drawable.icon_translate_open);
                        translateEnabled = true;
                    }
                }
            });

            inputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideKeyboard(inputView);
                }
            });
        }

        inputPopup.showAtLocation(root, Gravity.BOTTOM, 0, 0);

        TimerUtils.schedule(100, new TaskCallback() {
            @Override
            public void onCallback(Object... args) {
                showKeyboard(inputView);
            }
        });


    }

    /**
     * Only results tagged 2, those from the input bar, are sent; the original text and its
     * translation go out together.
     */
    @Subscribe
    public void onRecvTranslate(TranslatorManager.TranslateResultEvent event){
        if(!"2".equals(event.tag)){
            return;
        }
        GameManager.getInstance().sendText(event.text, event.translation);
    }

    @OnClick(R.id.ivRightChat)
    public void onClickIvRightChat() {
        if (moreMenu != null) {
            moreMenu.show(ivRightChat);
        }
    }

    /**
     * Uid of the other side: the call host when present, else the caller.
     */
    private String getCurrentUid() {
        GameUserInfo info = GameManager.getInstance().getCallHost();
        String uid = null;
        if (info != null) {
            uid = info.getUid();
        }
        if (uid == null) {
            if (getCallerInfo() != null) {
                uid = getCallerInfo().getUid();
            }
        }
        return uid;
    }

    /**
     * Only callers see a balance here; hosts are left unchanged.
     */
    public void refreshCardNum() {
        if (!GameManager.getInstance().isHost()) {
            GameUserInfo info = GameManager.getInstance().getSelf();
            if (info != null) {
                tvCardNumChat.setText("" + info.getBalance());

            }
        }
    }

    /**
     * Asks CallManager to refresh its host list on every call, then returns currentHost, or null
     * when neither currentHost nor targetUid is set.
     */
    public GameUserInfo getCallHost(int matchFakeIndex) {

        CallManager.getInstance().refreshHosts();
        if (getCurrentHost() == null && getTargetUid() == null) {
            return null;
        }

        return getCurrentHost();
    }

    /** The user the screen calls or is called by (not Activity.getCaller(), the platform's since API 35). */
    public GameUserInfo getCallerInfo() {
        // Every use therefore also triggers CallManager.refreshHosts through getCallHost.
        return getCallHost(callIndex);
    }

    /**
     * Collapses the chooser and camera row before opening the gift panel for the call host.
     */
    @OnClick(R.id.ivSendGift)
    public void onClickIvSendGift() {
        layoutGameChoice.setVisibility(View.GONE);
        ibCloseChat.setVisibility(View.VISIBLE);
        ibSwitchCameraChat.setVisibility(View.GONE);
        showGiftFragmentForCurrentHost();
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        closeCall();
    }

    /**
     * Opens the gift panel in ask mode, with the choose-gift hint visible.
     */
    @OnClick(R.id.btn_ask_gift)
    public void onClickAskGift() {
        layoutGameChoice.setVisibility(View.GONE);
        ibCloseChat.setVisibility(View.VISIBLE);
        ibSwitchCameraChat.setVisibility(View.GONE);
        openAskGift();
    }

    @OnClick(R.id.btn_buy_subscribe_vip)
    public void onClickBuySubscribeVip() {
        showVipPurchase();
    }

    /**
     * Sends the requested gift to the call host (a null uid when there is none), hides the banner
     * and sends message 1 so the countdown stops.
     */
    @OnClick(R.id.btn_send)
    public void onClickAskGiftSend() {
        GameUserInfo info;
        if (pendingGift == null) {
            return;
        }
        info = GameManager.getInstance().getCallHost();

        String uid = info == null ? null : info.getUid();

        GiftManager.getInstance().sendGift(pendingGift.gid, pendingGift.giftId, uid, "1");

        ll_ask_gift_send_layout.setVisibility(View.GONE);

        pendingGift = null;

        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * An AskGiftEvent closes the gift panel.
     */
    @Subscribe
    public void onRecvAskGift(AskGiftEvent event) {
        hideGiftFragment();
    }

    @OnClick(R.id.gift_layout)
    public void onClickGiftOutSide() {
        hideGiftFragment();
    }

    @OnClick(R.id.card_content)
    public void onClickCardOutSide() {
        hideCardFragment();
    }

    /**
     * Action 1 opens the host's comments, 2 offers recording or upload, 3 opens the gift panel in
     * fake mode for currentHost.
     */
    @Subscribe
    public void onVideoGameFragmentEvent(UserProfileFragment.ProfileAction action) {
        if (action == null) {
            return;
        }
        switch (action.getAction()) {
            case 1:
                showHostComments();
                break;

            case 2:
                showCreateVideoDialog();
                break;
            case 3:
                if (getCurrentHost() != null) {
                    showGiftFragment(getCurrentHost().getUid(), true, false);
                }

                break;
            default:
                break;
        }
    }

    public void showHostComments() {
        GameUserInfo host = getCallerInfo();
        if (host != null) {
            showCommentList(host);
        }
    }

    /**
     * Result 0 means an item was picked; skipResume keeps the return from the picker from
     * rerunning onResume's refresh. Index 0 and 1 open MediaPicker with different flags, and the
     * file comes back through onActivityResult and uploadPhoto.
     */
    public void showCreateVideoDialog() {
        int[] items = {
                R.string.create_video,
                R.string.video_upload,
        };

        final CallChatActivity self = this;
        DialogHelper.showListDialog(this, new DialogListener() {
            @Override
            public void onItemClick(int result, int index, int dialogId) {
                if (result != 0) {
                    return;
                }
                skipResume = true;
                if (index == 0) {
                    MediaPicker.open(self, true, true, false);
                } else if (index == 1) {
                    MediaPicker.open(self, true, false, false);
                }
            }

            @Override
            public void onButtonClick(int which, int from) {

            }
        }, items, 0);
    }


    @Subscribe
    public void onCloseCustomCardFragment(CardRefreshEvent event) {
        hideCustomBuyCard();
    }

    @Subscribe
    public void onShowCardFragment(ShowCardEvent event) {
        showCardFragment();
    }

    private void showVipPurchase() {
        openVipPurchase(false);
    }

    /**
     * The fragment is created once with the caller uid known at that moment; later opens reuse it
     * and only change the pay-check flag.
     */
    private void openVipPurchase(boolean checkPay) {
        if (vipFragment == null) {
            vipFragment = VipPurchaseFragment.newInstance(getCallerInfo() != null ? getCallerInfo().getUid() : null, "0");
            vipFragment.setListener(this);
        }
        vipFragment.setCheckPay(checkPay);
        FragmentUtils.show(getSupportFragmentManager(), R.id.vip_content, vipFragment);

        vip_content.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the pay result before removing the fragment; a successful payment returns to scan and
     * may close the screen.
     */
    private void hideVipPurchase() {
        if (vip_content.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean paySuccess = vipFragment.isPaySuccess();

        FragmentUtils.remove(getSupportFragmentManager(), vipFragment);
        vip_content.setVisibility(View.GONE);

        if (paySuccess) {
            updateChangeState("scan");
            finishIfNoCaller();
        }
    }

    private void openAskGift() {
        GameUserInfo info = GameManager.getInstance().getCallHost();

        String uid = info == null ? null : info.getUid();
        showGiftFragment(uid, false, true);
    }

    private void showGiftFragmentForCurrentHost() {
        GameUserInfo info = GameManager.getInstance().getCallHost();

        String uid = info == null ? null : info.getUid();
        showGiftFragment(uid, false, false);
    }

    /**
     * An existing gift fragment is reused and retargeted with setUid; the fake and ask flags are
     * set on each show.
     */
    private void showGiftFragment(String uid, boolean isFake, boolean isAsk) {
        tvChooseGiftTips.setVisibility(isAsk ? View.VISIBLE : View.GONE);
        if (giftFragment == null) {
            giftFragment = GiftFragment.newInstance(uid);
        } else {
            giftFragment.setUid(uid);
        }
        giftFragment.setFake(isFake);
        giftFragment.setAskMode(isAsk);
        FragmentUtils.show(getSupportFragmentManager(), R.id.gift_content, giftFragment);

        giftLayout.setVisibility(View.VISIBLE);
        giftContent.setVisibility(View.VISIBLE);
    }

    /**
     * The fragment is dropped after removal, so the next showGiftFragment creates a fresh one.
     */
    public void hideGiftFragment() {
        if (giftLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        FragmentUtils.remove(getSupportFragmentManager(), giftFragment);
        giftFragment = null;
        giftLayout.setVisibility(View.GONE);
        giftContent.setVisibility(View.GONE);
    }

    /**
     * Closes the gift panel, then shows the card fragment, which is created once with the caller
     * uid of that moment.
     */
    private void showCardFragment() {
        hideGiftFragment();

        if (cardFragment == null) {
            cardFragment = CardFragment.newInstance(getCallerInfo() != null ? getCallerInfo().getUid() : null, "0");
        }

        FragmentUtils.show(getSupportFragmentManager(), R.id.card_content, cardFragment);
        cardContent.setVisibility(View.VISIBLE);

    }

    private void hideCardFragment() {
        if (cardContent.getVisibility() != View.VISIBLE) {
            return;
        }

        FragmentUtils.remove(getSupportFragmentManager(), cardFragment);
        cardContent.setVisibility(View.GONE);
    }


    /**
     * Created once, so the tips text and host id of the first call stay for later opens.
     */
    private void showCustomBuyCard(String tips) {
        if (buyCardFragment == null) {
            buyCardFragment = CustomBuyCardFragment.newInstance(getCurrentHost() == null ? "" : getCurrentHost().getShowId(), tips, getCurrentUid(), GameStatsManager.normalizeSceneType(""));
        }

        FragmentUtils.show(getSupportFragmentManager(), R.id.custom_card_content, buyCardFragment);
        customCardContent.setVisibility(View.VISIBLE);
    }

    private void hideCustomBuyCard() {
        if (customCardContent.getVisibility() != View.VISIBLE) {
            return;
        }

        FragmentUtils.remove(getSupportFragmentManager(), buyCardFragment);
        customCardContent.setVisibility(View.GONE);

    }


    /**
     * Finds the gift definition by id in GiftManager's list. If its animation is cached and the
     * file exists, the full-screen drawee plays it once Fresco has the final image, since
     * auto-play is off; if it is not ready the download starts and this gift shows no animation.
     */
    private void playGiftAnim(String giftId) {
        if (StringUtils.isEmpty(giftId)) {
            return;
        }
        List<GiftItem> items = GiftManager.getInstance().getGifts();
        GiftItem gift = null;
        if (items != null) {
            for (GiftItem item : items) {
                if (item.giftId.equals(giftId)) {
                    gift = item;
                    break;
                }
            }
        }
        if (gift != null) {
            if (GiftManager.getInstance().isAnimationReady(gift.animationUrl)) {
                String assetFile = GiftManager.getInstance().getAnimationPath(gift.animationUrl);
                File file = new File(assetFile);
                if (file.exists()) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this));
                    giftAnimView.setLayoutParams(layoutParams);
                    giftAnimView.setVisibility(View.VISIBLE);
                    ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            if (animatable != null) {
                                animatable.start();
                            }
                        }
                    };
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.fromFile(new File(assetFile)
                            )).setControllerListener(controllerListener)
                            .setAutoPlayAnimations(false).build();

                    giftAnimView.setController(controller);
                }
            } else {
                GiftManager.getInstance().downloadAnimation(giftId);
            }
        }
    }

    /**
     * Toggles the camera-switch button; the close button stays visible either way and the game
     * chooser closes.
     */
    @OnClick(R.id.ivSettingChat)
    public void onClickIvSettingChat() {
        if (ibSwitchCameraChat.getVisibility() != View.VISIBLE) {
            ibCloseChat.setVisibility(View.VISIBLE);
            ibSwitchCameraChat.setVisibility(View.VISIBLE);
        } else {
            ibCloseChat.setVisibility(View.VISIBLE);
            ibSwitchCameraChat.setVisibility(View.GONE);
        }
        if (layoutGameChoice.getVisibility() != View.GONE) {
            layoutGameChoice.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles a blurred cover over the video and swaps the button icon between its open and closed
     * images.
     */
    @OnClick(R.id.ibBlur)
    public void onClickBlur() {
        if (ivBlurBg.getVisibility() == View.VISIBLE) {
            ivBlurBg.setVisibility(View.GONE);
            ImageLoader.getInstance().loadWithPlaceholder(ibBlur, null, R.drawable.blur_open);
        } else {
            ivBlurBg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadWithPlaceholder(ivBlurBg, null, R.drawable.blur_bg);
            ImageLoader.getInstance().loadWithPlaceholder(ibBlur, null, R.drawable.blur_close);
        }
    }

    @OnClick({R.id.ibSwitchCameraChat, R.id.ivSwitchCamera})
    public void onClickIbSwitchCameraChat() {
        switchCamera();
    }

    /**
     * In a call the user confirms first with button 0; outside a call the hangup clean-up runs at
     * once.
     */
    @OnClick(R.id.ibCloseChat)
    public void onClickIbCloseChat() {
        if (GameManager.getInstance().isInCall()) {
            String text = GameManager.getInstance().isHost() ? getResources().getString(R.string.hangup_master) : getResources().getString(R.string.hangup_user);
            DialogHelper.showConfirmDialog(this, new DialogListener() {
                @Override
                public void onItemClick(int which, int from, int to) {

                }

                @Override
                public void onButtonClick(int which, int from) {
                    if (which != 0) {
                        return;
                    }

                    hangUpCall();
                }
            }, R.string.hint, text, R.string.confirm, R.string.cancel, 0);
        } else {

            hangUpCall();

        }

    }


    /**
     * Reports the caller through ReportManager; nothing happens when no caller is known.
     */
    @OnClick(R.id.ivReportChat)
    public void onClickivReportChat() {
        GameUserInfo target = getCallerInfo();
        if (target == null) {
            return;
        }
        ReportManager.getInstance().report(target.getUid());
    }

    /**
     * In review mode the balance card does nothing; hosts go to the diamond page, callers to
     * recharge for the other side's uid.
     */
    @OnClick(R.id.layoutCardView)
    public void ibCardViewOnClick() {
        if (MeowApp.getInstance().isReviewMode()) return;
        if (GameManager.getInstance().isHost()) {
            Navigator.openDiamondPage(2);
        } else {
            Navigator.openRecharge(getCurrentUid(), "Call");
        }
    }

    /**
     * layoutBoast sends game type 0, layoutDice 4 and layoutMorra 5; showGameAnim and
     * onClickIvGameStartImg read the same numbers back from getgT.
     */
    @OnClick(R.id.layoutBoast)
    public void layoutBoastOnClick() {
        startSmallGame(0);
    }

    @OnClick(R.id.layoutMorra)
    public void layoutMorraOnClick() {
        startSmallGame(5);
    }

    @OnClick(R.id.layoutDice)
    public void layoutDiceOnClick() {
        startSmallGame(4);
    }

    /**
     * The rating buttons send the judgement and hide the panel at once, without waiting for a
     * reply.
     */
    @OnClick(R.id.ivJudgeBad)
    public void onClickIvJudgeBad() {
        GameManager.getInstance().judge(false);
        layoutJudge.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivJudgeGood)
    public void onClickIvJudgeGood() {
        GameManager.getInstance().judge(true);
        layoutJudge.setVisibility(View.GONE);
    }

    /**
     * Sends game choice 1 for this button and 2 for btnDamaoxian; the panel hides only after a
     * send.
     */
    @OnClick(R.id.btnZhenxinhua)
    public void onClickBtnZhenxinhua() {
        GameUserInfo callHost = GameManager.getInstance().getCallHost();
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (roomInfo == null || callHost == null) {
            return;
        }
        GameManager.getInstance().sendGameChoice(roomInfo.getGameId(), callHost.getUid(), 1);
        layoutZD.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnDamaoxian)
    public void onClickBtnDamaoxian() {
        GameUserInfo callHost = GameManager.getInstance().getCallHost();
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();

        if (roomInfo == null || callHost == null) {
            return;
        }

        GameManager.getInstance().sendGameChoice(roomInfo.getGameId(), callHost.getUid(), 2);

        layoutZD.setVisibility(View.GONE);
    }

    /**
     * Closes the start panel and plays the small game GameManager holds: type 4 runs the dice
     * animation, type 5 the stone animation, other types nothing here.
     */
    @OnClick(R.id.ivGameStartImg)
    public void onClickIvGameStartImg() {
        hideGameStart();
        GameMessage smallGame = GameManager.getInstance().getSmallGame();
        if (smallGame == null) {
            return;
        }

        if (smallGame.getgT() == 4) {
            showTouziGame(smallGame);
        } else if (smallGame.getgT() == 5) {
            showStoneGame(smallGame);
        }
    }

    /**
     * Picks the hand at random: roll 0 sends choice 1 with game_cq_03, roll 1 choice 2 with
     * game_cq_02, roll 2 choice 3 with game_cq_01, any other roll choice 1. The choice is sent
     * only after the animation ends, then the game chat list is shown and scrolled to its end.
     */
    private void showStoneGame(final GameMessage smallGame) {
        layoutGaming.setVisibility(View.VISIBLE);
        touziOperateView.setVisibility(View.GONE);
        layoutTouzihe.setVisibility(View.GONE);

        int choice = 2;
        int roll = RandomUtils.nextInt(0, 2);
        int handDrawable = R.drawable.game_cq_03;
        if (roll == 0) {
            choice = 1;
        } else if (roll == 1) {
            handDrawable = R.drawable.game_cq_02;
        } else if (roll == 2) {
            choice = 3;
            handDrawable = R.drawable.game_cq_01;
        } else {
            choice = 1;
        }
        final int finalChoice = choice;
        AnimationHelper.getInstance().playStoneAnim(this, ivStone, handDrawable,
                new AnimationHelper.OnEndListener() {
                    @Override
                    public void onEnd() {
                        GameManager.getInstance().sendStoneChoice(finalChoice);
                        rvChat.setVisibility(View.VISIBLE);
                        if (chatAdapter != null) {
                            chatAdapter.setGameType(5);
                            chatAdapter.refresh();
                            int size = 0;
                            try {
                                size = GameManager.getInstance().getChatMessages().size();
                            } catch (Exception e) {
                            }

                            rvChat.smoothScrollToPosition(size);
                        }
                    }
                });
    }

    /**
     * Shows this user's dice result, moves the dice box from the left edge to the horizontal
     * centre and plays the shake animation, then reports the dice as finished and shows the game
     * chat.
     */
    private void showTouziGame(final GameMessage smallGame) {
        if (smallGame == null) {
            return;
        }
        touziOperateView.setVisibility(View.GONE);
        layoutTouzihe.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) (layoutTouzihe.getLayoutParams())).removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ((RelativeLayout.LayoutParams) (layoutTouzihe.getLayoutParams())).addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutGaming.setVisibility(View.VISIBLE);
        ivTouziOpen.setVisibility(View.GONE);
        // 显示游戏结果
        touziResultView.setResult(smallGame.getMyGameData(), null, false);

        AnimationHelper.getInstance().playDiceAnim(this, touzihe, ivDust, touziResultView, new AnimationHelper.OnDoneListener() {
            @Override
            public void onDone() {
                GameManager.getInstance().finishDice();
                rvChat.setVisibility(View.VISIBLE);
                if (chatAdapter != null) {
                    chatAdapter.setGameType(4);
                    chatAdapter.refresh();
                    int size = 0;
                    // size stays 0 if the chat message list cannot be read.
                    try {
                        size = GameManager.getInstance().getChatMessages().size();
                    } catch (Exception e) {
                    }

                    rvChat.smoothScrollToPosition(size);
                }
            }
        });
    }

    private void hideGameStart() {
        rlGameStart.setVisibility(View.GONE);
    }

    /**
     * Connection tips are driven by the LiveRoomListener callbacks below.
     */
    protected void hideConnectTip() {
        tvConnectTip.setVisibility(View.GONE);
    }

    protected void showConnectTip(int strId) {
        tvConnectTip.setVisibility(View.VISIBLE);
        tvConnectTip.setText(strId);
    }

    /**
     * Passes the room's remote stream id only when it is not blank; nothing is sent without both
     * host and room.
     */
    private void requestAddTime(GameUserInfo host, RoomData.RoomInfo roomInfo) {
        if (host != null && roomInfo != null) {
            if (StringUtils.isBlank(roomInfo.getRemoteStream())) {
                GameManager.getInstance().addTimeWithStream(roomInfo.getGameId(), host.getUid(), "1", null);
            } else {
                GameManager.getInstance().addTimeWithStream(roomInfo.getGameId(), host.getUid(), "1", roomInfo.getRemoteStream());
            }
        }
    }

    /**
     * Uses the host's call tip, or the cached profile's when blank; button 0 requests more time
     * and any other button hides the automatic top-up tip.
     */
    private void showTimeAddDialog() {
        final GameUserInfo host = GameManager.getInstance().getCallHost();
        if (host != null) {
            String tip = host.getCallTip();
            if (StringUtils.isBlank(tip)) {
                GameUserInfo cached = UserInfoManager.getInstance().getUser(host.getUid());
                if (cached != null) {
                    tip = cached.getCallTip();
                }
            }
            DialogFactory.showAddTimeDialog(this, "1", tip, new DialogActionListener() {
                @Override
                public void onAction(int from, DialogActionListener.DialogAction action) {
                    if (from == 0) {
                        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
                        requestAddTime(host, roomInfo);
                    } else {
                        tvAddTimeAutoTips.hide();
                    }
                }
            });
        }
    }

    /**
     * Closes the chooser first; with room and host known it refuses while a game runs, otherwise
     * records stats and sends the choice.
     */
    private void startSmallGame(int gameType) {
        layoutGameChoice.setVisibility(View.GONE);
        GameUserInfo callHost = GameManager.getInstance().getCallHost();
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (callHost != null && roomInfo != null) {
            GameMessage game = GameManager.getInstance().getSmallGame();
            if (game != null && game.isbSmallGamePlaying()) {
                showToastOnUi(ResourceUtils.getString(R.string.in_the_game));
                return;
            }
            GameStatsManager.getInstance().trackSmallGame(this, gameType);
            GameManager.getInstance().sendGameChoice(roomInfo.getGameId(), callHost.getUid(), gameType);
        }
    }

    /**
     * For event 145: success toasts only while scanning; some failures during chat open the card
     * panel; the balance refreshes either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftMgrEvent(GiftManager.GiftEvent event) {
        if (event != null && event.getEventType() == 145) {
            if (event.getResultCode() == 0 && chatState.equals("scan")) {
                ToastUtil.show(R.string.send_gift_success);
            } else if (event.getResultCode() != 0 && chatState.equals("chat") && "".equals(event.getErrorCode())) {
                showCardFragment();
            }
            refreshCardNum();
        }
    }

    /**
     * Only results whose source is CALL_CHAT are handled. A successful purchase with an active
     * subscription closes the VIP panel and its button; any other success closes the card panel.
     * The balance is refreshed in every handled case.
     */
    @Subscribe
    public void onRecvGooglePayResult(GooglePayResultEvent event) {
        if (!"CALL_CHAT".equals(event.source)) {
            return;
        }
        SubscribeInfo subscribeInfo = PayManager.getInstance().getSubscribeInfo();
        if (event.success) {
            if (subscribeInfo != null && subscribeInfo.isSubscribed()) {
                hideVipPurchase();
                btn_buy_subscribe_vip.setVisibility(View.GONE);
            } else {
                hideCardFragment();
            }
        } else if (subscribeInfo != null) {
            subscribeInfo.isSubscribed();
        }
        refreshCardNum();
    }

    /**
     * Renders each tag's toString in its own label_redv_item_text view.
     */
    class LabelTagAdapter<T> extends TagAdapter<T> {

        public LabelTagAdapter(List<T> datas, TagFlowLayout tagFlowLayout) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, T t) {
            TextView tagView = (TextView) CallChatActivity.this.getLayoutInflater().inflate(R.layout.label_redv_item_text, parent, false);
            tagView.setText(t.toString());
            return tagView;
        }
    }

    /**
     * Review mode always keeps the level text invisible, whatever visibility was asked for.
     */
    private void setLevelCallingVisible(int visible) {
        tvLevelCalling.setVisibility(visible);
        if (MeowApp.getInstance().isReviewMode()) {
            tvLevelCalling.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds the recommended host row. Each card is a third of the screen width minus 20 dp,
     * e.g. (1080 - 60) / 3 = 340 px at 3x density, 161 dp tall with a 5 dp left margin. Tapping a
     * card only brings back the select buttons.
     */
    private void showRecommendHosts(List<GameUserInfo> list) {
        recommend_host_list.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            GameUserInfo info = list.get(i);
            View layout_view = getLayoutInflater().inflate(R.layout.call_recomend_host_layout, null, false);
            ImageView cover = layout_view.findViewById(R.id.cover);
            ImageView ivFlag = layout_view.findViewById(R.id.ivFlag);
            TextView tvUserName = layout_view.findViewById(R.id.tvUserName);
            TextView tvSignure = layout_view.findViewById(R.id.tvUserSignure);

            ImageLoader.getInstance().loadImage(cover, info.getAvatar());
            tvUserName.setText(info.getNickname());
            tvSignure.setText(info.getSignature());

            int flagId = info.getCountryFlagRes();
            if (flagId > 0) {
                ivFlag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadWithPlaceholder(ivFlag, null, flagId);
            } else {
                ivFlag.setVisibility(View.GONE);
            }

            int width = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(20)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtils.dpToPx(161));
            params.leftMargin = DensityUtils.dpToPx(5);

            recommend_host_list.addView(layout_view, params);
            layout_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConnectingState(false);
                }
            });
        }
    }

    /**
     * With gameOverPending the screen just finishes. Otherwise a cancel hangup, a call record and
     * stats go out when room and caller are known, and the select buttons return in any case.
     */
    @OnClick({R.id.btn_hangup, R.id.ivCalling})
    public void onClickIvCalling() {
        if (gameOverPending) {
            finish();
            return;
        }
        GameUserInfo callHost = getCallerInfo();
        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (roomInfo != null && callHost != null) {
            GameManager.getInstance().hangup(callHost.getUid(), roomInfo.getGameId(), GameManager.HANGUP_REASON_CANCEL);
            MessageManager.getInstance().addCallRecord(callHost);
            GameStatsManager.getInstance().trackHangup(this, callHost.getUid(), roomInfo.getGameId());
        }
        showConnectingState(false);
    }

    /**
     * closeOnResult starts closing the screen; the state reset after it still runs on this
     * instance.
     */
    @OnClick(R.id.tvBottomSwitch)
    public void onClickTvBottomSwitch() {
        closeOnResult(false);
        showConnectingState(false);
        updateChangeState("scan");

        ivBottomRight.setTag("scan");
    }

    @OnClick(R.id.rlChat)
    public void onClickRlChat() {
        GameUserInfo targetUser = getCallerInfo();
        if (targetUser == null || targetUser.getUid() == null) {

            return;
        }

        Navigator.openChat(targetUser.getUid());
    }

    /**
     * Calls targetUid with the extras taken from the intent.
     */
    @OnClick(R.id.layoutButtons)
    void onClickLayoutButtons() {
        startVideoCall(getTargetUid(), extraParam, videoOwnerId);
    }

    /**
     * Outside a call, closing the panel may close the screen; in a call it returns to chat.
     */
    @OnClick(R.id.ibCloseReceiveJudge)
    public void ibCloseReceiveJudgeOnClick() {
        Navigator.trackEvent(this, "Close_Maser_Receive_Judge");
        layoutReceiveJudgeMaster.setVisibility(View.GONE);
        if (!GameManager.getInstance().isInCall()) {
            finishIfNoCaller();
        } else {
            updateChangeState("chat");
        }
    }

    /**
     * Toggles following for the call host from the judge panel.
     */
    @OnClick(R.id.rlJudgeFollow)
    public void onClickRlJudgeFollow() {
        GameUserInfo info = GameManager.getInstance().getCallHost();
        if (info == null || info.getUid() == null) {
            return;
        }

        FollowDataWrapper.FollowRequest request = new FollowDataWrapper.FollowRequest();
        request.uid = info.getUid();
        request.headerUrl = info.getAvatar();
        request.nickName = info.getNickname();
        if (FollowManager.getInstance().isFollowing(info.getUid())) {
            FollowManager.getInstance().unfollow(info.getUid());
        } else {
            FollowManager.getInstance().follow(request);
        }
    }

    // 真假拨打流程
    boolean pendingAction = false;
    private boolean autoConnect = true;
    /**
     * Set to 1 by the inOrder state and back to 0 by status event 130; setPendingStateAndUpdate
     * redraws only on a change.
     */
    private int pendingState = 0;
    private int pageIndex = 1;
    private int retryCount = 0;
    private int scanCount = 0;
    /**
     * Parsed from the index extra and passed to getCallHost by getCallerInfo.
     */
    private int callIndex = 0;

    /**
     * Places the call through GameManager with callFrom and records it in stats; results come back
     * as GameManager events.
     */
    private void startVideoCall(String uid, String extra, String ownerId) {
        GameManager.getInstance().call(uid, extra, ownerId, getCallFrom());
        GameStatsManager.getInstance().trackCall(this, uid);
    }

    /**
     * Skips the redraw when pendingState already holds the requested value.
     */
    private void setPendingStateAndUpdate(int state) {
        if (pendingState != state) {
            pendingState = state;
            updateChangeState(chatState);
        }
    }

    /**
     * Rebuilds the profile menu each time own info refreshes.
     */
    private void onSelfInfoRefreshed() {
        GameUserInfo userInfo = GameManager.getInstance().getSelf();

        boolean hosting;
        if (userInfo != null) {
            hosting = userInfo.isBusy();
            String diamond = "" + userInfo.getDiamond();
            String balance = "" + userInfo.getBalance();
            userInfo.getNickname();
            userInfo.getAvatar();
        } else {
            hosting = false;
        }

        if (hosting) {
            int state = pendingState;
        }
        buildProfileMenu();

    }

    private ActionPopup profileMenu = null;

    /**
     * Report (action 1) and block (action 4) are added only when the caller is unknown or not a
     * host; chat record (action 2) is always present. The menu is rebuilt from scratch, replacing
     * the previous instance.
     */
    private void buildProfileMenu() {
        profileMenu = null;

        profileMenu = new ActionPopup(this, 1);

        profileMenu.setAnimEnabled(true);

        if (getCallerInfo() == null || !getCallerInfo().isHost()) {
            ActionItem item = createActionItem(1, R.string.report, R.drawable.host_more_icon_jb);
            profileMenu.addAction(item, R.layout.action_video_game_item_vertical);
            ActionItem blockItem = createActionItem(4, R.string.block, R.drawable.host_more_icon_block);
            profileMenu.addAction(blockItem, R.layout.action_video_game_item_vertical);
        }

        ActionItem item = createActionItem(2, R.string.chat_record, R.drawable.host_more_icon_jl);
        profileMenu.addAction(item, R.layout.action_video_game_item_vertical);

        profileMenu.setAnimEnabled(false);
        profileMenu.setOutsideTouchable(false);
        profileMenu.setPopupWidth(DensityUtils.dpToPx(120));

        profileMenu.setBackgroundRes(R.drawable.host_choose_pop_bg);

        setProfileMenuListener();
    }

    /**
     * Action 1 reports from the profile, 2 opens call records, 4 blocks after confirmation; 0 and
     * 3 are handled though buildProfileMenu does not add them.
     */
    private void setProfileMenuListener() {
        if (profileMenu == null) return;

        profileMenu.setOnItemClickListener(new ActionPopup.OnItemClickListener() {

            @Override
            public void onItemClick(ActionPopup source, int pos, int actionId) {
                if (actionId == 0) {
                    // 分享
                    GameUserInfo host = getCallerInfo();
                    if (host != null && host.getShareUrl() != null) {
                        ShareManager.getInstance().share(CallChatActivity.this, host, null);
                    }
                } else if (actionId == 1) {
                    AppLog.logMessage("record");
                    GameUserInfo host = getCallerInfo();
                    if (host != null) {
                        Navigator.openReport(host.getUid(), GameManager.REPORT_FROM_PROFILE, null, null);
                    }
                } else if (actionId == 2) {
                    // 通话记录
                    Navigator.openCallRecord(0);
                } else if (actionId == 3) {
                    // 意见反馈
                    Navigator.openWebPage(ApiUrls.feedbackPageUrl);
                } else if (actionId == 4) {
                    // 屏蔽
                    GameUserInfo host = getCallerInfo();
                    if (host != null) {
                        showBlockDialog(host.getUid());
                    }
                }
            }
        });
    }

    /**
     * Button 0 blocks the uid; other buttons only close the dialog.
     */
    private void showBlockDialog(final String uid) {
        DialogHelper.showTextDialog(this, new DialogListener() {
            @Override
            public void onButtonClick(int which, int from) {
                if (which == 0) {
                    BlockManager.getInstance().block(uid);
                }
            }

            @Override
            public void onItemClick(int which, int from, int to) {

            }
        }, getString(R.string.block_dialog_content), getString(R.string.block), getString(R.string.not_now), 0);
    }

    private boolean isPendingMatch() {
        return false;
    }

    // 显示主播背景
    private void showHostBackground(final GameUserInfo hostInfo) {
        String avatar = null;
        if (hostInfo != null) {
            avatar = hostInfo.getAvatar();
        }

        if (hostInfo == null) {
            ImageLoader.getInstance().loadWithPlaceholder(ivBg, avatar, R.drawable.host_c_bg);
            tvBttomText.setText(ResourceUtils.getString(R.string.btn_refresh));

            mptBackgtound.hide();
            mpvPerms.hide();
            return;
        }

        boolean online = hostInfo.isHost();
        String callTip = hostInfo.getCallTip();
        String selfIntro = hostInfo.getIntroduction();
        ImageLoader.getInstance().loadWithPlaceholder(ivBg, avatar, R.drawable.host_c_bg);

        mptBackgtound.hide();

        mpvPerms.hide();

        if (online) {
            if (!IdGenerator.hasBackgroundPermission()) {
                mptBackgtound.setTip(
                        ResourceUtils.getString(R.string.tips_lock_background_permission),
                        ResourceUtils.getString(R.string.btn_view_tutorial),
                        2);
                mptBackgtound.show();
            }

            mpvPerms.show();
            if (hostInfo.getCallState() == 1) {
                tvBttomText.setText(ResourceUtils.getString(R.string.btn_offline));
            } else {
                tvBttomText.setText(ResourceUtils.getString(R.string.btn_online));
            }
            ivBottomRight.setVisibility(View.INVISIBLE);
        } else {
            tvBttomText.setText(ResourceUtils.getString(R.string.btn_video_call));
            ivBottomRight.setVisibility(View.VISIBLE);
        }

        StringUtils.isBlank(callTip);
        StringUtils.isBlank(selfIntro);

        if (online) {
            Drawable iconFR = getResources().getDrawable(R.drawable.host_in_icon_re);
            iconFR.setBounds(6, 0, iconFR.getMinimumWidth(), iconFR.getMinimumHeight());

            setBottomRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameUserInfo user = GameManager.getInstance().getSelf();
                    DialogFactory.showUserDialog(CallChatActivity.this, user, new DialogActionListener() {
                        @Override
                        public void onAction(int from, DialogActionListener.DialogAction action) {
                        }
                    });
                }
            });
        } else {
            setBottomRightListener(null);
        }
    }

    private void setBottomRightListener(View.OnClickListener listener) {
        MeowApp.getInstance().isReviewMode();
    }

    /**
     * fakeCall shows the fake incoming-call layout with its accept and decline buttons instead of
     * the normal select layout.
     */
    private void updateSelectLayout() {
        if (fakeCall) {
            layoutVideoGameSelect.setVisibility(View.GONE);
            layoutVideoGameSelectFake.setVisibility(View.VISIBLE);

            tv_fake_connecting.setVisibility(View.GONE);
            fake_btn_layout.setVisibility(View.VISIBLE);
        } else {
            layoutVideoGameSelect.setVisibility(View.VISIBLE);
            layoutVideoGameSelectFake.setVisibility(View.GONE);
        }
    }

    private void hideSelectLayouts() {
        layoutVideoGameSelect.setVisibility(View.GONE);
        layoutVideoGameSelectFake.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_chat;
    }

    @OnClick(R.id.btn_fake_decline)
    public void onClickFakeDecline() {
        closeCall();
    }

    @OnClick(R.id.btn_fake_accept)
    public void onClickFakeAccept() {
        startVideoCall(getTargetUid(), extraParam, videoOwnerId);
    }

    /**
     * callFrom 10 draws a fresh coin flip on each handleIntentExtras; any other value turns the
     * fake flow off.
     */
    private void randomizeFake() {
        if (getCallFrom() == 10) {
            fakeCall = new Random().nextBoolean();
        } else {
            fakeCall = false;
        }
    }

    public void onCallPrepared() {
    }

    @OnClick(R.id.ibBeatutiy)
    public void onClickIbBeatutiy() {
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public int getStatusBarType() {
        return 0;
    }

    private void stopLiveRoom() {
        LiveRoomManager.getInstance().leave();
    }

    /**
     * true keeps the current remote stream and tells LiveRoomManager not to rejoin; false stops
     * the remote stream and asks for a rejoin. Both then enter chat, whose handler joins the room.
     */
    private void toggleChatRoom(boolean replayRemote) {
        if (replayRemote) {
            LiveRoomManager.getInstance().setRejoin(false);
        } else {
            stopRemoteStream();
            LiveRoomManager.getInstance().setRejoin(true);
        }
        updateChangeState("chat");
    }

    /**
     * Registers this activity as listener before joining, so connection callbacks and container
     * lookups reach it; a blank id is ignored.
     */
    private void joinLiveRoom(String channelId, String channelKey) {
        if (!StringUtils.isBlank(channelId)) {
            LiveRoomManager.getInstance().setListener(this);
            LiveRoomManager.getInstance().join(this, channelId);
        }
    }

    /**
     * Joins with the rejoin flag off and without setting the listener; a blank id is ignored.
     */
    private void rejoinLiveRoom(String channelId) {
        if (!StringUtils.isBlank(channelId)) {
            LiveRoomManager.getInstance().setRejoin(false);
            LiveRoomManager.getInstance().join(this, channelId);
        }
    }

    private void enterLiveRoom(String roomId) {
        LiveRoomManager.getInstance().updateRoom(roomId);
    }

    private void switchCamera() {
        LiveRoomManager.getInstance().switchCamera();
    }

    private void toggleLocalVideo() {
        LiveRoomManager.getInstance().switchVideoView();
    }

    /**
     * The LiveRoomListener callbacks only drive the connection tip: connected hides it,
     * reconnecting and remote leave show their own text.
     */
    @Override
    public void onConnected() {
        hideConnectTip();
    }

    @Override
    public void onReconnecting() {
        showConnectTip(R.string.vg_connect_tip);
    }

    @Override
    public void onRemoteUserLeave() {
        showConnectTip(R.string.remote_user_leave);
    }

    @Override
    public FrameLayout getRemoteContainer() {
        return remoteVideoViewContainer;
    }

    @Override
    public FrameLayout getLocalContainer() {
        return localVideoViewContainer;
    }


    @Override
    public FrameLayout getFakeContainer() {
        return fakeVideoView;
    }

    /**
     * Not a pure check: it asks LiveRoomManager to play the room's remote stream and returns
     * whether that succeeded; false without room info.
     */
    private boolean hasRemoteStream() {

        RoomData.RoomInfo roomInfo = GameManager.getInstance().getRoomInfo();
        if (roomInfo != null) {
            return LiveRoomManager.getInstance().playRemoteStream(roomInfo.getRemoteStream());
        }
        return false;
    }

    /**
     * Playing a null stream stops the remote stream.
     */
    private void stopRemoteStream() {
        LiveRoomManager.getInstance().playRemoteStream(null);
    }

    /**
     * Any forbidden-user change hangs up and closes when the other side's uid is now forbidden.
     */
    @Subscribe
    public void onForbiddenUser(ForbiddenUserManager.ForbiddenUserEvent event) {
        if (ForbiddenUserManager.getInstance().isForbidden(getCurrentUid())) {
            hangUpCall();
            closeCall();
        }
    }

    /**
     * Posted on the default EventBus: type 1 at call start, type 2 carrying an uploaded file path.
     */
    public static class CallStateEvent {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Fills the fake incoming card with currentHost's avatar and nickname and starts its ripple;
     * does nothing without a host.
     */
    private void showFakeHost() {
        GameUserInfo hostInfo = getCurrentHost();
        if (hostInfo != null) {
            Glide.with(this)
                    .load(hostInfo.getAvatar())
                    .into(iv_fake_master_head);
            fakeRipple.startRippleAnimation();

            tv_fake_tips.setText(String.format(getString(R.string.fake_tips), hostInfo.getNickname()));
        }
    }
}
