/*
 * Creates an account in three steps: phone number, SMS code with password, and birthday. It then
 * sends everything to AccountManager.signUp. The answer comes back as a UserOperateEvent. On
 * success, the user is signed in with the same number and password, and the screen finishes with
 * RESULT_OK; on failure, the server's message is shown and the user stays on the last step.
 */
package com.brarano.app.ui;

import androidx.fragment.app.Fragment;

import com.brarano.app.R;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.SmsCodeManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Sign-up: phone number and SMS code, code and password, birthday; then the account is created on
 * the server and signed in with the number and password.
 */
public class SignUpActivity extends SignStepsActivity {

    /** yyyyMMdd. */
    private String birthday;

    @Override
    protected int getStepCount() {
        // Must match createStep's positions 0 to 2.
        return 3;
    }

    @Override
    protected Fragment createStep(int position) {
        switch (position) {
            case 0:
                return MobileNumFragment.newInstance("signup", 0);
            case 1:
                return PinCodeFragment.newInstance(1);
            // Every position from 2 up gets a birthday step, but only 2 is ever asked for.
            default:
                return BirthdayFragment.newInstance(2);
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    protected void onStepsDone() {
        // The country code comes from SmsCodeManager, and the other values come from the fields
        // the steps filled in.
        AccountManager.getInstance().signUp(SmsCodeManager.getInstance().getCountryCode(), phone, pincode,
                password, birthday);
    }

    @Subscribe
    public void onSignUp(AccountManager.UserOperateEvent event) {
        // Other account actions reaching this subscriber are ignored.
        if (event.getEventType() != AccountManager.ACTION_SIGNUP) {
            return;
        }
        if (event.getResultCode() == 0) {
            // Signing in closes the log-in gate behind this screen.
            UserInfoManager.getInstance().signIn(phone, password);
            ToastUtil.show(R.string.signup_done);
            // RESULT_OK tells the opener that sign-up finished.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(event.message);
        }
    }
}
