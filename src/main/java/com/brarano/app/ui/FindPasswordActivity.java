/*
 * Gives SignStepsActivity two steps and a final call: once both steps are done, the phone, code
 * and new password go to AccountManager, and the answer comes back as an event.
 */
package com.brarano.app.ui;

import androidx.fragment.app.Fragment;

import com.brarano.app.R;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.SmsCodeManager;
import com.brarano.app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Password reset: phone number and SMS code, then the code and the new password.
 */
public class FindPasswordActivity extends SignStepsActivity {

    @Override
    protected int getStepCount() {
        return 2;
    }

    @Override
    protected Fragment createStep(int position) {
        // Position 0 is the number step; any other position is the code step.
        return position == 0 ? MobileNumFragment.newInstance("find_pwd", 0)
                : PinCodeFragment.newInstance(1);
    }

    @Override
    protected void onStepsDone() {
        AccountManager.getInstance().resetPassword(SmsCodeManager.getInstance().getCountryCode(), phone, pincode,
                password);
    }

    @Subscribe
    public void onPasswordReset(AccountManager.UserOperateEvent event) {
        // Other account events on the same bus are ignored.
        if (event.getEventType() != AccountManager.ACTION_RESET_PASSWORD) {
            return;
        }
        // 0 is success: the caller gets RESULT_OK and this screen closes; otherwise the event's
        // message is shown and the user stays.
        if (event.getResultCode() == 0) {
            ToastUtil.show(R.string.password_reset_done);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(event.message);
        }
    }
}
