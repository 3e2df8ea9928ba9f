/*
 * Drives a full app start under Robolectric against the local server, then signs in through the
 * gate dialog, printing what the user would see before and after. The server is started first, and
 * then the launcher activity is built and resumed. The test finds the LoginDialog still showing,
 * types the seeded account into it and clicks sign-in. It waits until the dialog has closed and
 * the home list has page 0, then prints again. printScreen only reads views and prints; the test's
 * assertions are that the gate appeared and that sign-in completed within idleUntil's wait.
 */
package com.brarano.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.HomeListManager;
import com.brarano.app.ui.MainTabActivity;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would: MeowApp, then the launcher MainTabActivity against the local
 * replacement server, and prints what the first screen shows; then signs in through the gate
 * with the seeded account and prints the home screen. Run: mvn -B test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startTheApp() {
        // Started before the activity is built, so that requests made while setup() runs already
        // have a server to reach.
        LocalServer server = LocalServer.startForTests();
        System.out.println("Server: http://" + System.getProperty("brarano.api.host") + "/ (push on port " + server.pushPort() + ")");
        // setup() runs create, start, resume and makes the window visible, so the first screen and
        // any dialog it shows at start exist before the next lines read them.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        printScreen(activity);

        Dialog gate = null;
        // ShadowDialog keeps every dialog ever shown, including dismissed ones, so isShowing()
        // filters them out; if several LoginDialogs are still showing, the last one in the list
        // wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoginDialog && d.isShowing()) {
                gate = d;
            }
        }
        System.out.println("Sign-in gate: " + (gate != null ? "showing" : "not shown"));
        // The println above reports "not shown" before this assertion stops the test, so the
        // output explains the failure.
        assertTrue(gate != null);
        gate.<EditText>findViewById(R.id.et_login_account).setText("5550100");
        gate.<EditText>findViewById(R.id.et_login_password).setText("secret1");
        gate.findViewById(R.id.btn_login_sign_in).performClick();
        // gate is reassigned inside the loop and so is not effectively final; this copy lets the
        // lambda below capture it.
        Dialog shownGate = gate;
        // Both conditions must hold, because the println below calls size() on getList(0) and
        // would fail on null if only the dialog had closed.
        assertTrue(LocalServer.idleUntil(() -> !shownGate.isShowing() && HomeListManager.getInstance().getList(0) != null));
        System.out.println("Signed in as user " + MeowApp.getInstance().getUid() + "; home list page 0: "
            + HomeListManager.getInstance().getList(0).size() + " hosts");
        printScreen(activity);
        // Unwinds the lifecycle in order, so the activity's pause, stop and destroy callbacks run
        // before the test ends.
        controller.pause().stop().destroy();
    }

    private static void printScreen(MainTabActivity activity) {
        // Runs whatever is queued on the main looper, such as fragment transactions and layout, so
        // the tabs and fragments read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup tabs = activity.findViewById(R.id.radio_group);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            // Every child of the radio group is cast to RadioButton. With three tabs where the
            // first is checked, this builds "A (selected) | B | C"; the separator is skipped only
            // before index 0.
            labels.append(i == 0 ? "" : " | ").append(tab.getText()).append(tab.isChecked() ? " (selected)" : "");
        }
        System.out.println("Tabs: " + labels);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the main container and not hidden are printed; tab pages
            // that are kept in the manager but hidden are skipped.
            if (f.getId() == R.id.container && !f.isHidden()) {
                System.out.println("Shown page: " + f.getClass().getSimpleName());
            }
        }
    }
}
