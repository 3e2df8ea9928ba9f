/*
 * Robolectric tests of the match tab that MainTabActivity opens with, run against an in-process
 * LocalServer while signed in as user 100 with camera and microphone granted. setUp builds and
 * idles the activity, then keeps MainFragment's view, where every lookup happens. Each test
 * advances the main looper's clock with idleFor to run the countdown, then waits with
 * LocalServer.idleUntil for server answers to reach the screen. tearDown destroys the activity,
 * waits until MatchQueue has no list request out, and resets MatchQueue and ForbiddenUserManager,
 * because those singletons would otherwise carry players and blocks into the next test.
 */
package com.brarano.app.ui.main;

import static com.brarano.app.Screens.menu;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.CameraManager;
import com.brarano.app.logic.ForbiddenUserManager;
import com.brarano.app.logic.MatchQueue;
import com.brarano.app.ui.MainTabActivity;
import com.brarano.app.ui.MeActivity;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.app.ui.widget.HorizontalProgressBar;
import com.brarano.server.LocalServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The match tab from the app's start, signed in as user 100 of the local server:
 * the pairs, the heart, skip, the countdown, report and block, the own preview and the shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    /**
     * Kept so tests can read and change the server's tables between steps.
     */
    private LocalServer server;
    /**
     * Drives the lifecycle: pause, resume, recreate and the final destroy.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;
    /**
     * MainFragment's view; the nickname, heart and report views are looked up here, not in the
     * activity.
     */
    private View root;

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        signIn("100");
        // Granted before the activity is built, so the page created by setup() already holds both
        // permissions.
        shadowOf(MeowApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // setup() takes the activity through create, start and resume to visible.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        // Runs the posted main-looper tasks so the fragment is attached before it is looked up; if
        // no MainFragment is found, get() throws and setUp fails.
        idle();
        root = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get().getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // A queue refill still under way is answered before the queue is cleared for the next test.
        assertTrue(LocalServer.idleUntil(() -> !listRequestOut()));
        // Reset only after the wait above, so a late list answer cannot refill the queue once it
        // is cleared.
        MatchQueue.getInstance().reset();
        // Undoes the block that the report-and-block test records locally.
        ForbiddenUserManager.getInstance().remove("101");
    }

    /** MatchQueue's own flag: its list request is out. */
    private static boolean listRequestOut() {
        try {
            // Reads the private loadingPlayers flag by reflection; if that field is renamed, every
            // caller fails with the AssertionError below.
            Field out = MatchQueue.class.getDeclaredField("loadingPlayers");
            out.setAccessible(true);
            return out.getBoolean(MatchQueue.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs only the tasks already due and leaves the clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String left() {
        return ((TextView) root.findViewById(R.id.tv_nickname_left)).getText().toString();
    }

    private String right() {
        return ((TextView) root.findViewById(R.id.tv_nickname_right)).getText().toString();
    }

    /** The first countdown runs empty; when it is out, the first pair comes from the server. */
    private void awaitPair(String leftName, String rightName) {
        // 15100 ms is the 15 s countdown (300 ticks of 50 ms) plus a 100 ms margin so the empty
        // first round is sure to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15100));
        // The message carries both shown nicknames, so a failure shows which pair was on screen.
        assertTrue(left() + "/" + right(), LocalServer.idleUntil(() -> leftName.equals(left()) && rightName.equals(right())));
    }

    private void click(int id) {
        // performClick returns true only when a click listener is set, so a view left without one
        // fails here.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    @Test
    public void pairFromServerAndHeartSendsLike() {
        awaitPair("Anna", "Mia");
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_info_left).getVisibility());

        // Mia already likes user 100, so the heart makes her the ready player.
        click(R.id.iv_heart_right);
        // Waits for the server's matchLikes row from 100 to 102, which is what the heart on the
        // right side sends.
        assertTrue(LocalServer.idleUntil(() -> !server.data().select("matchLikes",
                l -> "100".equals(l.get("uid").getAsString()) && "102".equals(l.get("target").getAsString())).isEmpty()));
        // One second covers the delay before the call screen opens; getNextStartedActivity gives
        // null if nothing started, and the next line then fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("scan", call.getStringExtra("type"));
        assertEquals("102", call.getStringExtra("uid"));
    }

    @Test
    public void skipShowsNextPair() {
        awaitPair("Anna", "Mia");
        click(R.id.tv_skip);
        assertTrue(LocalServer.idleUntil(() -> "Lena".equals(left()) && "Sofia".equals(right())));
    }

    @Test
    public void countdownRunsOutIntoTheNextPair() {
        awaitPair("Anna", "Mia");
        HorizontalProgressBar bar = root.findViewById(R.id.v_time);
        // 300 ticks of 50 ms each make 15000 ms.
        assertEquals(300, bar.getMax());
        // One tick every 50 ms: 300 make the 15 s.
        int before = bar.getProgress();
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The drop is measured against the clock: 5000 ms gives 100 ticks, and a delta of 2
        // accepts 98 to 102.
        assertEquals((SystemClock.uptimeMillis() - start) / 50, before - bar.getProgress(), 2);

        // The remaining ticks times 50 ms plus 100 ms runs the bar out; with 200 ticks left the
        // clock moves on 10100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(bar.getProgress() * 50L + 100));
        assertTrue(LocalServer.idleUntil(() -> "Lena".equals(left())));
    }

    @Test
    public void reportAndBlockLeaveThePlayerOut() {
        awaitPair("Anna", "Mia");
        click(R.id.iv_left_report);
        // Item 0 is report: it opens a page whose data URI carries the reported uid.
        shadowOf(menu()).clickOnItem(0);
        idle();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", report.getData().getQueryParameter("uid"));

        click(R.id.iv_left_report);
        // Item 1 is block; the dialog's positive button confirms it.
        shadowOf(menu()).clickOnItem(1);
        idle();
        menu().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits both for the server's block row on 101 and for the next pair to replace the first.
        assertTrue(LocalServer.idleUntil(() -> server.data().find("blocks", "tid", "101") != null
                && "Lena".equals(left())));
        assertTrue(ForbiddenUserManager.getInstance().isForbidden("101"));

        // The refilled queue holds Anna again; her pair is dropped.
        click(R.id.tv_skip);
        // After the skip, the left side shows either the second pair or 102, whose partner was
        // dropped.
        assertTrue(LocalServer.idleUntil(() -> "Lena".equals(left()) || "Mia".equals(left())));
        // One more second lets a dropped pair be replaced; 101 must then show on neither side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("Anna".equals(left()) || "Anna".equals(right()));
    }

    @Test
    public void playerBlockedBeforeTheStartIsLeftOut() {
        JsonObject block = new JsonObject();
        block.addProperty("uid", "100");
        block.addProperty("tid", "101");
        // The block is on the server before the first pair loads, so 101's pair is never shown and
        // the pair after it comes first.
        server.data().add("blocks", block);
        awaitPair("Lena", "Sofia");
    }

    @Test
    public void ownCameraPreviewRunsWhileShown() {
        FrameLayout preview = root.findViewById(R.id.fLayout);
        // The page puts its TextureView as the frame's only child.
        TextureView texture = (TextureView) preview.getChildAt(0);
        assertNotNull(texture);
        // Robolectric gives no real surface, so the listener is called by hand to start the
        // camera.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        assertTrue(CameraManager.getInstance().isCameraReady());

        // Pausing takes the texture view away; its surface going stops the camera.
        controller.pause();
        assertEquals(0, preview.getChildCount());
        texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertFalse(CameraManager.getInstance().isCameraReady());
        // Resuming again lets tearDown pause from a resumed activity.
        controller.resume();
    }

    @Test
    public void shortcutsOpenProfileAndMessagesWithUnreadDot() {
        // The unread count is asked for a second after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The red dot shows once the unread count comes back nonzero from the server.
        assertTrue(LocalServer.idleUntil(() -> root.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE));

        click(R.id.iv_me);
        assertEquals(MeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.iv_msg);
        // The messages shortcut switches tabs instead of starting an activity, so the checked tab
        // button is what shows it.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_message)).isChecked());
    }

    @Test
    public void countdownOutOnAnEmptyQueueStartsTheNextRoundWhenPlayersCome() {
        // 103 and 104 are set to "0" so that the server's lists hold only 101 and 102, and later
        // refills come back empty.
        server.data().find("users", "uid", "103").addProperty("matchStatus", "0");
        server.data().find("users", "uid", "104").addProperty("matchStatus", "0");
        awaitPair("Anna", "Mia");
        // The first refill must be answered before 101 and 102 are changed, or its answer would
        // leave them out too.
        assertTrue(LocalServer.idleUntil(() -> !listRequestOut()));
        server.data().find("users", "uid", "101").addProperty("matchStatus", "0");
        server.data().find("users", "uid", "102").addProperty("matchStatus", "0");
        // The next round takes the queued pair; the refill it asks for comes back empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15100));
        assertTrue(LocalServer.idleUntil(() -> !listRequestOut()));
        // Setting "1" again puts 103 and 104 in the next list the waiting round asks for.
        server.data().find("users", "uid", "103").addProperty("matchStatus", "1");
        server.data().find("users", "uid", "104").addProperty("matchStatus", "1");
        awaitPair("Lena", "Sofia");
    }

    @Test
    public void heartLeavesThePlayingPreviewUncovered() throws Exception {
        awaitPair("Anna", "Mia");
        VideoView video = root.findViewById(R.id.vv_left);
        // Robolectric plays no video, so the prepared callback is driven by hand.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The first frame drawn takes the loading cover away.
        Field info = VideoView.class.getDeclaredField("mOnInfoListener");
        info.setAccessible(true);
        ((MediaPlayer.OnInfoListener) info.get(video)).onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        click(R.id.iv_heart_left);
        assertEquals(View.GONE, root.findViewById(R.id.rl_left_camera_loading).getVisibility());
    }

    @Test
    public void screenMadeAgainBeforeTheCallOpens() {
        awaitPair("Anna", "Mia");
        click(R.id.iv_heart_right);
        // The phone turned within the 600 ms before the call screen opens.
        controller.recreate();
        // No assertion: the test passes when the delayed opening of the call runs after the
        // recreation without throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
