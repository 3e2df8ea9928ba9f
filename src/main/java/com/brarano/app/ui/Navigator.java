/*
 * Launches the app's screens from static methods that any class can call without holding a
 * Context. Each method builds an explicit Intent with intentFor, bound to MeowApp's current
 * context, and hands it to start. start adds FLAG_ACTIVITY_NEW_TASK when that context is not an
 * Activity. openPage maps a page name to a screen, and jump routes server messages through it. The
 * video methods look up a list held by a repository, bounds-check the position with videoAt, and
 * hand the URL to the system player. Many methods only delegate to another under a second name.
 */
package com.brarano.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioGroup;

import com.brarano.app.R;
import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.analytics.EventTracker;
import com.brarano.app.logic.attach.Attach;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.LocalGameRecordManager;
import com.brarano.app.logic.videogame.RemoteGameRecordManager;
import com.brarano.app.logic.videogame.VideoListManager;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.app.ui.videogame.CallHistoryActivity;
import com.brarano.app.ui.videogame.VideoCardPayActivity;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * Opens the app's screens from anywhere: from the activity in front when there is one, else from
 * the application as a new task.
 */
public class Navigator {
    /**
     * Eager singleton. Almost every method is static, so the instance only serves isActivityOnTop.
     */
    private static final Navigator instance = new Navigator();

    private Navigator() {
    }

    public static Navigator getInstance() {
        return instance;
    }

    /** True when the given activity is the one in front. */
    public boolean isActivityOnTop(Activity activity) {
        // An identity check against the current context. A null activity is never on top, even
        // when there is no current context either.
        return activity != null && MeowApp.getCurrentContext() == activity;
    }

    /**
     * Selects a tab of the main screen (0 home, 1 discover, 2 messages, 3 me) when the screen in
     * front has the main tab bar.
     */
    public static void showMainTab(int tab) {
        // Nothing happens when the front screen is not an Activity or has no radio_group view. tab
        // is used as the child index in the group.
        Context top = MeowApp.getCurrentContext();
        if (top instanceof Activity) {
            RadioGroup tabs = ((Activity) top).findViewById(R.id.radio_group);
            // Screens without the main tab bar return null from findViewById, so the call does
            // nothing there.
            if (tabs != null) {
                // A tap on the tab's button: RadioGroup.check would report the change twice.
                tabs.getChildAt(tab).performClick();
            }
        }
    }

    /**
     * Opens an app page by name, as pages and server notices name them: "message_list" (the
     * messages tab), "vip", "wallet", "rank" (rank_type 0), "rank_rich" (rank_type 1),
     * "block_list", "call_history", and the lists of ItemListActivity by their LIST_ names.
     */
    public static void openPage(String page) {
        // A null name does nothing.
        if (page == null) {
            return;
        }
        // Names with no case fall out of the switch and open nothing.
        switch (page) {
            case "message_list":
                showMainTab(2);
                break;
            case "vip":
                start(intentFor(VIPCenterActivity.class));
                break;
            case "wallet":
                start(intentFor(VideoCardPayActivity.class));
                break;
            case "rank":
            case "rank_rich":
                // rank_type is put as a String, not an int. "rank" gives "0"; "rank_rich" and any
                // other name reaching this line give "1".
                start(intentFor(ContributionListActivity.class).putExtra("rank_type", "rank".equals(page) ? "0" : "1"));
                break;
            case "block_list":
                start(intentFor(BlockListActivity.class));
                break;
            case "call_history":
                openCallRecord(0);
                break;
            case ItemListActivity.LIST_FRIENDS:
            case ItemListActivity.LIST_RECOMMEND:
            case ItemListActivity.LIST_INVITE:
            case ItemListActivity.LIST_CONTACTS:
            case ItemListActivity.LIST_SEARCH:
            case ItemListActivity.LIST_VIDEOS:
            case ItemListActivity.LIST_ALBUM:
            case ItemListActivity.LIST_TASKS:
            case ItemListActivity.LIST_WITHDRAWALS:
            case ItemListActivity.LIST_BILLS:
            case ItemListActivity.LIST_GIFTS:
            case ItemListActivity.LIST_LANGUAGE:
            case ItemListActivity.LIST_LEVELS:
            case ItemListActivity.LIST_LOCAL_RECORDS:
            case ItemListActivity.LIST_REMOTE_RECORDS:
            case ItemListActivity.LIST_CARDS:
                // All list names share one screen; ItemListActivity picks its content from the
                // "list" extra, which is the name itself.
                start(intentFor(ItemListActivity.class).putExtra("list", page));
                break;
        }
    }

    /** The bill list of the wallet. */
    public static void showBillList() {
        openPage(ItemListActivity.LIST_BILLS);
    }

    /** Opens what a server message's jump names: "web" (argument "url") or an app page by name. */
    public static void jump(Attach.JumpUI jumpui) {
        if (jumpui == null || jumpui.name == null) {
            return;
        }
        // "web" without arguments falls through to openPage("web"), which matches no case and
        // opens nothing. A "url" key missing from the arguments passes null to openWebPage.
        if ("web".equals(jumpui.name) && jumpui.arguments != null) {
            openWebPage(jumpui.arguments.get("url"));
        } else {
            openPage(jumpui.name);
        }
    }

    /** Same as {@link #jump(Attach.JumpUI)}. */
    public static void openJump(Attach.JumpUI jumpui) {
        jump(jumpui);
    }

    /** Plays the video reply hId recorded on this device. */
    public static void openLocalRecord(String hId) {
        // The file comes from LocalGameRecordManager and goes to the system viewer as a file URI,
        // typed as any video.
        File file = LocalGameRecordManager.getInstance().getFile(hId);
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/*"));
    }

    /** Plays the sent video reply hId. */
    public static void openRemoteRecord(String hId) {
        GameRecord record = RemoteGameRecordManager.getInstance().getRecord(hId);
        // A record that is unknown, or that has no URL, opens nothing.
        if (record != null && record.videoUrl != null) {
            start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(record.videoUrl), "video/*"));
        }
    }

    /** The signed-in user's own page. */
    public static void showMyProfile() {
        start(intentFor(MeActivity.class));
    }

    /** Shows the sign-in gate over the screen in front. */
    public static void openLogin() {
        // The gate is a dialog, which needs an Activity window. With no Activity in front, nothing
        // is shown.
        Context context = MeowApp.getCurrentContext();
        if (context instanceof Activity) {
            new LoginDialog.Builder(context).create().show();
        }
    }

    /**
     * Reports a user (and, from a chat, one of the user's messages) on the feedback page, which
     * takes the reason; source is one of GameManager's REPORT_ codes.
     */
    public static void openReport(String uid, int source, String msgType, String msgId) {
        // With uid "42" and source 3, the page gets ?uid=42&source=3 appended to feedbackPageUrl.
        // msgType and msgId are added only when msgId is non-null.
        Uri.Builder page = Uri.parse(ApiUrls.feedbackPageUrl).buildUpon()
            .appendQueryParameter("uid", uid)
            .appendQueryParameter("source", String.valueOf(source));
        if (msgId != null) {
            page.appendQueryParameter("msgType", msgType).appendQueryParameter("msgId", msgId);
        }
        start(new Intent(Intent.ACTION_VIEW, page.build()));
    }

    /** A video's comments and likes; uid is the video's owner. */
    public static void openComments(String uid, String vid) {
        // The owner goes in "uid" and the video in "vid", which VideoCommentActivity reads back.
        start(intentFor(VideoCommentActivity.class).putExtra("uid", uid).putExtra("vid", vid));
    }

    /** Plays the video at position of the Discover list shown (DynamicRepository.getVideos()). */
    public static void openVideo(int position) {
        // An out-of-range position, or a missing list, makes videoAt return null, and play then
        // does nothing.
        play(videoAt(DynamicRepository.getInstance().getVideos(), position));
    }

    /**
     * Plays the video at position of uid's public videos (page as VideoListManager holds it);
     * autoPlay is the player's concern.
     */
    public static void openVideoPlayer(String uid, String position, boolean autoPlay, String page) {
        // position arrives as a String; Integer.parseInt throws NumberFormatException if it is not
        // numeric.
        play(videoAt(VideoListManager.getInstance().getVideoList(uid, "2", page), Integer.parseInt(position)));
    }

    /**
     * Plays the video at position of uid's private videos, once unlocked or for a VIP; a locked one
     * opens the VIP center instead.
     */
    public static void openPrivateVideoPlayer(String uid, String position, String page, boolean autoPlay) {
        VideoItem video = videoAt(VideoListManager.getInstance().getVideoList(uid, "1", page), Integer.parseInt(position));
        GameUserInfo me = GameManager.getInstance().getSelf();
        // The lock is only checked for a video that was found. A missing video goes to play, which
        // ignores null. When there is no self profile, the user counts as not VIP.
        if (video != null && !video.isUnlocked() && (me == null || !me.isVip())) {
            start(intentFor(VIPCenterActivity.class).putExtra("forUserId", uid));
        } else {
            play(video);
        }
    }

    /**
     * Bounds-checked lookup: with 3 videos, positions 0 to 2 return an item, while 3 or -1 return
     * null.
     */
    private static VideoItem videoAt(List<VideoItem> videos, int position) {
        return videos != null && position >= 0 && position < videos.size() ? videos.get(position) : null;
    }

    /** Hands the video to the system's player. */
    private static void play(VideoItem video) {
        // A video without a URL is skipped.
        if (video != null && video.getVideoUrl() != null) {
            start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.getVideoUrl()), "video/*"));
        }
    }

    public static void openWebPage(String url) {
        // The URL is parsed as-is and opened by whatever app handles it.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void trackEvent(Context context, String event) {
        EventTracker.getInstance().trackEvent(context, event);
    }

    public static void trackMatchQuit() {
        // Uses the application context, not the screen in front, so it can be called with no
        // Activity showing.
        EventTracker.getInstance().trackEvent(MeowApp.getAppContext(), "Match_Quit");
    }

    /** Request code of the country dialing-code picker; its answer carries "country", "short_name", "code". */
    public static final int REQUEST_COUNTRY_CODE = 1101;

    /** Opens the country dialing-code picker for a result to the activity in front. */
    public static void openCountryCodePicker() {
        // The picker's answer has to come back to an Activity, so nothing opens without one in
        // front.
        Context context = MeowApp.getCurrentContext();
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intentFor(CountryCodeActivity.class), REQUEST_COUNTRY_CODE);
        }
    }

    public static void openSignUp() {
        start(intentFor(SignUpActivity.class));
    }

    public static void openFindPassword() {
        start(intentFor(FindPasswordActivity.class));
    }

    /** The chat with friend (ChatActivity, extras "uid" and "user", the friend as JSON). */
    public static void startChat(ChatFriend friend) {
        // The friend is serialized with Gson, so ChatActivity gets the whole object as JSON in
        // "user" beside its uid.
        start(intentFor(ChatActivity.class).putExtra("uid", friend.getUid())
                .putExtra("user", new Gson().toJson(friend)));
    }

    /** Same as {@link #startChat(ChatFriend)}. */
    public static void openChat(ChatFriend friend) {
        startChat(friend);
    }

    /** The chat with uid (ChatActivity, extra "uid"). */
    public static void openChat(String uid) {
        // Only the uid is passed; ChatActivity has no "user" JSON in this case.
        start(intentFor(ChatActivity.class).putExtra("uid", uid));
    }

    /** The chat with uid, opened from the place from names. */
    public static void openChat(String uid, String from) {
        openChat(uid);
    }

    /** Same as {@link #openChat(String)}. */
    public static void startChatWithUser(String uid) {
        openChat(uid);
    }

    /** The call history (CallHistoryActivity), showing the calls of type first (0 all). */
    public static void openCallRecord(int type) {
        // "type" is put as an int extra.
        start(intentFor(CallHistoryActivity.class).putExtra("type", type));
    }

    /** Same as {@link #openCallRecord(int)}: the history of the video chats. */
    public static void openChatRecord(int type) {
        openCallRecord(type);
    }

    /**
     * Calls uid: the call screen (extras "type", e.g. "scan", and "user_id"), for a result with
     * requestCode to the activity in front.
     */
    public static void startVideoCall(String type, String uid, int requestCode) {
        // The callee's uid goes under "user_id" here, whereas openIncomingCall uses "uid".
        Intent intent = intentFor(CallChatActivity.class)
                .putExtra("type", type).putExtra("user_id", uid);
        Context context = MeowApp.getCurrentContext();
        // Without an Activity in front, the call screen still opens but no result comes back, so
        // requestCode goes unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(intent);
        }
    }

    /** The random video match: the call screen looking for a partner (type "scan"). */
    public static void showRandomMatch() {
        // Same screen as startVideoCall, with no user extra; the "scan" type alone starts a match
        // search.
        start(intentFor(CallChatActivity.class).putExtra("type", "scan"));
    }

    /** Same as {@link #showRandomMatch()}: from the VIP center straight to pairing. */
    public static void goPair() {
        showRandomMatch();
    }

    /** The call screen for a call from uid that rings (extras "type" "call" and "uid"). */
    public static void openIncomingCall(String uid) {
        // Unlike startVideoCall, this opens without waiting for a result, and the caller's id goes
        // under "uid".
        start(intentFor(CallChatActivity.class).putExtra("type", "call").putExtra("uid", uid));
    }

    /** The host's diamonds: the Me page shows them. */
    public static void openDiamondPage(int from) {
        showMyProfile();
    }

    /** The card shop, buying for the call with uid (extras "forUserId" and "sceneType"). */
    public static void openRecharge(String uid, String sceneType) {
        start(intentFor(VideoCardPayActivity.class).putExtra("forUserId", uid).putExtra("sceneType", sceneType));
    }

    /** uid's profile (extras "uid" and "from", the place it was opened from). */
    public static void openProfile(String uid, String from) {
        // from is stored as given and may be null, as the openUserHome and openGameUserProfile
        // paths pass.
        start(intentFor(UserProfileActivity.class).putExtra("uid", uid).putExtra("from", from));
    }

    /** Same as {@link #openProfile(String, String)}. */
    public static void openUserDetail(String uid, String from) {
        openProfile(uid, from);
    }

    /** uid's profile, opened from a notice. */
    public static void openUserHome(String uid) {
        // Puts null in the "from" extra.
        openProfile(uid, null);
    }

    /** uid's profile, opened from the user search. */
    public static void openGameUserProfile(String uid) {
        openProfile(uid, null);
    }

    /**
     * The signed-in user's private videos (uid), to pick one for the activity in front: it gets
     * the video's "imageUrl" and "videoUrl" with request code from.
     */
    public static void openPrivateAlbum(String uid, String from) {
        ((Activity) MeowApp.getCurrentContext()).startActivityForResult(intentFor(ItemListActivity.class)
                .putExtra("list", ItemListActivity.LIST_ALBUM).putExtra("pick", true), Integer.parseInt(from));
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application. An Activity in front launches into its own task.
     */
    private static void start(Intent intent) {
        Context context = MeowApp.getCurrentContext();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The intent is explicit, bound to the current context's package and the given class.
     */
    private static Intent intentFor(Class<? extends Activity> screen) {
        return new Intent(MeowApp.getCurrentContext(), screen);
    }
}
