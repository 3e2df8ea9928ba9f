/*
 * Drives the video call screen end to end against the local server, reaching it only through taps
 * on shown views, starting from MainTabActivity with user 100 signed in. Results are read from
 * GameStatusEvents collected off EventBus, from the server's data rows and from what the screen
 * shows. next() takes the next started Intent, builds that activity and records its controller, so
 * tearDown can hang up any open call and destroy every screen. The other side of a call is played
 * by posting to the server with another uid, or by the server's ring.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.menu;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.liveroom.LiveRoomManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.ui.main.MatchFragment;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video call screen against the local server and its push channel, reached
 * from the app's start (MainTabActivity, signed in as user 100) as a user reaches it: a chat's or
 * a profile's call button to host 101 (whose side the test plays through the server), Discover's
 * Match page, or a ring. Each click is on a view that is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CallChatTest {
    private LocalServer server;
    /**
     * Every built activity in build order; tearDown destroys them in reverse.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The most recently built call screen, set only by next(); tests use it to hand the screen a
     * new Intent or to destroy it early.
     */
    private ActivityController<CallChatActivity> call;
    /**
     * Copy-on-write, so a stream over it in answered() works on a fixed snapshot even if an event
     * is added meanwhile, and tests may clear it between phases.
     */
    private final List<GameManager.GameStatusEvent> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A call left open is hung up with the exit reason, naming 101 as the peer. The wait for
        // the room info to clear keeps the room from leaking into the next test.
        GameManager game = GameManager.getInstance();
        if (game.getRoomInfo() != null) {
            game.hangup("101", game.getRoomInfo().getGameId(), GameManager.HANGUP_REASON_EXIT);
            LocalServer.idleUntil(() -> game.getRoomInfo() == null);
        }
        // Later screens are destroyed first. Screens a test already destroyed, such as a call
        // screen torn down early, are skipped.
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onAnswer(GameManager.GameStatusEvent event) {
        answers.add(event);
    }

    private boolean answered(int type) {
        // Runs the looper until any event of the type has arrived. answer() then returns the first
        // such event, so tests clear the list before waiting for the same type again.
        return LocalServer.idleUntil(() -> answers.stream().anyMatch(e -> e.getEventType() == type));
    }

    private GameManager.GameStatusEvent answer(int type) {
        return answers.stream().filter(e -> e.getEventType() == type).findFirst().get();
    }

    /** The app's start: MainTabActivity, which listens for rings from here on. */
    private MainTabActivity start() {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits for the next screen the app starts (past the system's permission prompts). */
    private static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        assertTrue(LocalServer.idleUntil(() -> {
            // Drains the queue of started intents in order and skips the permission requests the
            // app starts. The first other intent is taken; skipped intents are gone.
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return next[0];
    }

    /** Builds the screen the app started last, from its Intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        // The intent must name the expected activity. The activity is then built from that same
        // intent, so its extras reach the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        if (type == CallChatActivity.class)
            call = (ActivityController<CallChatActivity>) c;
        return c.get();
    }

    /** Clicks a view the user sees and lets the main looper run what the click posted. */
    private static void tap(View view) {
        // Fails the test if the view is hidden, which performClick alone would not check; idling
        // afterwards runs whatever the click posted.
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Built from the top-left screen position and the view's size: a 100 by 40 view at (10,
        // 20) gives Rect(10, 20, 110, 60).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** True when two views, as laid out on the screen, do not cover each other. */
    private static boolean apart(View a, View b) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays them out
        // Rect.intersects needs overlap of positive area, so views that only share an edge count
        // as apart.
        return !Rect.intersects(onScreen(a), onScreen(b));
    }

    private static void confirmDialog() {
        // Confirms the AlertDialog returned by menu() through its positive button, which must be
        // shown.
        tap(menu().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static void seconds(int n) {
        // Moves the main looper's clock forward in one-second steps, running every task that falls
        // due. For example, seconds(10) on a fresh call takes its timer from 01:00 to 00:50.
        for (int i = 0; i < n; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A request of another user's app to the server (header X-Uid). */
    private static void as(String uid, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The server takes the caller from X-Uid, which lets the test act as 101 or 102 while the
        // app stays signed in as 100.
        c.setRequestProperty("X-Uid", uid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The body is read in full after the 200 check, so the request has been fully answered
        // before the test goes on.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
    }

    private JsonObject room() {
        // Looks up the server's room for the app's current game. It throws NullPointerException
        // when GameManager has no room info, so tests fetch the row before a call ends.
        return server.data().find("rooms", "gameId", GameManager.getInstance().getRoomInfo().getGameId());
    }

    /** True once the server has closed the call's room and the call screen has closed too. */
    private static boolean ended(JsonObject room, Activity screen) {
        // Reads status from the captured row object on every poll, so the row must be fetched
        // while the call is still up; both the server close and the screen finishing are required.
        return LocalServer.idleUntil(() -> "closed".equals(room.get("status").getAsString()) && screen.isFinishing());
    }

    /** From the start, the Messages tab's conversation with Anna (101). */
    private ChatActivity chatWithAnna() {
        MainTabActivity main = start();
        tap(main, R.id.rb_message);
        RecyclerView list = main.findViewById(R.id.rv_message_tab);
        // laidOut lays the list out so its child count reflects the adapter. The seeded data gives
        // two conversations, and the first is the one with 101.
        assertTrue(LocalServer.idleUntil(() -> laidOut(list).getChildCount() == 2));
        tap(list.getChildAt(0));
        return next(ChatActivity.class);
    }

    /** The call screen for host 101 that the chat's video button opens, the host's info loaded. */
    private CallChatActivity dialFromChat() {
        tap(chatWithAnna(), R.id.btn_call);
        CallChatActivity screen = next(CallChatActivity.class);
        // Waits for the type 84 event before the screen is used.
        assertTrue(answered(84));
        return screen;
    }

    /** User 100 calls host 101 from a chat; 101 takes the call. */
    private CallChatActivity connect() throws Exception {
        CallChatActivity screen = dialFromChat();
        // Tapping the button row places the call, and type 85 is the reply. Host 101 then accepts
        // through anchorCallUrl, with the room's gameId and accept "1".
        tap(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        as("101", ApiUrls.anchorCallUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\",\"accept\":\"1\"}");
        // The call counts as connected only when GameManager is in the call and has its own user
        // info; later tests read getSelf().
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().isInCall() && GameManager.getInstance().getSelf() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // off the timer's second boundaries
        return screen;
    }

    /** From the start, the call screen that a ring for user 100 opens. */
    private CallChatActivity rung(Runnable ring) {
        start();
        // The ring is sent only after MainTabActivity exists, so the app is there to receive it.
        ring.run();
        return next(CallChatActivity.class);
    }

    /** From the start, Discover's Match page; the server pairs user 100 with 102 and 100 answers. */
    private CallChatActivity matched() {
        // Camera and audio are granted in advance, so the Match page does not stop at permission
        // prompts. matchStatus 1 is set on user 100's server row before the app starts.
        shadowOf(MeowApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        server.data().find("users", "uid", "100").addProperty("matchStatus", 1);
        MainTabActivity main = start();
        tap(main, R.id.rb_discover);
        View tab = main.findViewById(R.id.tab_match);
        // The Match tab appears only after Discover loads, so the test waits for it before
        // tapping.
        assertTrue(LocalServer.idleUntil(tab::isShown));
        tap(tab);
        // Gives the Match page 200 ms to be added before it is looked up among the fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MatchFragment page = (MatchFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatchFragment).findFirst().get();
        // Tapping the first child of the page's fLayout starts the call screen.
        tap(((FrameLayout) page.getView().findViewById(R.id.fLayout)).getChildAt(0));
        CallChatActivity screen = next(CallChatActivity.class);
        // The server rings 100 from 102 with 1 as the last argument. The resulting intent goes to
        // the existing call screen through newIntent instead of building a second one, and
        // accepting yields type 95.
        server.ring("102", "100", 1);
        call.newIntent(started());
        tap(screen.findViewById(R.id.calledView).findViewById(R.id.btnCalledAccept));
        assertTrue(answered(95));
        return screen;
    }

    @Test
    public void callHostFromProfileThenCancel() throws Exception {
        ChatActivity chat = chatWithAnna();
        tap(chat, R.id.btnRight);
        // The chat's right button opens a menu whose first item starts the profile screen; its
        // call button opens the call screen.
        shadowOf(menu()).clickOnItem(0);
        UserProfileActivity profile = next(UserProfileActivity.class);
        tap(profile, R.id.btn_video_call);
        CallChatActivity screen = next(CallChatActivity.class);
        assertTrue(answered(84));
        TextView word = screen.findViewById(R.id.tvBttomText);
        assertTrue(word.isShown());
        assertEquals("Online", word.getText().toString());
        // Besides events, the layout is checked: the status label reads "Online", and the skip
        // label and the perms view do not overlap.
        assertTrue(apart(screen.findViewById(R.id.tv_skip), screen.findViewById(R.id.mpvPerms)));
        tap(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        // After placing the call, the server's room is "ringing" and the calling header is shown,
        // laid out clear of the button text and perms views.
        assertEquals("ringing", room().get("status").getAsString());
        assertTrue(screen.findViewById(R.id.itemCallingHeader).isShown());
        assertTrue(apart(screen.findViewById(R.id.tvButtonText), screen.findViewById(R.id.mptBackgtound)));
        assertTrue(apart(screen.findViewById(R.id.mptBackgtound), screen.findViewById(R.id.mpvPerms)));
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.tvUserName)).getText().toString());
        // User 100's server balance at this point is 20.
        assertEquals(20, server.data().find("users", "uid", "100").get("balance").getAsInt());
        // Fetched before hanging up, since room() needs the current room info.
        JsonObject room = room();
        tap(screen, R.id.ivCalling);
        assertTrue(ended(room, screen));
        // The call screen is destroyed explicitly here, before the delayed task named in the
        // comment below runs.
        call.pause().stop().destroy();
        seconds(6); // the hang-up button's delayed show finds the screen gone
    }

    @Test
    public void busyHostOffersOtherHosts() throws Exception {
        // 102 is given balance 50 and calls 101 first, so 101 is already in a call when 100 dials.
        server.data().find("users", "uid", "102").addProperty("balance", 50);
        as("102", ApiUrls.viewerCallUrl, "{\"tid\":\"101\"}");
        CallChatActivity screen = dialFromChat();
        tap(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        // Instead of ringing, the screen shows the recommended hosts panel with two entries, the
        // first being the other seeded host.
        assertTrue(screen.findViewById(R.id.recommend_host_layout).isShown());
        ViewGroup hosts = screen.findViewById(R.id.recommend_host_list);
        assertEquals(2, hosts.getChildCount());
        assertEquals("Lena", ((TextView) hosts.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
        // Tapping one leaves the calling panel for the call button.
        tap(hosts.getChildAt(0));
        assertFalse(screen.findViewById(R.id.itemCallingHeader).isShown());
        assertTrue(screen.findViewById(R.id.layoutButtons).isShown());
    }

    @Test
    public void callerWithoutCardsCannotCall() throws Exception {
        // With balance 5, the call fails with error code "150101": no room is created and the call
        // button stays shown.
        server.data().find("users", "uid", "100").addProperty("balance", 5);
        CallChatActivity screen = dialFromChat();
        tap(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        assertEquals("150101", answer(85).getErrorCode());
        assertTrue(server.data().rows("rooms").isEmpty());
        assertTrue(screen.findViewById(R.id.layoutButtons).isShown());
    }

    @Test
    public void incomingCallIsDeclinedThenTaken() throws Exception {
        // The first ring comes from 102 with 0 as the last argument. Its room is captured while
        // the screen still has the room info.
        CallChatActivity first = rung(() -> server.ring("102", "100", 0));
        JsonObject declined = room();
        seconds(1); // it rings a while
        // Declining yields type 96, closes the server's room and finishes the screen, which is
        // then destroyed before the next ring.
        tap(first.findViewById(R.id.calledView).findViewById(R.id.btnCalledDecline));
        assertTrue(answered(96));
        assertEquals("closed", declined.get("status").getAsString());
        assertTrue(first.isFinishing());
        call.pause().stop().destroy();

        // The second ring, from 101, gets a fresh call screen from next(). Its incoming panel
        // names the caller, and accepting gives type 95 and a connected room.
        server.ring("101", "100", 0);
        CallChatActivity screen = next(CallChatActivity.class);
        View called = screen.findViewById(R.id.calledView);
        assertTrue(called.isShown());
        assertEquals("Anna is calling you", ((TextView) called.findViewById(R.id.tvCalledName)).getText().toString());
        tap(called.findViewById(R.id.btnCalledAccept));
        assertTrue(answered(95));
        assertEquals("connected", room().get("status").getAsString());
        // Once connected, the chat area replaces the incoming panel.
        assertTrue(screen.findViewById(R.id.ui_videogame_chat).isShown());
        assertFalse(called.isShown());
    }

    @Test
    public void virtualCallOpensVipPanel() {
        // A ring with 2 as the last argument; accepting it opens a fragment in vip_content, and
        // the test stops there.
        CallChatActivity screen = rung(() -> server.ring("101", "100", 2));
        tap(screen.findViewById(R.id.calledView).findViewById(R.id.btnCalledAccept));
        assertTrue(screen.findViewById(R.id.vip_content).isShown());
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.vip_content));
    }

    @Test
    public void liveVideoSwitchesSwapsAndEndsWhenHostLeaves() throws Exception {
        CallChatActivity screen = connect();
        FrameLayout local = screen.findViewById(R.id.local_video_view_container);
        FrameLayout remote = screen.findViewById(R.id.remote_video_view_container);
        // The last child of the local container is the test's own camera view. Tapping the local
        // container moves it into the remote container.
        View myCamera = local.getChildAt(local.getChildCount() - 1);
        tap(local);
        assertEquals(remote, myCamera.getParent());
        // The first switch leaves the front camera; the second switches back before the host
        // leaves.
        tap(screen, R.id.ivSwitchCamera);
        assertFalse(LiveRoomManager.getInstance().isFrontCamera());
        tap(screen, R.id.ivSwitchCamera);
        // Host 101 quits through anchorQuitUrl. The call then ends on the app's side, the chat
        // area hides and the camera view is detached from both containers.
        as("101", ApiUrls.anchorQuitUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\"}");
        assertTrue(LocalServer.idleUntil(() -> !GameManager.getInstance().isInCall()));
        assertFalse(screen.findViewById(R.id.ui_videogame_chat).isShown());
        assertEquals(null, myCamera.getParent());
    }

    @Test
    public void hangUpDuringTheCall() throws Exception {
        CallChatActivity screen = connect();
        // Back during a call does not finish the screen; only the close button followed by the
        // confirmation ends it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        JsonObject room = room();
        tap(screen, R.id.ibCloseChat);
        confirmDialog();
        assertTrue(ended(room, screen));
    }

    /**
     * After connecting, the timer counts down from 01:00. Ten seconds leave 00:50, and a confirmed
     * purchase (type 88) plus one more second shows 01:49 (50 + 60 - 1 = 109 s). 79 seconds later
     * 30 s are left, and another minute is bought, which takes the balance to 0. After 45 more
     * seconds (45 s left) the auto tips show, and after 15 more (30 s left) the purchase fails
     * with "150101". The last 30 seconds run out and the call ends.
     */
    @Test
    public void paidTimeTipsAddTimeAndEjectAtZero() throws Exception {
        CallChatActivity screen = connect();
        TextView time = screen.findViewById(R.id.tvTimeChat);
        seconds(10);
        assertEquals("00:50", time.getText().toString());
        tap(time);
        confirmDialog();
        assertTrue(answered(88));
        seconds(1);
        assertEquals("01:49", time.getText().toString());
        // Cleared so that answer(88) below returns the failed purchase and not an earlier one.
        answers.clear();
        seconds(79); // 30 s left: a minute more is bought by itself
        assertTrue(answered(88));
        assertEquals(0, server.data().find("users", "uid", "100").get("balance").getAsInt());
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getSelf().getBalance() == 0));
        seconds(45);
        assertTrue(screen.findViewById(R.id.tvAddTimeAutoTips).isShown());
        answers.clear();
        seconds(15); // no cards left for the next minute
        assertTrue(answered(88));
        assertEquals("150101", answer(88).getErrorCode());
        // Fetched before time runs out, while room() can still resolve the room.
        JsonObject room = room();
        seconds(30);
        assertTrue(ended(room, screen));
    }

    @Test
    public void randomMatchQuit() throws Exception {
        CallChatActivity screen = matched();
        // A matched call shows the match panel. Quitting with confirmation yields type 94 and ends
        // both the room and the screen.
        assertTrue(screen.findViewById(R.id.rlMatch).isShown());
        JsonObject room = room();
        tap(screen, R.id.ivMatchQuit);
        confirmDialog();
        assertTrue(answered(94));
        assertTrue(ended(room, screen));
    }

    @Test
    public void randomMatchNextHangsUpWithoutQuitting() throws Exception {
        CallChatActivity screen = matched();
        JsonObject room = room();
        // The exit button also ends the call after confirmation, but no type 94 event is ever
        // posted.
        tap(screen, R.id.ivMatchExit);
        confirmDialog();
        assertTrue(ended(room, screen));
        assertFalse(answers.stream().anyMatch(e -> e.getEventType() == 94));
    }

    @Test
    public void giftsSentReceivedInComboAndAskedFor() throws Exception {
        CallChatActivity screen = connect();
        tap(screen, R.id.ivSendGift);
        // The gift panel fragment's second child holds the gift items. The test waits for two,
        // then taps the first, and the combo counter shows x1.
        ViewGroup panel = (ViewGroup) screen.getSupportFragmentManager().findFragmentById(R.id.gift_content).getView();
        assertTrue(LocalServer.idleUntil(() -> ((ViewGroup) panel.getChildAt(1)).getChildCount() == 2));
        tap(((ViewGroup) panel.getChildAt(1)).getChildAt(0));
        TextView combo = screen.findViewById(R.id.tvGiftCount);
        assertTrue(LocalServer.idleUntil(() -> "x1".contentEquals(combo.getText())));
        // 101 is given balance 100 and then sends gift g1 to 100 twice. Each gift it receives
        // raises the same combo counter to x2 and then x3, and the diamond label shows +10.
        server.data().find("users", "uid", "101").addProperty("balance", 100);
        String gift = "{\"giftId\":\"g1\",\"tid\":\"100\",\"count\":\"1\"}";
        as("101", ApiUrls.giftSendUrl, gift);
        assertTrue(LocalServer.idleUntil(() -> "x2".contentEquals(combo.getText())));
        as("101", ApiUrls.giftSendUrl, gift);
        assertTrue(LocalServer.idleUntil(() -> "x3".contentEquals(combo.getText())));
        assertEquals("+10", ((TextView) screen.findViewById(R.id.tvDiamondAdd)).getText().toString());

        // A gift request from 101 for g1 shows the ask panel. Sending from it hides the panel and
        // adds a second giftLog row from 100, the first being the earlier tap.
        as("101", ApiUrls.giftAskUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\",\"giftId\":\"g1\",\"tid\":\"100\"}");
        View ask = screen.findViewById(R.id.ll_ask_gift_send_layout);
        assertTrue(LocalServer.idleUntil(ask::isShown));
        tap(screen, R.id.btn_send);
        assertFalse(ask.isShown());
        assertTrue(LocalServer.idleUntil(() -> server.data().select("giftLog",
                g -> "100".equals(ServerData.str(g, "from"))).size() == 2));
    }

    @Test
    public void textInCallIsTranslated() throws Exception {
        CallChatActivity screen = connect();
        tap(screen, R.id.ivTextChat);
        // The text button opens a popup input bar, which is the application's latest popup window.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) bar.getContentView().findViewById(R.id.inputmsg)).setText("hola");
        tap(bar.getContentView().findViewById(R.id.sendmsg));
        RecyclerView list = screen.findViewById(R.id.recyclerViewTextMsg);
        // One message arrives in the list. Its row shows the sender's name with the text, and a
        // translation line prefixed "[en]".
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        laidOut(list);
        assertEquals("Tester: hola", ((TextView) list.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString());
        assertEquals("[en] hola", ((TextView) list.getChildAt(0).findViewById(R.id.tvChatTranslation)).getText().toString());
    }

    /** Picks a game from the call's game menu; true once its start has reached the screen. */
    private static boolean play(CallChatActivity screen, int game, int type) {
        // Opens the game menu and taps the game's entry, then waits until GameManager holds a
        // small game whose gT equals type.
        tap(screen, R.id.ivPlayGameChat);
        tap(screen, game);
        return LocalServer.idleUntil(() -> GameManager.getInstance().getSmallGame() != null
                && GameManager.getInstance().getSmallGame().getgT() == type);
    }

    @Test
    public void miniGamesDiceBragRockPaperScissorsAndTruth() throws Exception {
        CallChatActivity screen = connect();
        // Dice: after starting and one second, all five dice values show, the game is no longer
        // playing and the chat list is visible again.
        assertTrue(play(screen, R.id.layoutDice, 4));
        assertTrue(screen.findViewById(R.id.layoutAnim).isShown());
        tap(screen, R.id.ivGameStartImg);
        seconds(1);
        View dice = screen.findViewById(R.id.touziResultView);
        assertTrue(dice.isShown());
        for (int id : new int[]{R.id.ivValue0, R.id.ivValue1, R.id.ivValue2, R.id.ivValue3, R.id.ivValue4})
            assertTrue(dice.findViewById(id).isShown());
        assertFalse(GameManager.getInstance().getSmallGame().isbSmallGamePlaying());
        assertTrue(screen.findViewById(R.id.rvChat).isShown());

        // Brag: opening the dice posts a chat message saying so.
        assertTrue(play(screen, R.id.layoutBoast, 0));
        tap(screen, R.id.ivTouziOpen);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getChatMessages().stream()
                .anyMatch(m -> "Tester opened the dice".equals(m.text))));

        // Rock-paper-scissors: after starting and one second, a chat message reports the move.
        assertTrue(play(screen, R.id.layoutMorra, 5));
        tap(screen, R.id.ivGameStartImg);
        seconds(1);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getChatMessages().stream()
                .anyMatch(m -> m.text.startsWith("Tester played"))));

        // Truth: the question panel shows the seeded question.
        tap(screen, R.id.btnZhenxinhua);
        TextView question = screen.findViewById(R.id.tvQuestionFrom);
        assertTrue(LocalServer.idleUntil(question::isShown));
        assertEquals("What made you laugh today?", question.getText().toString());
    }

    @Test
    public void ratingsAndHostComments() throws Exception {
        CallChatActivity screen = connect();
        View header = screen.findViewById(R.id.layoutTopChat), judge = screen.findViewById(R.id.layoutJudge);
        // The header, rating bar, card view and mnpvView must lie apart after layout before the
        // rating is tapped.
        assertTrue(apart(header, judge) && apart(header, screen.findViewById(R.id.layoutCardView)));
        assertTrue(apart(judge, screen.findViewById(R.id.mnpvView)));
        // A good rating yields type 129 and exactly one appraisal row for uid 100.
        tap(screen, R.id.ivJudgeGood);
        assertTrue(answered(129));
        assertEquals(1, server.data().select("appraisals", a -> "100".equals(ServerData.str(a, "uid"))).size());

        // 102 rates 100, and the received-rating panel appears with 102's nickname before it is
        // closed.
        as("102", ApiUrls.viewerAppraiseUrl, "{\"gid\":\"r1\",\"tid\":\"100\",\"good\":\"1\"}");
        assertTrue(LocalServer.idleUntil(() -> screen.findViewById(R.id.layoutReceiveJudgeMaster).isShown()));
        assertEquals("Mia", ((TextView) screen.findViewById(R.id.user_nick)).getText().toString());
        tap(screen, R.id.ibCloseReceiveJudge);

        // Tapping the host's head opens the profile panel clear of the header and rating bar. Its
        // comments view then lists the three seeded comments.
        tap(screen, R.id.iv_master_info_head);
        View panel = screen.findViewById(R.id.profile_content);
        assertTrue(apart(header, panel) && apart(judge, panel));
        tap(screen, R.id.btnProfileComments);
        assertTrue(screen.findViewById(R.id.layoutUserComment).isShown());
        ViewGroup comments = screen.findViewById(R.id.commentContent);
        assertTrue(LocalServer.idleUntil(() -> comments.getChildCount() == 3));
    }

    @Test
    public void followReportBlockAndUpload() throws Exception {
        CallChatActivity screen = connect();
        // The first tap adds a follow row 100 to 101 and FollowManager then reports following; the
        // second tap undoes it on the app's side.
        tap(screen, R.id.rlFollow);
        assertTrue(LocalServer.idleUntil(() -> server.data().select("follows",
                f -> "100".equals(ServerData.str(f, "uid")) && "101".equals(ServerData.str(f, "tid"))).size() == 1));
        assertTrue(LocalServer.idleUntil(() -> FollowManager.getInstance().isFollowing("101")));
        tap(screen, R.id.rlFollow);
        assertTrue(LocalServer.idleUntil(() -> !FollowManager.getInstance().isFollowing("101")));

        // Reporting adds a server row for 101.
        tap(screen, R.id.ivReportChat);
        assertTrue(LocalServer.idleUntil(() -> server.data().find("reports", "tid", "101") != null));

        tap(screen, R.id.tv_master_info_name);
        tap(screen, R.id.btnProfileUpload);
        // The second item of the upload menu starts a picker. Other activities started for a
        // result are skipped until the one with request code 233.
        shadowOf(menu()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        while (pick.requestCode != 233)
            pick = shadowOf(screen).getNextStartedActivityForResult();
        // A three-byte temp file is returned as the single SELECTED_PHOTOS entry. The server then
        // stores user 100's cover with a path ending in that file's name.
        File photo = File.createTempFile("call", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        assertTrue(LocalServer.idleUntil(() -> server.data().find("users", "uid", "100").has("cover")));
        assertTrue(server.data().find("users", "uid", "100").get("cover").getAsString().endsWith("/" + photo.getName()));

        tap(screen, R.id.ivRightChat);
        // The right-hand menu is the latest popup. Its second child, confirmed in the dialog, adds
        // a block row for 101.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.getChildAt(1));
        confirmDialog();
        assertTrue(LocalServer.idleUntil(() -> server.data().find("blocks", "tid", "101") != null));
    }
}
