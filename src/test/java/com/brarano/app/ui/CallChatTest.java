package com.brarano.app.ui;

import static com.brarano.app.Screens.laidOut;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.liveroom.LiveRoomManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.ui.video.UserProfileFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video call screen (jobs 5.1-5.10) against the local server and its push channel: user 100
 * calls host 101 (whose side the test plays through the server), or is called.
 */
@RunWith(RobolectricTestRunner.class)
public class CallChatTest {
    private LocalServer server;
    private ActivityController<CallChatActivity> controller;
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
        GameManager game = GameManager.getInstance();
        if (game.getRoomInfo() != null) {
            game.hangup("101", game.getRoomInfo().getGameId(), GameManager.HANGUP_REASON_EXIT);
            LocalServer.idleUntil(() -> game.getRoomInfo() == null);
        }
        if (controller != null && !controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    @Subscribe
    public void onAnswer(GameManager.GameStatusEvent event) {
        answers.add(event);
    }

    private boolean answered(int type) {
        return LocalServer.idleUntil(() -> answers.stream().anyMatch(e -> e.getEventType() == type));
    }

    private GameManager.GameStatusEvent answer(int type) {
        return answers.stream().filter(e -> e.getEventType() == type).findFirst().get();
    }

    private CallChatActivity open(Intent intent) {
        controller = Robolectric.buildActivity(CallChatActivity.class, intent).setup();
        return controller.get();
    }

    private static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) {
        for (int i = 0; i < n; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A request of another user's app to the server (header X-Uid). */
    private static void as(String uid, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-Uid", uid);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().readAllBytes();
    }

    private JsonObject room() {
        return server.data().find("rooms", "gameId", GameManager.getInstance().getRoomInfo().getGameId());
    }

    /** User 100 calls host 101 from the profile's call button; 101 takes the call. */
    private CallChatActivity connect() throws Exception {
        CallChatActivity screen = open(new Intent().putExtra("type", "scan").putExtra("user_id", "101"));
        assertTrue(answered(84));
        click(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        as("101", ApiUrls.anchorCallUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\",\"accept\":\"1\"}");
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().isInCall() && GameManager.getInstance().getSelf() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // off the timer's second boundaries
        return screen;
    }

    /** The call screen that a ring for user 100 opens, GameManager started as at the app's start. */
    private CallChatActivity rung() {
        GameManager.getInstance().init();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> started = new ArrayList<>();
        assertTrue(LocalServer.idleUntil(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && "call".equals(next.getStringExtra("type")))
                started.add(next);
            return !started.isEmpty();
        }));
        return open(started.get(0));
    }

    @Test
    public void callHostThenCancel() throws Exception {
        CallChatActivity screen = open(new Intent().putExtra("type", "scan").putExtra("user_id", "101"));
        assertTrue(answered(84));
        click(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        assertEquals("ringing", room().get("status").getAsString());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutButtons).getVisibility());
        assertEquals(20, server.data().find("users", "uid", "100").get("balance").getAsInt());
        JsonObject room = room();
        click(screen, R.id.ivCalling);
        assertTrue(answered(86));
        assertEquals("closed", room.get("status").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void busyHostOffersOtherHosts() throws Exception {
        server.data().find("users", "uid", "102").addProperty("balance", 50);
        as("102", ApiUrls.viewerCallUrl, "{\"tid\":\"101\"}");
        CallChatActivity screen = open(new Intent().putExtra("type", "scan").putExtra("user_id", "101"));
        assertTrue(answered(84));
        click(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_host_layout).getVisibility());
        ViewGroup hosts = screen.findViewById(R.id.recommend_host_list);
        assertEquals(2, hosts.getChildCount());
        assertEquals("Lena", ((TextView) hosts.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void callerWithoutCardsCannotCall() throws Exception {
        server.data().find("users", "uid", "100").addProperty("balance", 5);
        CallChatActivity screen = open(new Intent().putExtra("type", "scan").putExtra("user_id", "101"));
        assertTrue(answered(84));
        click(screen, R.id.layoutButtons);
        assertTrue(answered(85));
        assertEquals("150101", answer(85).getErrorCode());
        assertTrue(server.data().rows("rooms").isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutButtons).getVisibility());
    }

    @Test
    public void incomingCallIsTaken() throws Exception {
        as("102", ApiUrls.viewerCallUrl, "{\"tid\":\"100\"}");
        CallChatActivity screen = rung();
        View called = screen.findViewById(R.id.calledView);
        assertEquals(View.VISIBLE, called.getVisibility());
        assertEquals("Mia is calling you", ((TextView) called.findViewById(R.id.tvCalledName)).getText().toString());
        called.findViewById(R.id.btnCalledAccept).performClick();
        assertTrue(answered(95));
        assertEquals("connected", room().get("status").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ui_videogame_chat).getVisibility());
    }

    @Test
    public void virtualCallOpensVipPanel() throws Exception {
        server.ring("101", "100", 2);
        CallChatActivity screen = rung();
        screen.findViewById(R.id.calledView).findViewById(R.id.btnCalledAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vip_content).getVisibility());
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.vip_content));
    }

    @Test
    public void liveVideoSwitchesSwapsAndEndsWhenHostLeaves() throws Exception {
        CallChatActivity screen = connect();
        FrameLayout local = screen.findViewById(R.id.local_video_view_container);
        FrameLayout remote = screen.findViewById(R.id.remote_video_view_container);
        View myCamera = local.getChildAt(local.getChildCount() - 1);
        click(screen, R.id.local_video_view_container);
        assertEquals(remote, myCamera.getParent());
        click(screen, R.id.ibSwitchCameraChat);
        assertFalse(LiveRoomManager.getInstance().isFrontCamera());
        click(screen, R.id.ibSwitchCameraChat);
        as("101", ApiUrls.anchorQuitUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\"}");
        assertTrue(LocalServer.idleUntil(() -> !GameManager.getInstance().isInCall()));
        assertEquals(View.GONE, screen.findViewById(R.id.ui_videogame_chat).getVisibility());
        assertEquals(null, myCamera.getParent());
    }

    @Test
    public void paidTimeTipsAddTimeAndEjectAtZero() throws Exception {
        CallChatActivity screen = connect();
        TextView time = screen.findViewById(R.id.tvTimeChat);
        seconds(10);
        assertEquals("00:50", time.getText().toString());
        click(screen, R.id.tvTimeChat);
        confirmDialog();
        assertTrue(answered(88));
        seconds(1);
        assertEquals("01:49", time.getText().toString());
        answers.clear();
        seconds(79); // 30 s left: a minute more is bought by itself
        assertTrue(answered(88));
        assertEquals(0, server.data().find("users", "uid", "100").get("balance").getAsInt());
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getSelf().getBalance() == 0));
        seconds(45);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvAddTimeAutoTips).getVisibility());
        answers.clear();
        seconds(15); // no cards left for the next minute
        assertTrue(answered(88));
        assertEquals("150101", answer(88).getErrorCode());
        JsonObject room = room();
        seconds(30);
        assertTrue(answered(86));
        assertEquals("closed", room.get("status").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void randomMatchQuit() throws Exception {
        server.ring("102", "100", 1);
        CallChatActivity screen = rung();
        screen.findViewById(R.id.calledView).findViewById(R.id.btnCalledAccept).performClick();
        assertTrue(answered(95));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlMatch).getVisibility());
        JsonObject room = room();
        click(screen, R.id.ivMatchQuit);
        confirmDialog();
        assertTrue(answered(94));
        assertTrue(answered(86));
        assertEquals("closed", room.get("status").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void randomMatchNextHangsUpWithoutQuitting() throws Exception {
        server.ring("102", "100", 1);
        CallChatActivity screen = rung();
        screen.findViewById(R.id.calledView).findViewById(R.id.btnCalledAccept).performClick();
        assertTrue(answered(95));
        JsonObject room = room();
        click(screen, R.id.ivMatchExit);
        confirmDialog();
        assertTrue(answered(86));
        assertEquals("closed", room.get("status").getAsString());
        assertFalse(answers.stream().anyMatch(e -> e.getEventType() == 94));
    }

    @Test
    public void giftsSentReceivedInComboAndAskedFor() throws Exception {
        CallChatActivity screen = connect();
        click(screen, R.id.ivSendGift);
        ViewGroup panel = (ViewGroup) screen.getSupportFragmentManager().findFragmentById(R.id.gift_content).getView();
        assertTrue(LocalServer.idleUntil(() -> ((ViewGroup) panel.getChildAt(1)).getChildCount() == 2));
        ((ViewGroup) panel.getChildAt(1)).getChildAt(0).performClick();
        TextView combo = screen.findViewById(R.id.tvGiftCount);
        assertTrue(LocalServer.idleUntil(() -> "x1".contentEquals(combo.getText())));
        server.data().find("users", "uid", "101").addProperty("balance", 100);
        String gift = "{\"giftId\":\"g1\",\"tid\":\"100\",\"count\":\"1\"}";
        as("101", ApiUrls.giftSendUrl, gift);
        assertTrue(LocalServer.idleUntil(() -> "x2".contentEquals(combo.getText())));
        as("101", ApiUrls.giftSendUrl, gift);
        assertTrue(LocalServer.idleUntil(() -> "x3".contentEquals(combo.getText())));
        assertEquals("+10", ((TextView) screen.findViewById(R.id.tvDiamondAdd)).getText().toString());

        as("101", ApiUrls.giftAskUrl, "{\"gid\":\"" + room().get("gameId").getAsString() + "\",\"giftId\":\"g1\",\"tid\":\"100\"}");
        View ask = screen.findViewById(R.id.ll_ask_gift_send_layout);
        assertTrue(LocalServer.idleUntil(() -> ask.getVisibility() == View.VISIBLE));
        click(screen, R.id.btn_send);
        assertEquals(View.GONE, ask.getVisibility());
        assertTrue(LocalServer.idleUntil(() -> server.data().select("giftLog",
                g -> "100".equals(ServerData.str(g, "from"))).size() == 2));
    }

    @Test
    public void textInCallIsTranslated() throws Exception {
        CallChatActivity screen = connect();
        click(screen, R.id.ivTextChat);
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) bar.getContentView().findViewById(R.id.inputmsg)).setText("hola");
        bar.getContentView().findViewById(R.id.sendmsg).performClick();
        RecyclerView list = screen.findViewById(R.id.recyclerViewTextMsg);
        assertTrue(LocalServer.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        laidOut(list);
        assertEquals("Tester: hola", ((TextView) list.getChildAt(0).findViewById(R.id.tvChatMessage)).getText().toString());
        assertEquals("[en] hola", ((TextView) list.getChildAt(0).findViewById(R.id.tvChatTranslation)).getText().toString());
    }

    @Test
    public void miniGamesDiceAndRockPaperScissors() throws Exception {
        CallChatActivity screen = connect();
        click(screen, R.id.layoutDice);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getSmallGame() != null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutAnim).getVisibility());
        click(screen, R.id.ivGameStartImg);
        seconds(1);
        View dice = screen.findViewById(R.id.touziResultView);
        assertEquals(View.VISIBLE, dice.getVisibility());
        for (int id : new int[]{R.id.ivValue0, R.id.ivValue1, R.id.ivValue2, R.id.ivValue3, R.id.ivValue4})
            assertEquals(View.VISIBLE, dice.findViewById(id).getVisibility());
        assertFalse(GameManager.getInstance().getSmallGame().isbSmallGamePlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rvChat).getVisibility());

        click(screen, R.id.layoutMorra);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getSmallGame().getgT() == 5));
        click(screen, R.id.ivGameStartImg);
        seconds(1);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getChatMessages().stream()
                .anyMatch(m -> m.text.startsWith("Tester played"))));

        click(screen, R.id.btnZhenxinhua);
        assertTrue(LocalServer.idleUntil(() -> GameManager.getInstance().getSmallGame().question != null));
    }

    @Test
    public void ratingsAndHostComments() throws Exception {
        CallChatActivity screen = connect();
        click(screen, R.id.ivJudgeGood);
        assertTrue(answered(129));
        assertEquals(1, server.data().select("appraisals", a -> "100".equals(ServerData.str(a, "uid"))).size());

        as("102", ApiUrls.viewerAppraiseUrl, "{\"gid\":\"r1\",\"tid\":\"100\",\"good\":\"1\"}");
        assertTrue(LocalServer.idleUntil(() -> screen.findViewById(R.id.layoutReceiveJudgeMaster).getVisibility() == View.VISIBLE));
        assertEquals("Mia", ((TextView) screen.findViewById(R.id.user_nick)).getText().toString());

        EventBus.getDefault().post(new UserProfileFragment.ProfileAction(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutUserComment).getVisibility());
        ViewGroup comments = screen.findViewById(R.id.commentContent);
        assertTrue(LocalServer.idleUntil(() -> comments.getChildCount() == 3));
    }

    @Test
    public void followChatReportBlockAndUpload() throws Exception {
        CallChatActivity screen = connect();
        click(screen, R.id.rlFollow);
        assertTrue(LocalServer.idleUntil(() -> server.data().select("follows",
                f -> "100".equals(ServerData.str(f, "uid")) && "101".equals(ServerData.str(f, "tid"))).size() == 1));
        assertTrue(LocalServer.idleUntil(() -> FollowManager.getInstance().isFollowing("101")));
        click(screen, R.id.rlFollow);
        assertTrue(LocalServer.idleUntil(() -> !FollowManager.getInstance().isFollowing("101")));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(screen, R.id.rlChat);
        assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("uid"));

        click(screen, R.id.ivReportChat);
        assertTrue(LocalServer.idleUntil(() -> server.data().find("reports", "tid", "101") != null));

        click(screen, R.id.ivRightChat);
        ViewGroup menu = (ViewGroup) app.getLatestPopupWindow().getContentView();
        menu.getChildAt(1).performClick();
        confirmDialog();
        assertTrue(LocalServer.idleUntil(() -> server.data().find("blocks", "tid", "101") != null));

        File photo = File.createTempFile("call", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        screen.onActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        assertTrue(LocalServer.idleUntil(() -> server.data().find("users", "uid", "100").has("cover")));
        assertTrue(server.data().find("users", "uid", "100").get("cover").getAsString().endsWith("/" + photo.getName()));
    }
}
