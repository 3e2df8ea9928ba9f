/*
 * Walks sign-up and password reset under Robolectric against a fresh LocalServer. The number, code
 * and birthday steps are fragments of one activity, tagged step0 to step2 and shown one at a time.
 * The number step asks the server for an SMS code. Tests read that code back from the server's
 * pincodes table and type it into the code step, so no code is guessed. Screens are reached
 * through the log-in gate's links or built directly through start, which keeps controllers for
 * tearDown. The countdown is driven by advancing the main looper's clock.
 */
package com.brarano.app.ui;

import static com.brarano.app.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.app.ui.widget.QuickIndexBar;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;
import com.google.gson.JsonObject;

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
import java.util.Calendar;
import java.util.List;

/**
 * Sign-up and password reset: the phone number step with its SMS code and
 * countdown, the code step, the birthday wheels and the country dialing-code picker, against the
 * local replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private LocalServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test gets a fresh server, so codes and users made by one test are gone in the next.
        server = LocalServer.startForTests();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Screens a test finished are already destroyed and are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The intent that a link of the log-in gate (LoginDialog) of the app's start opens. */
    private Intent fromLoginGate(int linkId) {
        // No signIn happens in this class, so the home screen comes up with its LoginDialog gate.
        MainTabActivity main = start(MainTabActivity.class, null);
        List<Dialog> gate = new ArrayList<>();
        // The gate can appear after a server reply, so shown dialogs are polled and every showing
        // LoginDialog is collected.
        assertTrue(LocalServer.idleUntil(() -> {
            ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof LoginDialog && d.isShowing()).forEach(gate::add);
            return !gate.isEmpty();
        }));
        click(gate.get(0).findViewById(linkId));
        // The link queues an intent on the home screen; callers build the next screen from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T step(FragmentActivity activity, int position) {
        // Relies on the activity tagging each step as step plus its position: 0 number, 1 code, 2
        // birthday.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("step" + position);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private JsonObject pincodeFor(String phone) {
        // Returns a pincodes row whose phone matches; the tests read its pincode, type and
        // countryCode.
        return server.data().find("pincodes", "phone", phone);
    }

    /** Types the number and presses Continue; true once the server has a code for it. */
    private boolean sendCode(MobileNumFragment mobile, String phone) {
        mobile.etPhoneNumber.setText(phone);
        click(mobile.btnContinue);
        // The loading view going away marks the reply handled, whether the number was accepted or
        // refused, so callers still check the error text or the step shown.
        return LocalServer.idleUntil(() -> mobile.lodingView.getVisibility() == View.GONE);
    }

    private void enterCode(PinCodeFragment pin, String phone, String password) {
        View view = pin.getView();
        ((EditText) view.findViewById(R.id.et_pincode)).setText(ServerData.str(pincodeFor(phone), "pincode"));
        ((EditText) view.findViewById(R.id.et_password)).setText(password);
        click(view.findViewById(R.id.btn_continue));
    }

    @Test
    public void phoneStepSendsSmsCodeOnceAndCountsDown() {
        SignUpActivity activity = start(SignUpActivity.class, fromLoginGate(R.id.tv_login_sign_up));
        MobileNumFragment mobile = step(activity, 0);

        mobile.etPhoneNumber.setText("123456");
        // 123456 is not accepted: Continue stays disabled and the something_wrong error shows.
        assertFalse(mobile.btnContinue.isEnabled());
        assertEquals(activity.getString(R.string.something_wrong), mobile.tvErrorInfo.getText().toString());

        assertTrue(sendCode(mobile, "5550199"));
        JsonObject pincode = pincodeFor("5550199");
        assertEquals("signup", ServerData.str(pincode, "type"));
        // With no country picked, the request carries the default code 86.
        assertEquals("86", ServerData.str(pincode, "countryCode"));
        // Once the code is sent, the number step hides and the code step shows.
        assertTrue(mobile.isHidden());
        assertFalse(step(activity, 1).isHidden());

        // Starts at 60 and drops one per second of looper time, so 3 seconds later it reads 57.
        assertEquals(60, mobile.countdown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(57, mobile.countdown);

        // Back to the number: the same number goes on without a new code while the countdown runs.
        click(step(activity, 1).getView().findViewById(R.id.btn_back));
        assertFalse(mobile.isHidden());
        String sentCode = ServerData.str(pincode, "pincode");
        // The unchanged number during the countdown moves on at once, with no new request.
        click(mobile.btnContinue);
        assertTrue(mobile.isHidden());
        assertEquals(sentCode, ServerData.str(pincodeFor("5550199"), "pincode"));
        // Identity, not equality: the very same row object means no new row replaced it.
        assertTrue(pincode == pincodeFor("5550199"));

        // A number that already has an account is refused with its reason.
        click(step(activity, 1).getView().findViewById(R.id.btn_back));
        // 5550100 belongs to an existing user, so sign-up refuses it and stays on the number step.
        assertTrue(sendCode(mobile, "5550100"));
        assertEquals(activity.getString(R.string.phone_already_registered), mobile.tvErrorInfo.getText().toString());
        assertFalse(mobile.isHidden());
    }

    @Test
    public void passwordResetNeedsRegisteredNumberAndItsCode() {
        FindPasswordActivity activity = start(FindPasswordActivity.class, fromLoginGate(R.id.tv_login_find_password));
        MobileNumFragment mobile = step(activity, 0);

        assertTrue(sendCode(mobile, "5550199"));
        // Reset turns the rule around: an unregistered number is refused with
        // phone_not_registered.
        assertEquals(activity.getString(R.string.phone_not_registered), mobile.tvErrorInfo.getText().toString());

        assertTrue(sendCode(mobile, "5550100"));
        // A registered number gets a code of type find_password rather than signup.
        assertEquals("find_password", ServerData.str(pincodeFor("5550100"), "type"));
        PinCodeFragment pin = step(activity, 1);
        assertFalse(pin.isHidden());

        // A wrong code is refused by the server.
        ((EditText) pin.getView().findViewById(R.id.et_pincode)).setText("x");
        ((EditText) pin.getView().findViewById(R.id.et_password)).setText("newpass1");
        click(pin.getView().findViewById(R.id.btn_continue));
        // The refusal comes back from the server, so the test waits for the error text to appear.
        assertTrue(LocalServer.idleUntil(() -> text(pin, R.id.tv_errorInfo).length() > 0));
        assertEquals("wrong verification code", text(pin, R.id.tv_errorInfo));

        enterCode(pin, "5550100", "newpass1");
        assertTrue(LocalServer.idleUntil(activity::isFinishing));
        // The new password is stored on the existing user found by phone.
        assertEquals("newpass1", ServerData.str(server.data().find("users", "phone", "5550100"), "password"));
    }

    @Test
    public void birthdayStepRefusesUnder18AndSignUpCompletes() {
        SignUpActivity activity = start(SignUpActivity.class, null);
        assertTrue(sendCode(step(activity, 0), "5550199"));
        enterCode(step(activity, 1), "5550199", "secret9");
        BirthdayFragment birthday = step(activity, 2);
        // The birthday step shows only after the server accepts the code.
        assertTrue(LocalServer.idleUntil(() -> !birthday.isHidden()));
        // Continue stays disabled until a wheel has been turned.
        assertFalse(birthday.btnContinue.isEnabled());

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel's items start at 1950, so the index is the year minus 1950; thisYear - 10
        // - 1950 picks a birth year ten years back.
        birthday.year.setCurrentItem(thisYear - 10 - 1950);
        turn(birthday.month);
        click(birthday.btnContinue);
        // The underage birthday is refused on the device, with birthday_hint shown.
        assertEquals(View.VISIBLE, birthday.tvErrorInfo.getVisibility());
        assertEquals(activity.getString(R.string.birthday_hint), birthday.tvErrorInfo.getText().toString());

        // The wheels give yyyyMMdd once one of them has been turned.
        birthday.year.setCurrentItem(1990 - 1950);
        birthday.month.setCurrentItem(2);
        turn(birthday.month);
        // Month index 2 gives 03, and the day wheel's untouched first item gives 01.
        assertEquals("19900301", birthday.etBirthday.getText().toString());
        click(birthday.btnContinue);

        assertTrue(LocalServer.idleUntil(activity::isFinishing));
        JsonObject user = server.data().find("users", "phone", "5550199");
        assertNotNull(user);
        assertEquals("19900301", ServerData.str(user, "birthday"));
        assertEquals("secret9", ServerData.str(user, "password"));
        // The new account is signed in.
        assertTrue(LocalServer.idleUntil(() -> ServerData.str(user, "uid").equals(MeowApp.getInstance().getUid())));
    }

    /** A touch that moves on the wheel: it reports a scroll that starts and finishes. */
    private static void turn(View wheel) {
        // Touches the middle and never moves; only the event times 0, 10 and 20 change.
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void touch(QuickIndexBar indexBar, int letter) {
        // The bar is split into 26 equal bands and y is a band's middle; e.g. letter 8 on a 260
        // pixel bar gives 8.5 × 10 = 85.
        float y = indexBar.getHeight() * (letter + 0.5f) / 26;
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        indexBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        // Runs queued main-thread work so the list has scrolled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String countryAt(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_country)).getText().toString();
    }

    @Test
    public void countryPickerReturnsPickedCode() {
        SignUpActivity activity = start(SignUpActivity.class, null);
        MobileNumFragment mobile = step(activity, 0);
        // ccCode starts the picker for a result with Navigator.REQUEST_COUNTRY_CODE.
        click(mobile.ccCode);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Navigator.REQUEST_COUNTRY_CODE, request.requestCode);

        CountryCodeActivity picker = start(CountryCodeActivity.class, request.intent);
        RecyclerView list = picker.findViewById(R.id.recyclerview);
        QuickIndexBar indexBar = picker.findViewById(R.id.quick_index_bar);
        // Touching "I" (the 9th of 26 letters) brings India, the first I country, to the top.
        touch(indexBar, 8);
        assertEquals("India", countryAt(list, 0));
        // Letter 20 is U; the loop then finds United Kingdom among the rows now shown.
        touch(indexBar, 20);
        View unitedKingdom = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("United Kingdom".equals(countryAt(list, i))) {
                unitedKingdom = list.getChildAt(i);
            }
        }
        click(unitedKingdom);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's result back to the sign-up screen, since the two activities were
        // built separately.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The field shows the letters and dialing code, and the next request sends 44 without the
        // plus.
        assertEquals("GB +44", mobile.ccCode.getText().toString());
        assertTrue(sendCode(mobile, "5550199"));
        assertEquals("44", ServerData.str(pincodeFor("5550199"), "countryCode"));
    }
}
