/*
 * Shows another user's profile: header details, follow state, a comment list, two video grids
 * switched by a radio group, and overlay panels for gifts and a card. onCreate sends requests to
 * singleton managers for the user's info, both video lists and comments. Results come back as
 * EventBus events, whose handlers check the event type and user id, then redraw from the managers'
 * caches. videoType records the selected tab ("1" for the private grid, "2" for the public grid)
 * and is shared by the radio listener, loadVideos and onRecvVideoList, so only the visible grid is
 * refilled. One click handler routes to video call, chat, follow, the report/block menu and the
 * gift panel, and onResume redraws everything from the caches.
 */
package com.brarano.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.RealtimeBlurView;
import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.api.FollowDataWrapper;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.GameSessionManager;
import com.brarano.app.logic.videogame.GiftManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.VideoGameListManager;
import com.brarano.app.logic.videogame.VideoListManager;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.ui.adapter.UserCommentAdapter;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.card.CardFragment;
import com.brarano.app.ui.dialog.DialogHelper;
import com.brarano.app.ui.dialog.DialogListener;
import com.brarano.app.ui.gift.GiftFragment;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.util.FragmentUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息页
 */

public class UserProfileActivity extends BaseActivity {
    @BindView(R.id.btnRight)
    ImageButton btnRight;
    @BindView(R.id.right_text_button)
    TextView tvRight;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title_text)
    TextView tvTitle;
    @BindView(R.id.title)
    RelativeLayout rlTitle;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_private_video)
    RadioButton rbPrivateVideo;
    @BindView(R.id.rb_video)
    RadioButton rbVideo;
    @BindView(R.id.grid_private_video)
    GridLayout gridPrivateVideo;
    @BindView(R.id.iv_country)
    ImageView ivCountry;
    @BindView(R.id.tvNickName)
    TextView tvNickname;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_coin_number)
    TextView tvCoinNumber;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_follows)
    TextView tvFollows;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.svContent)
    ScrollView svContent;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.grid_video)
    GridLayout gridVideo;
    @BindView(R.id.btn_send_gift)
    LinearLayout btnSendGift;
    @BindView(R.id.bottom_private_video)
    View bottomPrivateVideo;
    @BindView(R.id.bottom_video)
    View bottomVideo;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.user_head_small)
    CircleImageView userHeadSmall;
    @BindView(R.id.btn_chat)
    TextView btnChat;
    @BindView(R.id.card_content)
    FrameLayout cardContent;


    /**
     * Id of the profile being shown, taken from the "uid" extra; every manager request and lookup
     * on this screen is keyed by it.
     */
    private String userId;
    /**
     * Parsed from the "from" extra and passed on to startVideoCall; stays 0 when the extra is
     * absent or not a number.
     */
    private int fromSource;
    /**
     * Selected tab: "1" for the private grid, "2" for the public grid; it starts as "2" to match
     * the rb_video check made at the end of onCreate.
     */
    private String videoType = "2";
    /**
     * Created lazily by showGiftPanel and set back to null by hideGiftPanel, so each time the
     * panel is reopened after hiding, a new fragment is built.
     */
    private GiftFragment giftFragment;
    @BindView(R.id.gift_content)
    FrameLayout giftContent;
    @BindView(R.id.gift_layout)
    RelativeLayout giftLayout;
    /**
     * Unlike giftFragment, this is never cleared after creation, so hideCardPanel removes it and
     * showCardPanel later shows the same instance again.
     */
    private CardFragment cardFragment;
    /** What callers wrote of the user (GameSessionManager's comments, first page). */
    private final UserCommentAdapter commentAdapter = new UserCommentAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.user_profile_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rlTitle.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        tvTitle.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.home_icon_more);
        btnBack.setImageResource(R.drawable.back_white);
        // userId is read here, so it must already hold the value getExtra stores; if it is null,
        // every request and lookup below is made with a null id.
        UserInfoManager.getInstance().requestUserInfo(userId);
        // Draws the button from FollowManager's current state right away; later changes arrive
        // through onRecvRelation.
        updateFollowButton(FollowManager.getInstance().isFollowing(userId));
        // Both tabs are requested up front so each cache is filled before the user switches; the
        // replies reach onRecvVideoList, which redraws only the tab that is selected.
        VideoListManager.getInstance().requestVideoList(userId, "2", "1");
        VideoListManager.getInstance().requestVideoList(userId, "1", "1");
        RecyclerView rvComments = findViewById(R.id.rv_comments);
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setAdapter(commentAdapter);
        GameSessionManager.getInstance().requestComments(userId);
        // Switching tabs updates videoType and the underline colours, then calls loadVideos, which
        // redraws the new tab from the cache without sending a new request.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_private_video:
                        videoType = "1";
                        gridPrivateVideo.setVisibility(View.VISIBLE);
                        gridVideo.setVisibility(View.GONE);
                        bottomVideo.setBackgroundColor(ResourceUtils.getColor(R.color.font_color_3));
                        bottomPrivateVideo.setBackgroundColor(ResourceUtils.getColor(R.color.bg_color_1));
                        break;
                    case R.id.rb_video:
                        videoType = "2";
                        gridPrivateVideo.setVisibility(View.GONE);
                        gridVideo.setVisibility(View.VISIBLE);
                        bottomVideo.setBackgroundColor(ResourceUtils.getColor(R.color.bg_color_1));
                        bottomPrivateVideo.setBackgroundColor(ResourceUtils.getColor(R.color.font_color_3));
                        break;
                    // An unknown id leaves videoType unchanged, so loadVideos just redraws the
                    // current tab.
                    default:
                }
                loadVideos();
            }
        });
        // If this changes the checked button, the listener above runs and sets the public tab's
        // visibility, colours and contents; if rb_video is already checked, the listener does not
        // fire.
        radioGroup.check(R.id.rb_video);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from cached data when the screen returns to the front, so changes made on other
        // screens (for example a follow or an unlock) show without new requests.
        refreshUserInfo();
        loadVideos();
    }

    @Override
    protected void getExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("uid");
            String from = bundle.getString("from");
            // Integer.parseInt also throws NumberFormatException on a null string, so a missing
            // "from" extra ends up here as well and fromSource keeps its default of 0.
            try {
                fromSource = Integer.parseInt(from);
            } catch (NumberFormatException e) {
            }
        }
    }


    @Subscribe
    public void onRecvUserInfo(UserInfoManager.UserInfoEvent event) {
        // Only event type 81 triggers a redraw. The event carries no uid check, so an update for
        // any user redraws this screen from the cache.
        if (event.getEventType() == 81) {
            refreshUserInfo();
        }
    }

    @Subscribe
    public void onRecvRelation(FollowManager.FollowRelationEvent event) {
        // Type 136 carries the new state for one uid and is applied only when it matches this
        // profile; type 135 makes the code re-read FollowManager for this user instead.
        if (event.getEventType() == 136) {
            if (event.uid.equals(userId)) {
                updateFollowButton(event.followed);
            }
        } else if (event.getEventType() == 135) {
            updateFollowButton(FollowManager.getInstance().isFollowing(userId));
        }
        // Runs for every relation event, whatever its type or uid, so the follower count shown in
        // the header is fetched again.
        UserInfoManager.getInstance().requestUserInfo(userId);
    }

    private void updateFollowButton(boolean followed) {
        // Both branches set the text, background, text colour and icon, so each call fully
        // overwrites the previous state of the button.
        if (followed) {
            btnFollow.setText(ResourceUtils.getString(R.string.followed));
            btnFollow.setBackgroundResource(R.drawable.bg_round_corner_followed);
            btnFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_3));
            // The followed state shows text only, so the icon set by the other branch is cleared
            // here.
            btnFollow.setCompoundDrawables(null, null, null, null);
        } else {
            btnFollow.setText(ResourceUtils.getString(R.string.follow));
            btnFollow.setBackgroundResource(R.drawable.bg_round_corner_follow);
            Drawable drawable = getResources().getDrawable(R.drawable.follow);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnFollow.setCompoundDrawables(drawable, null, null, null);
            btnFollow.setTextColor(ResourceUtils.getColor(R.color.font_color_6));
        }
    }

    @Subscribe
    public void onRecvComments(GameSessionManager.GameSessionEvent event) {
        // Checks userId for null first, so a null userId ignores the event; event type 150 must
        // also match and the uid must equal this profile's.
        if (event.getEventType() == 150 && userId != null && userId.equals(event.uid)) {
            commentAdapter.setComments(GameSessionManager.getInstance().getComments(userId));
        }
    }

    @Subscribe
    public void onRecvVideoList(VideoListManager.VideoListEvent event) {
        if (event.getEventType() == 178) {
            // Reads the cached list for the type named in the event, not for the selected tab. The
            // result is drawn only if that type is also the current videoType, and the other tab's
            // list waits in the cache until the user switches to it.
            ArrayList<VideoItem> videoList = VideoListManager.getInstance().getVideoList(userId, event.type, "1");
            if (event.type.equals("1")) {
                if (videoType.equals(event.type)) {
                    gridPrivateVideo.setVisibility(View.VISIBLE);
                    gridVideo.setVisibility(View.GONE);
                    fillVideoGrid(gridPrivateVideo, videoList, true);
                }
            } else if (event.type.equals("2")) {
                if (videoType.equals(event.type)) {
                    gridPrivateVideo.setVisibility(View.GONE);
                    gridVideo.setVisibility(View.VISIBLE);
                    fillVideoGrid(gridVideo, videoList, false);
                }
            }
        }
    }


    private void loadVideos() {
        // Draws only from the cache and sends no request, so before the first list arrives the
        // grid is empty and the empty view is shown.
        ArrayList<VideoItem> videoList = VideoListManager.getInstance().getVideoList(userId, videoType, "1");
        if (videoType.equals("1")) {
            fillVideoGrid(gridPrivateVideo, videoList, true);
        } else if (videoType.equals("2")) {
            fillVideoGrid(gridVideo, videoList, false);
        }
    }

    private void fillVideoGrid(GridLayout view, ArrayList<VideoItem> data, boolean isPrivate) {
        // Old items are always removed first, so an empty or null list leaves the grid blank with
        // the shared empty view showing.
        view.removeAllViews();
        if (null == data || 0 == data.size()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Two items share the screen width minus 37dp. For example, a 1080px screen at density 3
        // gives (1080 − 111) / 2 = 484px with integer division. The 3.5dp side margins below add
        // up to 7dp between the two items of a pair.
        int itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dpToPx(37)) / 2;
        for (int i = 0; i < data.size(); i++) {
            final VideoItem listItem = data.get(i);
            View contentView = getLayoutInflater().inflate(R.layout.private_video_item, null);
            LinearLayout praiseLayout = contentView.findViewById(R.id.praise_layout);
            TextView praiseText = contentView.findViewById(R.id.tv_parise);
            ImageView praiseIcon = contentView.findViewById(R.id.iv_parise);
            ImageView ibPlay = contentView.findViewById(R.id.ibPlay);
            ImageView thumbView = contentView.findViewById(R.id.ivVideoThumb);
            RealtimeBlurView maskView = contentView.findViewById(R.id.ivMask);
            // In the private grid the blur mask is hidden for a VIP viewer or an unlocked item. If
            // the viewer's own info is null, they are treated as non-VIP.
            if (isPrivate) {
                GameUserInfo gameUserInfo = GameManager.getInstance().getSelf();
                if (gameUserInfo != null && gameUserInfo.isVip())
                    maskView.setVisibility(View.GONE);
                else
                    maskView.setVisibility(listItem.isUnlocked() ? View.GONE : View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
            // Like counts are shown only in the public grid; the private grid hides the praise row
            // and never sets its text.
            praiseLayout.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
            ImageLoader.getInstance().loadImage(thumbView, listItem.thumbUrl);
            if (!isPrivate)
                praiseText.setText(CommentManager.getInstance().getLikeCountOf(listItem));
            praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Copied into a final local so the click listener can capture this item's index.
            final int position = i;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPrivate) {
                        // The item's index in the list is passed as a string together with userId;
                        // the private and public players are chosen by the same isPrivate flag
                        // used for the mask.
                        Navigator.openPrivateVideoPlayer(userId, position + "", "1", true);
                    } else {
                        Navigator.openVideoPlayer(userId, position + "", true, "1");
                    }
                }
            });
            // Each item gets a fixed height of 600 pixels, which does not change with screen
            // density, while its width comes from itemWidth.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(new RelativeLayout.LayoutParams(itemWidth, 600));//height 600
            // Items alternate: even indexes (0, 2, …) get a right margin and odd indexes (1, 3, …)
            // get a left margin, so each adjacent pair is 7dp apart, with 7dp below every item.
            if (i % 2 == 1) {
                layoutParams.leftMargin = DensityUtils.dpToPx(3.5f);
            } else {
                layoutParams.rightMargin = DensityUtils.dpToPx(3.5f);
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(7);
            contentView.setLayoutParams(layoutParams);
            view.addView(contentView);
        }
        // Asks the scroll view to measure and draw again, since the grid's height changes with the
        // number of items just added.
        svContent.invalidate();
        svContent.requestLayout();
    }

    private void refreshUserInfo() {
        GameUserInfo userInfo = UserInfoManager.getInstance().getUser(userId);
        // Stays false when no cached info exists, so the follow button is shown until the user's
        // data arrives.
        boolean isFriend = false;
        if (userInfo != null) {
            isFriend = userInfo.isFriend();
            ImageLoader.getInstance().loadImage(userHead, userInfo.getAvatar());
            ImageLoader.getInstance().loadAvatar(userHeadSmall, userInfo.getAvatar());
            tvTitle.setText(userInfo.getNickname());
            tvAge.setText(userInfo.getAge() + "");
            // A blank signature is replaced with one of two placeholder texts, depending on
            // whether the user is a host.
            if (StringUtils.isBlank(userInfo.getSignature())) {
                if (userInfo.isHost()) {
                    tvDesc.setText(getString(R.string.signature_empty));
                } else {
                    tvDesc.setText(R.string.unhost_signature_empty);
                }
            } else {
                tvDesc.setText(userInfo.getSignature());
            }
            // Only genders 0 and 1 set an icon and background; any other value leaves whatever
            // tvAge showed before.
            if (userInfo.getGender() == 0) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.gender_female);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvAge.setCompoundDrawables(drawable, null, null, null);
                tvAge.setBackgroundResource(R.drawable.bg_gender_woman);
            } else if (userInfo.getGender() == 1) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.gender_male);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvAge.setCompoundDrawables(drawable, null, null, null);
                tvAge.setBackgroundResource(R.drawable.bg_gender_man);
            }
            tvFollows.setText(userInfo.getFollowerCount() + "");
            tvNickname.setText(userInfo.getNickname());
            String coinAmount = userInfo.getCoinAmount();
            String coinUnit = userInfo.getCoinUnit();
            // A null or empty amount or unit becomes "" so the concatenations below never contain
            // "null". If both are empty, the coin line is hidden. Amount "10" with no unit shows
            // as "10 ", with a trailing space.
            if (StringUtils.isEmpty(coinAmount))
                coinAmount = "";

            if (StringUtils.isEmpty(coinUnit))
                coinUnit = "";

            if (StringUtils.isEmpty(coinAmount + coinUnit)) {
                tvCoinNumber.setVisibility(View.GONE);
            } else {
                tvCoinNumber.setText(coinAmount + " " + coinUnit);
                tvCoinNumber.setVisibility(View.VISIBLE);
            }
            ImageLoader.getInstance().loadCountryFlag(ivCountry, null, userInfo.getCountry());
        }
        // A user who is already a friend gets no follow button at all.
        if (isFriend) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
        onVideoListChanged();
    }

    /**
     * Show dialog to confirm block the user id.
     */
    private void showBlockDialog(final String userId) {
        DialogHelper.showConfirmDialog(this, new DialogListener() {
            @Override
            public void onButtonClick(int which, int extra) {
                // Only a which value of 0 blocks the user; any other button closes the dialog and
                // does nothing.
                if (0 == which) {
                    BlockManager.getInstance().block(userId);
                }
            }

            @Override
            public void onItemClick(int button, int which, int extra) {

            }
        }, getString(R.string.block_dialog_content), getString(R.string.block), getString(R.string.not_now), 0);
    }

    /**
     * More menu with report and block actions.
     */
    private void showMoreMenu() {
        // The order of this array defines the which indexes below: 0 is report, 1 is block.
        int[] id = new int[]{R.string.report, R.string.block};
        DialogHelper.showMenuDialog(this, new DialogListener() {
            @Override
            public void onItemClick(int button, int which, int extra) {
                // Menu taps arrive with button 0; which then picks the item by its position in id.
                if (0 == button) {
                    if (0 == which) {
                        // Reporting is skipped when userId is null or empty, while blocking is
                        // offered whatever its value.
                        if (!StringUtils.isEmpty(userId)) {
                            Navigator.openReport(userId, GameManager.REPORT_FROM_PROFILE, null, null);
                        }
                    } else if (1 == which) {
                        showBlockDialog(userId);
                    }
                }
            }

            @Override
            public void onButtonClick(int which, int extra) {

            }
        }, id, 0);
    }


    @Subscribe
    public void onForbiddenUser(ForbiddenUserManager.ForbiddenUserEvent event) {
        // Every forbidden-user event re-checks this profile's user and closes the screen if that
        // user is now forbidden, even when the event was about someone else.
        if (ForbiddenUserManager.getInstance().isForbidden(userId)) {
            finish();
        }
    }


    @OnClick({R.id.btn_video_call, R.id.btn_chat, R.id.btn_follow, R.id.btnRight, R.id.btn_send_gift, R.id.btn_back, R.id.gift_layout, R.id.card_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_video_call:
                Navigator.startVideoCall("scan", userId, fromSource);
                break;
            case R.id.btn_chat:

                // Chat opens only once the user's info is cached; before that, tapping does
                // nothing.
                GameUserInfo userInfo = UserInfoManager.getInstance().getUser(userId);
                if (userInfo != null) {
                    Navigator.openChat(ChatFriend.fromGameUser(userInfo));
                }
                break;
            case R.id.btn_follow:
                // Tapping toggles the follow state. The button itself is redrawn later, when
                // FollowManager's relation event arrives in onRecvRelation.
                if (FollowManager.getInstance().isFollowing(userId)) {
                    FollowManager.getInstance().unfollow(userId);
                } else {
                    // Without cached info the request holds only the uid, so nickname and avatar
                    // stay unset.
                    userInfo = UserInfoManager.getInstance().getUser(userId);
                    FollowDataWrapper.FollowRequest request = new FollowDataWrapper.FollowRequest();
                    if (userInfo != null) {
                        request.uid = userInfo.getUid();
                        request.nickName = userInfo.getNickname();
                        request.headerUrl = userInfo.getAvatar();
                    } else {
                        request.uid = userId;
                    }
                    FollowManager.getInstance().follow(request);
                }
                break;
            case R.id.btnRight:
                showMoreMenu();
                break;
            case R.id.btn_send_gift:
                showGiftPanel();
                break;
            // Tapping the area around the gift panel closes it; the card_content case below does
            // the same for the card panel.
            case R.id.gift_layout:
                hideGiftPanel();
                break;
            case R.id.card_content:
                hideCardPanel();
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVGRecvListMgrEvent(VideoGameListManager.VideoGameListEvent event) {
        if (null == event) {
            return;
        }
        // Runs for event type 151 only, and only when both userId and the event's uid are set and
        // equal.
        if (event.getEventType() == 151) {
            if (null == userId) {
                return;
            }
            if (null == event.uid) {
                return;
            }
            if (event.uid.equals(userId)) {
                onVideoListChanged();
            }
        }
    }


    private void showGiftPanel() {
        if (null == giftFragment) {
            giftFragment = GiftFragment.newInstance(userId);
        } else {
            giftFragment.setUid(userId);
        }
        // Set every time the panel opens, including when an existing fragment is reused after only
        // its uid was updated.
        giftFragment.setNeedRefresh(true);
        FragmentUtils.show(getSupportFragmentManager(), R.id.gift_content, giftFragment);
        giftLayout.setVisibility(View.VISIBLE);
        giftContent.setVisibility(View.VISIBLE);
    }

    public void hideGiftPanel() {
        // Returns early when the panel is not visible, so calling this twice, or from
        // showCardPanel while no gift panel is open, removes nothing.
        if (View.VISIBLE != giftLayout.getVisibility()) {
            return;
        }
        FragmentUtils.remove(getSupportFragmentManager(), giftFragment);
        giftFragment = null;
        giftLayout.setVisibility(View.GONE);
        giftContent.setVisibility(View.GONE);
    }

    private void showCardPanel() {
        // The gift panel is closed first, so the two overlays are never open at the same time.
        hideGiftPanel();
        if (null == cardFragment) {
            cardFragment = CardFragment.newInstance(userId, "0");
        }
        FragmentUtils.show(getSupportFragmentManager(), R.id.card_content, cardFragment);
        cardContent.setVisibility(View.VISIBLE);
    }

    private void hideCardPanel() {
        // The layout's visibility marks whether the panel is open; a second call returns before
        // removing the fragment again.
        if (View.VISIBLE != cardContent.getVisibility()) {
            return;
        }
        FragmentUtils.remove(getSupportFragmentManager(), cardFragment);
        cardContent.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftMgrEvent(GiftManager.GiftEvent event) {
        if (null == event) {
            return;
        }
        // Only gift event type 145 is handled. Result code 0 shows a success toast, error code
        // "150101" opens the card panel, and any other failure is ignored without a message.
        if (event.getEventType() == 145) {
            if (0 == event.getResultCode()) {
                // success
                ToastUtil.show(R.string.send_gift_success);
            } else {
                if ("150101".equals(event.getErrorCode())) {
                    showCardPanel();
                }
            }
        }
    }

    private void onVideoListChanged() {
    }
}
