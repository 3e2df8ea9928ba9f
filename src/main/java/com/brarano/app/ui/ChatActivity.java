/*
 * Shows a one-to-one chat with a single friend (chatFriend), resolved from the launching intent's
 * "uid" and "user" extras, and passes each user action on to MessageManager, whose session calls
 * back into the ChatRoomListener methods so the list can be redrawn. Text is sent directly or,
 * when translation applies, through TranslatorManager, whose result event then sends it. Photos,
 * videos and recorded replies come back through onActivityResult and become image or video
 * messages. Emoji, gift, card and VIP panels lie over the chat and are shown or hidden on demand,
 * while @Subscribe handlers react to long clicks, pay results, user updates, bans and gift
 * failures. A session started in onCreate or onNewIntent is stopped in onDestroy, or before
 * switching to another uid.
 */
package com.brarano.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.AppStorage;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.IdGenerator;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.api.FollowDataWrapper;
import com.brarano.app.logic.emoji.EmojiManager;
import com.brarano.app.logic.emoji.EmojiPagerAdapter;
import com.brarano.app.logic.emoji.EmojiPagerCallback;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.translate.TranslatorManager;
import com.brarano.app.logic.videogame.ChatRoomManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.GiftManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.videogame.SessionLifecycle;
import com.brarano.app.logic.videogame.TranslateSettingsManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.adapter.ChatMessageAdapter;
import com.brarano.app.ui.adapter.KeypadGridAdapter;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.card.CardFragment;
import com.brarano.app.ui.dialog.DialogHelper;
import com.brarano.app.ui.dialog.DialogListener;
import com.brarano.app.ui.event.GooglePayResultEvent;
import com.brarano.app.ui.event.ItemLongClickEvent;
import com.brarano.app.ui.event.EventMessage;
import com.brarano.app.ui.event.ShowCardEvent;
import com.brarano.app.ui.event.TipsClickEvent;
import com.brarano.app.ui.panel.EmojiFlowAdapter;
import com.brarano.app.ui.gift.GiftFragment;
import com.brarano.app.ui.main.RecordFragment;
import com.brarano.app.ui.video.purchase.VipPurchaseFragment;
import com.brarano.app.ui.video.purchase.VipPurchaseListener;
import com.brarano.app.ui.widget.AnimatedRefreshViewHolder;
import com.brarano.app.ui.widget.CircleFlowIndicator;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.EmojiInputFilter;
import com.brarano.app.ui.widget.KeyboardLayout;
import com.brarano.app.ui.widget.ViewFlow;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.util.FileSizeUtils;
import com.brarano.app.util.FragmentUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.util.ToastUtil;
import com.brarano.app.utils.media.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the pull-down refresh delegate, as the chat-room listener passed to startSession, as
 * the session listener registered with SessionLifecycle, and as the VipPurchaseListener that lets
 * the VIP fragment ask to be closed.
 */
public class ChatActivity extends BaseActivity
        implements BGARefreshLayout.BGARefreshLayoutDelegate,
        ChatRoomManager.ChatRoomListener,
        SessionLifecycle.SessionListener, VipPurchaseListener {

    //    chatbar begin
    private final int modeText = 0;
    private final int modeVoice = 1;
    @BindView(R.id.chatmenubar)
    KeyboardLayout chatmenubar;
    @BindView(R.id.recode_view)
    View recordView;
    @BindView(R.id.btn_exp)
    ImageView btnExp;
    /**
     * Root of the emoji panel; it stays null until initMenuBar inflates it on the first emoji
     * toggle, so the show and hide helpers check it for null.
     */
    protected RelativeLayout menuLayout;
    @BindView(R.id.inputmsg)
    EditText inputmsg;
    @BindView(R.id.sendmsg)
    TextView sendmsg;
    @BindView(R.id.btn_takePhoto)
    ImageView btnTakePhoto;
    @BindView(R.id.btn_video)
    ImageView btnVideo;
    @BindView(R.id.btn_call)
    ImageView btnCall;
    @BindView(R.id.btnTranslate)
    TextView btnTranslate;
    //    chatbar end
    private ChatMessageAdapter messageAdapter;
    /**
     * The friend this screen chats with, read through getUid by most actions. It is replaced when
     * onNewIntent brings a different uid, and it may hold only a uid until onUserUpdate copies in
     * a nickname.
     */
    private ChatFriend chatFriend;
    @BindView(R.id.btnRight)
    ImageButton btnRight;
    @BindView(R.id.btn_top_bar)
    TextView btn_top_bar;
    @BindView(R.id.tv_top_bar)
    TextView tv_top_bar;
    @BindView(R.id.top_tip_bar)
    RelativeLayout top_tip_bar;
    /**
     * Overlay around the gift panel; tapping it calls hideGiftPanel.
     */
    @BindView(R.id.gift_layout)
    RelativeLayout giftLayout;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.dialog_img)
    ImageView dialogImg;
    @BindView(R.id.dialog_close_img)
    ImageView dialogCloseImg;
    @BindView(R.id.dialog_img_cancel)
    ImageView dialogImgCancel;
    @BindView(R.id.dialog_rec_text)
    TextView dialogRecText;
    @BindView(R.id.btn_vip)
    ImageView btnVip;
    @BindView(R.id.gift_content)
    FrameLayout giftContent;
    @BindView(R.id.card_content)
    FrameLayout cardContent;
    /**
     * Holds the VIP purchase fragment; hideVipPurchase uses its visibility to tell whether the
     * panel is open.
     */
    @BindView(R.id.flVip)
    FrameLayout flVip;
    /**
     * True from a pull-down refresh until the next onMessageChanged, so that callback keeps the
     * scroll position instead of jumping to the end of the list.
     */
    boolean isLoadingMore = false;
    //    chatbar rec
    private int gridPage = 0;
    private GiftFragment giftFragment;
    private CardFragment cardFragment;
    /**
     * Kept so that the EVENT_TYPE_SHOW_CHAT event can remove the same recorder instance that
     * showRecorder added.
     */
    private RecordFragment recorder;
    //    chatbar rec end
    private GridView emojiGridView = null;  //总表情gridview
    private BaseAdapter emojiAdapter = null;
    /**
     * Request code whose result branch sends a recorded video; the recorder callback in
     * showRecorder also calls onActivityResult directly with this code.
     */
    private final int requestCodeVideo = 10002;
    private final int requestCodeImage = 100;
    private final int requestCodeRecord = 11;
    private final int requestCodeCall = 12;
    private  VipPurchaseFragment vipFragment;
    /**
     * Emoji grid columns, and emojis per page in pageSize, are both worked out in onCreate from
     * the screen width and used when the emoji panel is first built.
     */
    private int columnCount;
    private int pageSize;
    /**
     * Follows the unlock state set by updateTranslateButton; when it is false, sent text skips
     * TranslatorManager entirely.
     */
    private boolean translateEnabled = true;
    /**
     * Set when the private video dialog opens, and cleared when that dialog is left outside group
     * 0 or on any exit from the 233 result branch, so only a video picked after that dialog is
     * sent with the private flag.
     */
    private boolean isPrivateVideo = false;

    /**
     * Resolves chatFriend from the extras in this order: the JSON "user" extra parsed with Gson (a
     * parse failure is only printed), then the friend MessageManager already has for "uid", and
     * last a bare ChatFriend holding just the uid while its details are requested. If extras exist
     * but yield no friend, the activity finishes; with no extras at all chatFriend stays null, and
     * onCreate checks for that.
     */
    @Override
    protected void getExtra() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String uid = bundle.getString("uid");
            try {
                String userJson = bundle.getString("user");
                if (!StringUtils.isEmpty(userJson)) {
                    chatFriend = new Gson().fromJson(userJson, ChatFriend.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (chatFriend == null && !StringUtils.isEmpty(uid)) {
                chatFriend = MessageManager.getInstance().getFriend(uid);
                if (chatFriend == null) {
                    chatFriend = new ChatFriend();
                    chatFriend.setUid(uid);
                    // onUserUpdate later copies the nickname into chatFriend and the title once
                    // UserInfoManager holds this user.
                    UserInfoManager.getInstance().requestUserInfo(uid);
                }
            }
            if (chatFriend == null) {
                finish();
                return;
            }
        }

        return;
    }

    /**
     * Returns null when no friend was resolved; the report paths test the uid with isBlank before
     * they navigate.
     */
    public String getUid() {
        if (chatFriend != null) {
            return chatFriend.getUid();
        }
        return null;
    }

    /**
     * Always returns false; older history is loaded by the pull-down refresh in
     * onBGARefreshLayoutBeginRefreshing instead.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    protected boolean isSetFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRefresh();
        initListeners();



        titleText.setTextColor(ContextCompat.getColor(this, R.color.font_color_5));
        btnRight.setImageResource(R.drawable.chat_more);
        // System users get no more-menu here, and further down no call button either.
        btnRight.setVisibility(MeowApp.isSystemUser(getUid()) ? View.GONE : View.VISIBLE);

        // Fits 54 dp cells into the screen width less 18 dp. For example, on a 1080 px screen at
        // density 3 this gives (1080 - 54) / 162 = 6 columns, the fraction being dropped.
        int contentWidth = IdGenerator.getScreenWidth() - DensityUtils.dpToPx(18f);
        int itemWidth = DensityUtils.dpToPx(54f);
        columnCount = contentWidth / itemWidth;
        // Three rows per page minus one cell. With 6 columns pageSize is 17, and setupEmojiPages
        // gives each page adapter pageSize + 1 = 18 cells, which fills a 3 x 6 grid.
        pageSize = columnCount * 3 - 1;
        if (chatFriend != null) {
            titleText.setText(chatFriend.getNickname());

            // The session takes this activity as its listener, so the message callbacks below
            // start arriving from here on; onDestroy and onNewIntent stop the session.
            MessageManager.getInstance().startSession(chatFriend, this);

            btnCall.setVisibility(MeowApp.isSystemUser(chatFriend.getUid()) ? View.GONE : View.VISIBLE);
        }
        FollowManager.getInstance().isFollowing(getUid());
        TranslateSettingsManager.getInstance().loadLanguage(this.getUid());
        messageAdapter = new ChatMessageAdapter();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);

        refreshMessages();
        updateTranslateButton();
    }

    /**
     * When translation is unlocked, translateEnabled is true and the button is disabled. When it
     * is locked, translateEnabled is false, so sending skips translation, and the enabled button
     * opens the VIP purchase panel.
     */
    private void updateTranslateButton(){
        if (TranslatorManager.getInstance().isTranslateUnlocked()) {
            translateEnabled = true;
            btnTranslate.setTextColor(ContextCompat.getColor(this, R.color.font_color_6));
            btnTranslate.setEnabled(false);
        } else {
            translateEnabled = false;
            btnTranslate.setTextColor(ContextCompat.getColor(this, R.color.bg_color_4));
            btnTranslate.setEnabled(true);
        }
    }

    /**
     * Handles a relaunch of this activity with a new intent. Nothing changes unless a chat is
     * already open and the new uid is non-empty and different. In that case the old session is
     * stopped, chatFriend is resolved again in the same order as getExtra, and a new session is
     * started for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            String uid = bundle.getString("uid");

            System.out.println("onNewIntent uid=" + uid + " old uid=" + getUid());

            if (chatFriend != null && !StringUtils.isEmpty(uid) && !uid.equals(chatFriend.getUid())) {

                chatFriend = null;

                MessageManager.getInstance().stopSession();
                System.out.println("onNewIntent stopSession");

                try {
                    String userJson = bundle.getString("user");
                    if (!StringUtils.isEmpty(userJson)) {
                        chatFriend = new Gson().fromJson(userJson, ChatFriend.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chatFriend == null && !StringUtils.isEmpty(uid)) {
                    chatFriend = MessageManager.getInstance().getFriend(uid);
                    if (chatFriend == null) {
                        chatFriend = new ChatFriend();
                        chatFriend.setUid(uid);
                        UserInfoManager.getInstance().requestUserInfo(uid);
                    }
                }
                if (chatFriend == null) {
                    finish();
                    return;
                }

                btnRight.setVisibility(MeowApp.isSystemUser(getUid()) ? View.GONE : View.VISIBLE);

                titleText.setText(chatFriend.getNickname());

                MessageManager.getInstance().startSession(chatFriend, this);
                System.out.println("onNewIntent startSession uid = " + uid + " olchatFriendItem uid=" + chatFriend.getUid());

                btnCall.setVisibility(MeowApp.isSystemUser(chatFriend.getUid()) ? View.GONE : View.VISIBLE);

                FollowManager.getInstance().isFollowing(getUid());
                TranslateSettingsManager.getInstance().loadLanguage(this.getUid());
                // A new adapter and layout manager replace the ones bound to the previous friend,
                // as in onCreate.
                messageAdapter = new ChatMessageAdapter();
                recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
                recyclerView.setAdapter(messageAdapter);
            }
        }
    }

    /**
     * Refreshes the self user info first. After a pull-down load it ends the refresh spinner and
     * keeps the position; otherwise it redraws and scrolls to the last item.
     */
    @Override
    public void onMessageChanged(ChatMessage message) {
        GameUserInfo self = GameManager.getInstance().getSelf();
        if (self != null) {
            self.refresh();
        }

        if (isLoadingMore) {
            refreshLayout.endRefreshing();
            messageAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        } else {
            messageAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
        refreshMessages();
    }

    /**
     * Per-item updates and input changes are ignored here; the status, reload and refresh
     * callbacks below each redraw the whole list.
     */
    @Override
    public void onMessageUpdated(int index, ChatMessage item, String msgId) {

    }

    @Override
    public void onMessageStatusChanged(int index, String msgId) {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessagesReloaded() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInputChanged(String content) {

    }

    @Override
    public void onMessageRefreshed(String user_id) {
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * A long press on a message opens the report menu for that message.
     */
    @Subscribe
    public void onItemLongClick(ItemLongClickEvent event) {
        showMessageMenu(event.getMessage());
    }

    /**
     * Removes the message from MessageManager's cache, passing the same value 3 that the clear,
     * load and send calls in this screen pass.
     */
    private void deleteMessage(ChatMessage message) {
        MessageManager.getInstance().deleteCache(3, message);
    }

    @Subscribe
    public void onShowCardFragment(ShowCardEvent event) {
        showCardPanel();
    }

    /**
     * One handler serves every bound button. gift_layout and card_content are the overlay
     * containers, so tapping them closes the gift or card panel.
     */
    @OnClick({R.id.btnRight, R.id.btnTranslate, R.id.btn_back, R.id.btn_call, R.id.btn_exp,
            R.id.btn_takePhoto, R.id.btn_video, R.id.btn_vip, R.id.card_content, R.id.gift_layout,
            R.id.sendmsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnRight: {
                showMoreMenu();
                break;
            }

            case R.id.btn_back: {
                finish();
                break;
            }
            // Starts the call with the "scan" source and requestCodeCall as its request code.
            case R.id.btn_call: {
                Navigator.startVideoCall("scan", getUid(), requestCodeCall);
                break;
            }
            case R.id.btnTranslate: {
                showVipPurchase();
                break;
            }
            case R.id.btn_exp: {
//                表情区显示
                toggleEmojiPanel();
                break;
            }
            // Empty input sends nothing. When translation is enabled and wanted for this friend,
            // the text goes to TranslatorManager tagged "1" and is sent later by onRecvTranslate;
            // otherwise it is sent at once with no translation.
            case R.id.sendmsg: {
                String message = inputmsg.getText().toString();
                if (StringUtils.isEmpty(message)) {
                    return;
                }
                if (translateEnabled && TranslatorManager.getInstance().shouldTranslate(getUid())) {
                    // Target language is the one stored for this friend, loaded in onCreate or
                    // onNewIntent.
                    final String to = TranslateSettingsManager.getInstance().getLanguage(this.getUid());
                    TranslatorManager.getInstance().translate(to, message, false, "1");
                } else {
                    MessageManager.getInstance()
                            .sendTextMessage(message, null, null);
                }

                // The input is cleared and the list scrolled in both branches, so on the translate
                // path the text leaves the box before its message is sent.
                messageAdapter.notifyDataSetChanged();
                scrollToBottom();
                inputmsg.setText("");
                refreshMessages();
                break;
            }
            case R.id.btn_takePhoto: {
//                拍照
                openCamera();
                break;
            }
            case R.id.btn_video: {
//                发视频
                showVideoPicker();
                break;
            }
            case R.id.btn_vip: {
                showGiftEntry();
                break;
            }
            case R.id.gift_layout: {
                hideGiftPanel();
                break;
            }
            case R.id.card_content: {
                hideCardPanel();
                break;
            }
        }
    }

    /**
     * Receives translation results, ignoring any not tagged "1" by the send button. The text is
     * always sent together with its translation. When the limit is reached, the keyboard is also
     * hidden, a toast is shown, and the VIP panel opens 2000 ms later on the main looper.
     */
    @Subscribe
    public void onRecvTranslate(TranslatorManager.TranslateResultEvent message) {
        if (!"1".equals(message.tag)) {
            return;
        }
        if (message.limitReached) {
            hideKeyboard(inputmsg);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVipPurchase();
                }
            }, 2000);
            ToastUtil.show(R.string.translate_tips);
        }
        MessageManager.getInstance().sendTextMessage(message.text, message.translation, null);
        // Reads the unlock state again so that the button and translateEnabled follow any change.
        updateTranslateButton();
    }

    /**
     * Offers to record a video, plus either the private album (when the self user has private
     * videos) or an upload. isPrivateVideo is set first so a picked video is sent as private;
     * leaving the menu outside group 0 clears it.
     */
    private void showPrivateVideoDialog() {
        isPrivateVideo = true;
        final int items[];

        GameUserInfo userInfo = GameManager.getInstance().getSelf();

        if (userInfo != null && userInfo.hasPrivateVideos()) {
            items = new int[]{R.string.create_video, R.string.choose_from_private_album};
        } else {
            items = new int[]{R.string.create_video, R.string.video_upload};
        }

        // Formats the price into the title, using 0 when no self user is known; the 9-character
        // "[diamond]" marker in that string is then covered by the diamond icon span.
        String content = String.format(getString(R.string.private_video_send_title), userInfo != null ? userInfo.getVideoPrice() : 0);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        ImageSpan span = new ImageSpan(this, R.drawable.gameover_icon_dia, ImageSpan.ALIGN_BASELINE);
        int start = content.indexOf("[diamond]");

        stringBuilder.setSpan(span, start, start + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final ChatActivity activity = this;
        DialogHelper.showTitledMenu(this, stringBuilder, new DialogListener() {
            @Override
            public void onButtonClick(int index, int resId) {

            }

            @Override
            public void onItemClick(int group, int index, int sub) {
                // Index 0 records a new video. Index 1 opens the private album when private videos
                // exist, otherwise the upload picker, matching the second item chosen above.
                if (group == 0) {
                    if (index == 0) {
                       // 拍摄
                        MediaPicker.open(activity, true, true, true);
                    } else if (index == 1) {
                        GameUserInfo userInfo = GameManager.getInstance().getSelf();

                        if (userInfo != null && userInfo.hasPrivateVideos()) {
                            Navigator.openPrivateAlbum(userInfo.getUid(), "100");
                        } else {
                            MediaPicker.open(activity, true, false, true);
                        }
                    }
                } else {
                    isPrivateVideo = false;
                }
            }
        }, items, 0);
    }

    /**
     * Redraws the list each time the screen returns to the foreground; the null check covers an
     * adapter that was never created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Indexes 0 to 4 are profile, follow toggle, clear history, report and block, in the order of
     * the items. The follow label reflects the state when the menu opens, and the click checks
     * that state again before following or unfollowing.
     */
    private void showMoreMenu() {
        int items[] = new int[]{R.string.show_profile,
                FollowManager.getInstance().isFollowing(getUid()) ? R.string.cancel_follow : R.string.follow,
                R.string.clean_msg,
                R.string.report,
                R.string.block,
        };


        DialogHelper.showMenu(this, new DialogListener() {
            @Override
            public void onButtonClick(int index, int resId) {

            }

            @Override
            public void onItemClick(int group, int index, int sub) {
                if (group == 0) {
                    if (index == 0) {
//                        显示Profile
                        Navigator.openProfile(getUid(), "12");
                    } else if (index == 1) {
//                        关注
                        if (FollowManager.getInstance().isFollowing(getUid())) {
                            FollowManager.getInstance().unfollow(getUid());
                        } else {
                            FollowDataWrapper.FollowRequest request = new FollowDataWrapper.FollowRequest();
                            request.uid = getUid();
                            FollowManager.getInstance().follow(request);
                        }
                    } else if (index == 2) {
//                        清空聊天记录
                        DialogHelper.showConfirmDialog(ChatActivity.this, new DialogListener() {
                            @Override
                            public void onButtonClick(int resultCode, int resId) {
                                // Only resultCode 0 clears the history, using the same value 3 as
                                // the other MessageManager calls.
                                if (resultCode == 0) {
                                    MessageManager.getInstance().clear(3);
                                }
                            }

                            @Override
                            public void onItemClick(int group, int index, int sub) {

                            }
                        }, R.string.tips, getString(R.string.delete_all_msg), R.string.confirm, R.string.cancel, 0, false);
                    } else if (index == 3) {
//                        举报
                        if (!StringUtils.isBlank(getUid())) {
                            Navigator.openReport(getUid(),
                                    GameManager.REPORT_SOURCE,
                                    null,
                                    null);
                        }
                    } else if (index == 4) {
//                        拉黑
                        showBlockDialog(getUid());
                    }
                }
            }
        }, items, 0);
    }

    /**
     * Shows a menu with the single report item. Reporting first deletes the message from the local
     * cache and redraws, then opens the report screen with the message id and its type as a
     * string; with a null message the report still opens, without them.
     */
    private void showMessageMenu(final ChatMessage message) {
        int items[] = new int[]{R.string.report};


        DialogHelper.showMenu(this, new DialogListener() {
            @Override
            public void onButtonClick(int index, int resId) {

            }

            @Override
            public void onItemClick(int group, int index, int sub) {
                if (group == 0) {
                    if (index == 0) {

                        String msgId = null;
                        String msgType = null;
                        if (message != null) {
                            msgId = message.getMsgId();
                            msgType = "" + message.getMsgType();
                            deleteMessage(message);
                            messageAdapter.notifyDataSetChanged();
                        }

                        if (!StringUtils.isBlank(getUid())) {
                            Navigator.openReport(getUid(),
                                    GameManager.REPORT_SOURCE,
                                    msgType,
                                    msgId);
                        }
                    }
                }
            }
        }, items, 0);
    }

    /**
     * Asks before blocking; only resultCode 0 blocks the uid, and any other button does nothing.
     */
    private void showBlockDialog(String uid) {
        DialogHelper.showTextDialog(
                this,
                new DialogListener() {
                    @Override
                    public void onButtonClick(int resultCode, int resId) {
                        if (resultCode == 0) {
                            BlockManager.getInstance().block(uid);
                        }
                    }

                    @Override
                    public void onItemClick(int group, int index, int sub) {
                    }
                },
                getString(R.string.block_dialog_content),
                getString(R.string.block),
                getString(R.string.not_now), 0);
    }

    /**
     * Opens MediaPicker with all three flags false, whereas each video choice passes true as the
     * first flag.
     */
    private void openCamera() {
        MediaPicker.open(this, false, false, false);
    }


    /**
     * Releases the session listener registered in initListeners and stops the chat session started
     * in onCreate or onNewIntent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionLifecycle.release();
        MessageManager.getInstance().stopSession();
    }

    /**
     * Jumps to the adapter's last position; it is called after sends, after new messages and when
     * the emoji panel is toggled.
     */
    private void scrollToBottom() {
        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    private void refreshMessages() {
    }


    /**
     * Wires keyboard, input and list touches so that opening the keyboard closes the emoji panel
     * and touching the list closes the keyboard.
     */
    private void initListeners() {
        SessionLifecycle.register(this);

        chatmenubar.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
            @Override
            public void onStateChanged(int state) {
            }

            @Override
            public void onKeyboardStateChanged(int state, int keyBoardHeight) {
                // State -3 from KeyboardLayout hides the emoji panel; all other states are
                // ignored.
                if (state == -3) {
                    hideEmojiPanel();
                }
            }
        });

        inputmsg.setFilters(new InputFilter[]{new EmojiInputFilter()});
        inputmsg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the emoji panel is closed on release; returning false lets the EditText
                // still take focus and bring up the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 模拟点击出现keyboardLayout时隐藏表情页
                    hideEmojiPanel();


                }
                return false;
            }
        });

        // Any touch on the list hides the keyboard; returning false keeps scrolling and item
        // touches working.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(inputmsg);
                return false;
            }
        });
    }


    /**
     * Pull-down loads older local messages with isLoadingMore set, so the resulting
     * onMessageChanged keeps the scroll position. The spinner is ended here at once and again in
     * that callback.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        isLoadingMore = true;
        MessageManager.getInstance().loadLocalMessages(3, true);
        bgaRefreshLayout.endRefreshing();
    }

    // ***************************************************************初始化刷新器
    private void initRefresh() {
        // 为BGARefreshLayout 设置代理
        refreshLayout.setDelegate(this);

        // 使用自定义的 RefreshViewHolder
        AnimatedRefreshViewHolder refreshViewHolder = new AnimatedRefreshViewHolder(this, false);

        refreshViewHolder.setPullDownImageResource(R.drawable.refresh_anim_image_01);

        refreshViewHolder.setReleaseAnimResource(R.drawable.refresh_anim);
        refreshViewHolder.setRefreshingAnimResource(R.drawable.refresh_anim);

        refreshViewHolder.setRefreshingText(ResourceUtils.getString(R.string.pull_to_refresh_refreshing_label));
        refreshViewHolder.setSpringDistanceScale(0f);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    // ***************************************************************初始化刷新器


    private void showVideoPicker() {
        // The three choices are record, upload, or record a reply with the in-app recorder. Both
        // MediaPicker calls pass false as the last flag, where the private video dialog passes
        // true.
        int items[] = new int[]{R.string.create_video, R.string.video_upload, R.string.record_reply};
        final Activity activity = this;

        DialogHelper.showMenu(this, new DialogListener() {
            @Override
            public void onButtonClick(int index, int resId) {

            }

            @Override
            public void onItemClick(int group, int index, int sub) {
                if (group == 0) {
                    if (index == 0) {
                        MediaPicker.open(activity, true, true, false);
                    } else if (index == 1) {
                        MediaPicker.open(activity, true, false, false);
                    } else if (index == 2) {
                        showRecorder();
                    }
                }
            }
        }, items, 0);
    }

    /**
     * The video reply recorder (RecordFragment) over the chat, for its user; the segments it
     * records go out end to end as one video, and EVENT_TYPE_SHOW_CHAT brings the chat back.
     */
    private void showRecorder() {
        // The ChatMessage handed to the recorder only carries the friend's uid as its owner.
        ChatMessage chat = new ChatMessage();
        chat.setOwnerId(getUid());
        Bundle args = new Bundle();
        args.putSerializable("chatMessage", chat);
        recorder = new RecordFragment();
        recorder.setArguments(args);
        // The callback joins the recorded segment files listed in names into one new file by
        // copying their bytes in order. It then hands that file to onActivityResult as if a
        // recording had returned under requestCodeVideo with RESULT_OK.
        recorder.sendCallback = (message, names) -> {
            // The millisecond timestamp gives each reply its own file name in the record folder.
            String video = AppStorage.getFilePath(AppStorage.TYPE_RECORD, "reply_" + System.currentTimeMillis() + ".mp4");
            try (FileOutputStream out = new FileOutputStream(video)) {
                for (String name : names) {
                    Files.copy(new File(AppStorage.getFilePath(AppStorage.TYPE_RECORD, name)).toPath(), out);
                }
            } catch (IOException e) {
                // Any copy failure drops the whole reply, and nothing is sent.
                return;
            }
            // Only "recPath" is set, so the video branch finds no "picPath" and reads
            // isPrivateVideo as false.
            onActivityResult(requestCodeVideo, RESULT_OK, new Intent().putExtra("recPath", video));
        };
        // Added over the whole content view, so the recorder covers the chat until
        // EVENT_TYPE_SHOW_CHAT removes it.
        FragmentUtils.addFragment(getSupportFragmentManager(), android.R.id.content, recorder);
    }

    @Subscribe
    public void onEventMessage(EventMessage event) {
        if ("EVENT_TYPE_SHOW_CHAT".equals(event.type)) {
            FragmentUtils.remove(getSupportFragmentManager(), recorder);
        }
    }

    /**
     * Opens the panel when it has not been built yet or is hidden: the keyboard is closed first
     * and the panel is built on first use. Otherwise the panel is closed.
     */
    private void toggleEmojiPanel() {
        scrollToBottom();
        if (menuLayout == null || menuLayout != null && menuLayout.getVisibility() == View.GONE) {

            // 关键盘显示表情页
            hideKeyboard(inputmsg);

            initMenuBar();
            showEmojiPanel();
        } else {
            hideEmojiPanel();
        }
    }

    private void hideEmojiPanel() {
        if (menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
        }

    }

    private void showEmojiPanel() {
        if (menuLayout != null) {
            menuLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the panel only once. After a ViewStub inflates it is gone from the hierarchy, so when
     * no stub is found the layout already inflated is looked up by its own id.
     */
    protected void initMenuBar() {
        if (menuLayout == null) {
            ViewStub stub = findViewById(R.id.chatmenubar_tabhost_viewstub);
            if (stub == null) {
                menuLayout = findViewById(R.id.chatmenubar_tabhost);
            } else {
                menuLayout = (RelativeLayout) stub.inflate();
            }
            initEmojiGrid();
        }
    }

    /**
     * Does nothing unless the VIP container is showing; it removes the fragment but keeps the
     * reference so showVipPurchase can reuse it.
     */
    private void hideVipPurchase() {
        if (flVip.getVisibility() != View.VISIBLE) {
            return;
        }
        FragmentUtils.remove(getSupportFragmentManager(), vipFragment);
        flVip.setVisibility(View.GONE);
    }

    private void showVipPurchase() {
        // Reuses the VIP fragment only when it was made for the current uid; otherwise the old one
        // is removed and a new one is made with "4" and this activity as its listener.
        if (vipFragment == null || !TextUtils.equals(getUid(), vipFragment.getArguments().getString("uid"))) {
            FragmentUtils.remove(getSupportFragmentManager(), vipFragment);
            vipFragment = VipPurchaseFragment.newInstance(getUid(), "4");
            vipFragment.setListener(this);
        }
        FragmentUtils.show(getSupportFragmentManager(), R.id.flVip, vipFragment);
        flVip.setVisibility(View.VISIBLE);
    }


    /**
     * Handles pay results only for source "CHAT". On success the panel closes only once the
     * selected card reports itself purchased; a failure leaves everything as it is.
     */
    @Subscribe
    public void onRecvGooglePayResult(GooglePayResultEvent event) {
        if (!"CHAT".equals(event.source)) {
            return;
        }

        CardItem cardItem = PayManager.getInstance().getSelectedCard();

        if (event.success) { // success
            if (cardItem != null && cardItem.isPurchased()) {
                hideVipPurchase();
            }
        } else {
            if (cardItem != null && cardItem.isPurchased()) {

            }
        }
    }

    @Override
    public void onVipPurchaseClose() {
        hideVipPurchase();
    }

    /**
     * Uses the pageSize and columnCount computed in onCreate, so the page count depends on the
     * screen width.
     */
    protected void initEmojiGrid() {
        setupEmojiPages(
                EmojiManager.getInstance().getEmojiList(),
                pageSize,
                columnCount,
                new EmojiItemClickListener(),
                new EmojiPagerAdapter(
                        this,
                        pageSize,
                        emojiGridView,
                        emojiAdapter));
    }

    /**
     * Setup a ViewFlow with pages of emojis that can be clicked by user.
     *
     * @param emojiList           a list of text for each emoji property.
     * @param groupSize           max number of emojis displayed in each page.
     * @param columnCount         number of columns of the GridView of each page.
     * @param emojiItemClickLsnr  {@code AdapterView.OnItemClickListener} when
     *                            user click on one of the emoji.
     * @param iEmojiPagerCallback {@code EmojiPagerCallback}, not used here.
     */
    protected void setupEmojiPages(
            List<String> emojiList,
            int groupSize,
            int columnCount,
            AdapterView.OnItemClickListener emojiItemClickLsnr,
            EmojiPagerCallback iEmojiPagerCallback) {

        // With no emoji list the content area is emptied and no pages are built.
        if (emojiList == null) {
            LinearLayout ll = menuLayout.findViewById(R.id.content);
            ll.removeAllViews();
            return;
        }

        // Ceiling division: for example, 40 emojis with groupSize 17 give (40 + 16) / 17 = 3
        // pages, the last of them holding 6 emojis.
        final int pageCount = (emojiList.size() + groupSize - 1) / groupSize;

        // Get out from view and prepare the parent view
        LinearLayout ll = menuLayout.findViewById(R.id.content);
        ll.removeAllViews();
        // Inflating with ll as root attaches the flow layout to ll and returns ll, which is then
        // searched for the ViewFlow and indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.viewflow, ll);

        ViewFlow viewFlow = view.findViewById(R.id.uviewflow);
        EmojiFlowAdapter flowAdapter = new EmojiFlowAdapter();

        CircleFlowIndicator indicator = view.findViewById(R.id.ucircle_viewflowindic);
        indicator.setRadius(2.5f);
        indicator.setSelfSeparation(2.0f);
        viewFlow.setFlowIndicator(indicator);

        // Each page gets its own grid and adapter; the adapter receives the full list, its page
        // index, groupSize + 1 cells per page and the page count.
        for (int i = 0; i < pageCount; i++) {
            View pageView = this.getLayoutInflater().inflate(R.layout.chat_gridview0, null);
            GridView gridview = pageView.findViewById(R.id.chat_gridView0);//得到表情图集
            gridview.setNumColumns(columnCount);
            gridview.setLongClickable(true);

            // 定义一个适配器,设置每页都加入删除表情键
            KeypadGridAdapter adapter = new KeypadGridAdapter(this,
                    emojiList,
                    i,
                    groupSize + 1,
                    pageCount);
            gridview.setAdapter(adapter);
            flowAdapter.addPage(pageView);
            // Every page shares the one click listener, which reads each page's adapter from the
            // parent view it is given.
            if (emojiItemClickLsnr != null) {
                gridview.setOnItemClickListener(emojiItemClickLsnr);
            }
        }

        viewFlow.setAdapter(flowAdapter);
        viewFlow.setSelection(0);
    }

    /**
     * Class contains click listener for all emojis.
     */
    class EmojiItemClickListener implements AdapterView.OnItemClickListener {
//        所有表情监听
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null item text is the delete key: it removes the last emoji token, or failing that
            // the last character. A non-empty text is inserted at the cursor, and an empty text
            // does nothing.
            KeypadGridAdapter adapter = (KeypadGridAdapter) parent.getAdapter();
            String itemText = adapter.getItemText(position);
            if (itemText == null) {
                String text = inputmsg.getText().toString();
                if (text != null && !text.equals("")) {
                    int start = -1;
                    // For example, "hi[abc]" ends with "]", so start is the "[" at index 2 and the
                    // token is "[abc]". If EmojiManager knows that token the text becomes "hi";
                    // otherwise only the final "]" is removed. A trailing ")" is matched to the
                    // last "(" in the same way.
                    if (text.lastIndexOf("]") == text.length() - 1 ||
                            text.lastIndexOf(")") == text.length() - 1) {
                        start = text.lastIndexOf("]") == text.length() - 1
                                ? text.lastIndexOf("[")
                                : text.lastIndexOf("(");
                        start = start >= 0
                                ? start
                                : -1;
                        String token = start >= 0
                                ? text.substring(start, text.length())
                                : null;

                        if (EmojiManager.getInstance().isEmoji(token)) {
                            text = text.substring(0, start);
                        } else {
                            text = text.substring(0, text.length() - 1);
                        }
                    } else {

                        text = text.substring(0, text.length() - 1);
                    }
                    // The whole text is replaced and the cursor moved to the end, so deletion
                    // always works from the end of the text, whatever the cursor position was.
                    inputmsg.setText(text);
                    Editable edit = inputmsg.getText();
                    Selection.setSelection(edit, edit.length());
                }
                return;
            }

            if (!"".equals(itemText)) { //if the text is not empty, attach it into edit text
                int index = inputmsg.getSelectionStart();// 获取光标所在位置
                Editable edit = inputmsg.getText();// 获取EditText的文字
                // A cursor at or past the end, or no cursor (-1), appends the emoji; otherwise it
                // is inserted at the cursor.
                if (index < 0 || index >= edit.length()) {
                    edit.append(itemText);
                } else {
                    edit.insert(index, itemText);
                }
            }
        }
    }

    private void showGiftEntry() {
        showGiftPanel(getUid());
    }

    /**
     * Reuses an existing gift fragment and points it at the uid, or creates a new one; then it
     * shows the container and its overlay and hides the keyboard.
     */
    private void showGiftPanel(String uid) {
        if (giftFragment == null) {
            giftFragment = GiftFragment.newInstance(uid);
        } else {
            giftFragment.setUid(uid);
        }
        giftFragment.setFromChat(true);
        FragmentUtils.show(getSupportFragmentManager(), R.id.gift_content, giftFragment);
        giftLayout.setVisibility(View.VISIBLE);
        giftContent.setVisibility(View.VISIBLE);
        hideKeyboard(inputmsg);
    }

    public void hideGiftPanel() {
        if (giftLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        FragmentUtils.remove(getSupportFragmentManager(), giftFragment);
        // Dropped after removal, so the next showGiftPanel creates a new fragment. The card and
        // VIP fragments, by contrast, are kept and reused while the chat's friend stays the same.
        giftFragment = null;
        giftLayout.setVisibility(View.GONE);
        giftContent.setVisibility(View.GONE);
    }

    /**
     * Closes the gift panel first so the two never overlap, then reuses the card fragment only if
     * it was created for the current uid.
     */
    private void showCardPanel() {
        hideGiftPanel();

        if (cardFragment == null || !TextUtils.equals(getUid(), cardFragment.getArguments().getString("uid"))) {
            FragmentUtils.remove(getSupportFragmentManager(), cardFragment);
            cardFragment = CardFragment.newInstance(getUid(), "4");
        }

        FragmentUtils.show(getSupportFragmentManager(), R.id.card_content, cardFragment);
        cardContent.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the card fragment but keeps the reference, so showCardPanel can reuse it for the
     * same uid.
     */
    private void hideCardPanel() {
        if (cardContent.getVisibility() != View.VISIBLE) {
            return;
        }
        FragmentUtils.remove(getSupportFragmentManager(), cardFragment);
        cardContent.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because it sets the title. Any user info event triggers a new lookup
     * of the current uid, so events about other users just rewrite the same nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(UserInfoManager.UserInfoEvent event) {
        GameUserInfo userInfo = UserInfoManager.getInstance().getUser(getUid());

        if (userInfo != null) {
            if (chatFriend != null) {
                chatFriend.setNickname(userInfo.getNickname());
                titleText.setText(userInfo.getNickname());
            }
        }
    }

    /**
     * Tip messages in the list open either the private video dialog or the gift panel, depending
     * on the event type.
     */
    @Subscribe
    public void onTipsMessageClick(TipsClickEvent event) {
        if (event.type.equals("EVENT_TYPE_VIDEO_MESSAGE")) {
            showPrivateVideoDialog();
        } else if (event.type.equals("EVENT_TYPE_SHOW_GIFT_MESSAGE")) {
            showGiftEntry();
        }
    }

    /**
     * Any ban event closes the screen, but only if the current friend is now forbidden.
     */
    @Subscribe
    public void onForbiddenUser(ForbiddenUserManager.ForbiddenUserEvent event) {
        if (ForbiddenUserManager.getInstance().isForbidden(getUid())) {
            finish();
        }
    }

    @Subscribe
    public void onSendGift(GiftManager.GiftEvent event) {
        // A failed send (result code not 0) of event type 145 with error "150101" opens the card
        // panel; all other failures are ignored here.
        if (event.getEventType() == 145 && event.getResultCode() != 0) {
            if ("150101".equals(event.getErrorCode())) {
                showCardPanel();
            }
        }
    }

    @Override
    public int getTabIndex() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity;
    }


    //    拍照视频返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code. Only the pay code and unknown codes reach super, and the
        // pay code only when its handler accepted the result.
        switch (requestCode) {
            case requestCodeImage:
                if (data != null) {
                    String imageUrl = data.getStringExtra("imageUrl");
                    String videoUrl = data.getStringExtra("videoUrl");
                    // Both the image and the video URL must be present; the message is then sent
                    // as private, with "1" as the last argument.
                    if (!StringUtils.isEmpty(imageUrl) && !StringUtils.isEmpty(videoUrl)) {
                        MessageManager.getInstance().sendVideoMessage(imageUrl, videoUrl, 3, true, "1");
                    }
                    break;
                }
                break;
            // These results carry a "SELECTED_PHOTOS" list, of which only the first path is used;
            // FilePickerBuilder tells whether the picker was in video mode.
            case 233: {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (CollectionUtils.isEmpty(paths)) {
                        isPrivateVideo = false;
                        return;
                    }
                    if (StringUtils.isEmpty(paths.get(0))) {
                        isPrivateVideo = false;
                        return;
                    }

                    if (droidninja.filepicker.FilePickerBuilder.getInstance().isVideoPicker()) {
//                            视频处理
//                            验证视频大小，不符合直接提示
//                            抽取第一帧作为封面

                        String localVideo = paths.get(0);
                        // Only files from 1 byte up to 20 * 1024 * 1024 = 20,971,520 bytes pass. A
                        // 25 MB file, or a size of 0 or less, shows the too-large toast and sends
                        // nothing.
                        long size = FileSizeUtils.getFileSize(localVideo);

//                          视频太大，提示用户视频过大
                        if (!(size > 0 && size <= 20 * 1024 * 1024)) {
                            Toast.makeText(this, R.string.video_too_large, Toast.LENGTH_LONG).show();
                            isPrivateVideo = false;
                            return;
                        }
                        // The thumbnail frame is written as a quality-90 JPEG to a timestamped
                        // file, replacing any file of that name; if writing fails, the message is
                        // sent with a null thumbnail.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(localVideo, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                        String localThumb = AppStorage.getFilePath(AppStorage.TYPE_IMAGE, "thumb_" + System.currentTimeMillis() + ".jpg");
                        if (bitmap != null) {
                            try {
                                File bitmapFile = new File(localThumb);
                                if (bitmapFile.exists()) {
                                    bitmapFile.delete();
                                }
                                FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                localThumb = null;
                            }
                        }

                        MessageManager.getInstance().sendVideoMessage(localThumb, localVideo, 3, isPrivateVideo, "0");
                    } else {
//                        图片处理
                        String localImage = paths.get(0);
                        // A missing file stops here. Otherwise a compressed copy named by a new id
                        // is written, with 640 and 640 as the size arguments, and both the copy
                        // and the original path are sent.
                        if (!new File(localImage).exists()) {
                            isPrivateVideo = false;
                            return;
                        }
                        String localImageDest = AppStorage.getFilePath(AppStorage.TYPE_IMAGE, "" + IdGenerator.newId());
                        IdGenerator.compressImage(localImage, localImageDest, 640, 640);
                        MessageManager.getInstance().sendImageMessage(localImageDest, localImage, 3);
                    }

                }
                // Every path out of this branch clears isPrivateVideo, so a later pick starts out
                // public.
                isPrivateVideo = false;
                return;
            }
            case requestCodeVideo:

                // Handles recorder output, including the joined reply built in showRecorder.
                if (resultCode == RESULT_OK) {
                    String video = data.getStringExtra("recPath");

                    String image = data.getStringExtra("picPath");
                    // This local flag, read from the extra, shadows the field; the field is
                    // neither read nor cleared in this branch.
                    boolean isPrivateVideo = data.getBooleanExtra("isPrivateVideo", false);
                    if (video == null || video.length() == 0) {
                        return;
                    }
                    // Thumbnail handling matches the picker branch: a quality-90 JPEG, or null if
                    // writing fails.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                    String localThumb = AppStorage.getFilePath(AppStorage.TYPE_IMAGE, "thumb_" + System.currentTimeMillis() + ".jpg");
                    if (bitmap != null) {
                        try {
                            File bitmapFile = new File(localThumb);
                            if (bitmapFile.exists()) {
                                bitmapFile.delete();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(bitmapFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            localThumb = null;
                        }
                    }

                    MessageManager.getInstance().sendVideoMessage(localThumb, video, 3, isPrivateVideo, "0");
                }
                break;
            // Pay results go to PayManager's handler, and super sees them only when that handler
            // returns true.
            case PayManager.REQUEST_CODE:
                if (PayManager.getInstance().getPayHandler() != null
                        && PayManager.getInstance().getPayHandler().handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }
}
