/*
 * Tests MainTabActivity under Robolectric against a LocalServer started fresh for each test. Some
 * tests sign user 100 in before start; others start signed out and pass the LoginDialog gate with
 * signInAtTheGate, after afterOneSecond has let the start's delayed task run. The helpers read the
 * screen as a user sees it: shown finds the single visible page in the container, showing,
 * callDialog and updatePrompt scan ShadowDialog's shown dialogs, nextStarted skips
 * permission-request intents, and drawnTexts captures badge text by intercepting Canvas.drawText.
 * start keeps the one controller so tearDown can destroy it.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static com.brarano.app.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.app.ui.dialog.PermissionDialog;
import com.brarano.app.ui.main.FindFragment;
import com.brarano.app.ui.main.MainFragment;
import com.brarano.app.ui.main.MeFragment;
import com.brarano.app.ui.main.MessageTabFragment;
import com.brarano.app.ui.videogame.CallChatActivity;
import com.brarano.app.ui.widget.RedDotRadioButton;
import com.brarano.server.LocalServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Start and home: MainTabActivity's four tabs, the unread badge, the sign-in gate,
 * the permission prompt, the incoming-call dialog, the update prompt and the back key, against
 * the local replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private LocalServer server;
    /**
     * Set by start and left null when a test never starts the screen.
     */
    private ActivityController<MainTabActivity> controller;

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
    }

    @After
    public void tearDown() {
        // The null check covers tests that fail before start is called.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private MainTabActivity start() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        return controller.get();
    }

    /** Lets the start's one-second task (version, calls, messages) run and its answers arrive. */
    private static void afterOneSecond() {
        // idleFor runs every main-looper task due within 1100 ms, so the task scheduled at one
        // second runs with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The one page of the tab container that is not hidden. */
    private static Fragment shown(MainTabActivity activity) {
        // Idling first commits pending fragment transactions, so hidden flags are current.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                // Fails if a second visible page is found. The method returns null if no page is
                // visible.
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    /** The latest shown dialog of the given kind that is still showing, or null. */
    private static <T extends Dialog> T showing(Class<T> kind) {
        // Later matches overwrite earlier ones, so the most recently shown dialog still showing
        // wins.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing()) {
                found = kind.cast(d);
            }
        }
        return found;
    }

    /** The next activity started, past the system permission prompts the pages asked for. */
    private static Intent nextStarted(MainTabActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests are recorded as started intents, so they are skipped. The result is
        // null when nothing else was started.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Signs user 100 in through the gate the signed-out start shows. */
    private static void signInAtTheGate() {
        // Expects the gate to be showing; otherwise gate is null and the next line throws.
        LoginDialog gate = showing(LoginDialog.class);
        gate.<EditText>findViewById(R.id.et_login_account).setText("5550100");
        gate.<EditText>findViewById(R.id.et_login_password).setText("secret1");
        View signIn = gate.findViewById(R.id.btn_login_sign_in);
        // isShown checks that the button is really visible, not merely present, before it is
        // clicked.
        assertTrue(signIn.isShown());
        click(signIn);
        // Sign-in counts as done only once the server's answer has closed the gate.
        assertTrue(LocalServer.idleUntil(() -> !gate.isShowing()));
    }

    /** The texts a view draws with Canvas.drawText (the tab button's badge). */
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Draws onto a 200×120 bitmap through a Canvas that records text. Only the
        // drawText(String, float, float, Paint) overload is overridden, so text drawn through
        // other overloads is not captured.
        view.draw(new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void startShowsFourTabsThatKeepTheirPages() {
        // Signed in before start, so no gate is shown.
        signIn("100");
        MainTabActivity activity = start();
        RadioGroup tabs = activity.findViewById(R.id.radio_group);
        assertEquals(4, tabs.getChildCount());
        Fragment home = shown(activity);
        assertTrue(home instanceof MainFragment);

        click(activity.findViewById(R.id.rb_discover));
        assertTrue(shown(activity) instanceof FindFragment);
        click(activity.findViewById(R.id.rb_message));
        assertTrue(shown(activity) instanceof MessageTabFragment);
        click(activity.findViewById(R.id.rb_me));
        assertTrue(shown(activity) instanceof MeFragment);
        // Tabs are counted from 0, so the fourth tab is 3.
        assertEquals(3, activity.getCurrentTab());
        TextView myName = activity.findViewById(R.id.tv_me_nickname);
        // The Me page's nickname is filled in by the server's answer.
        assertTrue(LocalServer.idleUntil(() -> "Tester".equals(myName.getText().toString())));

        // Back on the first tab the same page instance shows again; the others stay added.
        click(activity.findViewById(R.id.rb_main));
        assertSame(home, shown(activity));
        // Four container pages means each tab added its page once and switching only hides and
        // shows them.
        int pages = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            pages += f.getId() == R.id.container ? 1 : 0;
        }
        assertEquals(4, pages);
    }

    @Test
    public void unreadBadgeCapsAtNinetyNinePlus() {
        // 150 unread messages from 101 to 100, with distinct msgids from 5000 to 5149 and
        // timelines one millisecond apart.
        for (int i = 0; i < 150; i++) {
            server.data().add("messages", JsonParser.parseString("{\"sender\":{\"uid\":\"101\"},"
                + "\"receiver\":{\"uid\":\"100\"},\"msgid\":" + (5000 + i) + ",\"timeline\":" + (1700000000000L + i)
                + ",\"read\":false,\"medias\":[]}").getAsJsonObject());
        }
        MainTabActivity activity = start();
        afterOneSecond();
        signInAtTheGate();
        RedDotRadioButton badge = activity.findViewById(R.id.rb_message);
        // 150 is above 99, so the badge draws "99+" and the red dot is visible.
        assertTrue(LocalServer.idleUntil(() -> drawnTexts(badge).contains("99+")
            && activity.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE));
    }

    @Test
    public void signedOutStartShowsTheGateThatRefusesAWrongPassword() {
        // Started without signIn, so the gate must be showing.
        start();
        LoginDialog gate = showing(LoginDialog.class);
        assertNotNull(gate);

        gate.<EditText>findViewById(R.id.et_login_account).setText("5550100");
        gate.<EditText>findViewById(R.id.et_login_password).setText("wrong");
        gate.findViewById(R.id.btn_login_sign_in).performClick();
        TextView error = gate.findViewById(R.id.tv_login_error);
        // A wrong password shows the error text and leaves the gate open.
        assertTrue(LocalServer.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertTrue(gate.isShowing());
    }

    /** Notes when the signed-in user's info (event 81) has been delivered. */
    public static class MyInfoWatch {
        volatile boolean delivered;

        @Subscribe
        public void onUserInfo(UserInfoManager.UserInfoEvent event) {
            if (event.getEventType() == 81 && MeowApp.getInstance().isOwner(event.userId)) {
                delivered = true;
            }
        }
    }

    @Test
    public void missingCameraOpensThePermissionDialogAndTheAppSettings() {
        signIn("100");
        MyInfoWatch watch = new MyInfoWatch();
        // Registered before start, so an event posted during startup is not missed.
        EventBus.getDefault().register(watch);
        MainTabActivity activity = start();
        assertTrue(LocalServer.idleUntil(() -> watch.delivered));
        EventBus.getDefault().unregister(watch);
        // Now the screen has asked for camera and microphone (the system prompt comes once per
        // process, later it shows its hint at once); the user refuses.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        PermissionDialog hint = showing(PermissionDialog.class);
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work so the settings intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.brarano.app", next.getDataString());

        // Granted there, the next resume asks only to show over other apps; Cancel just closes.
        shadowOf(MeowApp.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Pausing and resuming makes the screen check its permissions again.
        controller.pause().resume();
        assertTrue(LocalServer.idleUntil(() -> showing(PermissionDialog.class) != null));
        PermissionDialog overlay = showing(PermissionDialog.class);
        assertEquals(activity.getString(R.string.perm_system_message), shadowOf(overlay).getMessage().toString());
        overlay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the overlay hint without starting any screen.
        assertFalse(overlay.isShowing());
        assertEquals(null, nextStarted(activity));
    }

    @Test
    public void incomingCallIsAnsweredOnTheCallScreen() {
        JsonObject call = new JsonObject();
        call.addProperty("uid", "101");
        call.addProperty("target", "100");
        // A pending call from 101 to 100, which the start's one-second task finds once the user
        // has signed in.
        server.data().add("calls", call);
        MainTabActivity activity = start();
        afterOneSecond();
        signInAtTheGate();
        assertTrue(LocalServer.idleUntil(() -> callDialog() != null));
        Dialog dialog = callDialog();
        assertEquals("Anna is calling you", dialog.<TextView>findViewById(R.id.tv_call_caller).getText().toString());

        dialog.findViewById(R.id.btn_call_answer).performClick();
        // Answering closes the dialog and starts CallChatActivity with type "chat" for the caller.
        assertFalse(dialog.isShowing());
        Intent next = nextStarted(activity);
        assertEquals(CallChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chat", next.getStringExtra("type"));
        assertEquals("101", next.getStringExtra("user_id"));
    }

    private static Dialog callDialog() {
        // The call dialog is recognized by its answer button; the first such dialog still showing
        // is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_call_answer) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndOpensItsDownload() {
        JsonObject version = new JsonObject();
        // Version code 2 is offered as an update.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "1.1");
        version.addProperty("description", "Faster matching");
        version.addProperty("url", "https://www.sampleapp.example/download/1.1");
        server.data().add("versions", version);
        MainTabActivity activity = start();
        afterOneSecond();
        assertTrue(LocalServer.idleUntil(() -> updatePrompt() != null));
        updatePrompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The positive button opens the version's download URL with ACTION_VIEW.
        assertEquals("https://www.sampleapp.example/download/1.1", next.getDataString());
    }

    private static AlertDialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // PermissionDialog is excluded because it is also an AlertDialog and can be showing at
            // the same time.
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof PermissionDialog)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void backMovesTheAppToTheBackground() {
        signIn("100");
        MainTabActivity activity = start();
        activity.onBackPressed();
        // Back moves the task to the background instead of finishing the activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
