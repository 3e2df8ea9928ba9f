/*
 * Checks the SMS code and takes the password as the second sign-up step. Continue validates the
 * two inputs locally, shows the loading view and asks SmsCodeManager to verify the code. The
 * answer arrives as an SmsEvent in onSmsVerified. On success, the code and password are handed to
 * the host SignStepsActivity, and a step-done event carrying this step's position is posted so the
 * host shows the next step. Back posts a StepBackEvent with the same position.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.SmsCodeManager;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.BirthdayChosenEvent;
import com.brarano.app.ui.event.StepBackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The step after MobileNumFragment: the SMS code sent to the number and the account's (new)
 * password. The code is checked with the server before the host gets both and moves on.
 */
public class PinCodeFragment extends BaseFragment {

    /**
     * Set in onCreateView; onSmsVerified treats a null lodingView as no view yet.
     */
    private EditText etPincode;
    private EditText etPassword;
    private TextView tvErrorInfo;
    private View lodingView;

    /** "position" is echoed in the step events. */
    public static PinCodeFragment newInstance(int position) {
        // The position is kept in the arguments so it survives re-creation of the fragment.
        PinCodeFragment fragment = new PinCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_pincode, container, false);
        etPincode = view.findViewById(R.id.et_pincode);
        etPassword = view.findViewById(R.id.et_password);
        tvErrorInfo = view.findViewById(R.id.tv_errorInfo);
        lodingView = view.findViewById(R.id.loding_view);
        view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinue();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepBackEvent stepBackEvent = new StepBackEvent();
                // The host goes back one step from this position, or closes when it is 0.
                stepBackEvent.position = getArguments().getInt("position");
                EventBus.getDefault().post(stepBackEvent);
            }
        });
        return view;
    }

    private void onContinue() {
        // The code is trimmed, so an entry of only spaces counts as empty.
        String pincode = etPincode.getText().toString().trim();
        if (pincode.isEmpty()) {
            tvErrorInfo.setText(R.string.sms_code_hint);
            return;
        }
        // The password is not trimmed, and spaces count toward the minimum. "12345" is rejected;
        // "123456" passes.
        if (etPassword.getText().length() < 6) {
            tvErrorInfo.setText(R.string.password_too_short);
            return;
        }
        // Clears an error from an earlier try before the server is asked.
        tvErrorInfo.setText("");
        lodingView.setVisibility(View.VISIBLE);
        // The result comes back asynchronously as an SmsEvent, not as a return value.
        SmsCodeManager.getInstance().verifySmsCode(pincode);
    }

    @Subscribe
    public void onSmsVerified(SmsCodeManager.SmsEvent event) {
        // Other SMS events, such as the code being sent, are ignored. So is an answer that arrives
        // before the views exist.
        if (event.getEventType() != SmsCodeManager.EVENT_SMS_VERIFIED || lodingView == null) {
            return;
        }
        lodingView.setVisibility(View.GONE);
        // Any non-zero result leaves the user on this step with the server's message.
        if (event.getResultCode() != 0) {
            tvErrorInfo.setText(event.message);
            return;
        }
        // The inputs are read again when the event arrives, so edits made while the request was
        // running are what the host gets.
        String pincode = etPincode.getText().toString().trim();
        String password = etPassword.getText().toString();
        ((SignStepsActivity) getActivity()).setPinCode(pincode, password);
        // BirthdayChosenEvent is the generic step-done signal the host listens for, whatever the
        // step.
        BirthdayChosenEvent stepDone = new BirthdayChosenEvent();
        stepDone.position = getArguments().getInt("position");
        EventBus.getDefault().post(stepDone);
    }
}
