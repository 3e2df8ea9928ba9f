/*
 * Runs the phone-number step of a flow used for both sign-up and password recovery; the from
 * argument picks which, and position identifies this step to the host. Typing is checked live
 * against a 7-to-20-digit rule, and Continue asks SmsCodeManager to text a code. On a successful
 * SmsEvent reply, the number goes to the host activity and a BirthdayChosenEvent with this step's
 * position moves the flow on. TickEvent updates countdown, which lets a second Continue on the
 * same number move on without sending again. Back posts a StepBackEvent with the same position.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.logic.SmsCodeManager;
import com.brarano.app.logic.analytics.EventTracker;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.BirthdayChosenEvent;
import com.brarano.app.ui.event.StepBackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MobileNumFragment extends BaseFragment {
    @BindView(R.id.cc_code)
    TextView ccCode;
    @BindView(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.loding_view)
    RelativeLayout lodingView;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_errorInfo)
    TextView tvErrorInfo;
    @BindView(R.id.tvTitle_phoneNumber)
    TextView tvTitlePhoneNumber;
    /**
     * Defaults to 86 until setCountryCode changes it, and is sent without the plus sign.
     */
    private String countryCode = "86";
    /**
     * Holds the last value from TickEvent. Above zero, Continue skips resending for an unchanged
     * number.
     */
    int countdown = 0;

    public static MobileNumFragment newInstance(String from, int position) {
        MobileNumFragment mobileNumFragment = new MobileNumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putInt("position", position);
        mobileNumFragment.setArguments(bundle);
        return mobileNumFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_mobile_num, container, false);
        ButterKnife.bind(this, view);
        lodingView.setVisibility(View.GONE);
        btnContinue.setEnabled(false);
        etPhoneNumber.requestFocus();

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s. matches() needs the entire text to be 7 to
                // 20 digits, so "1234567" enables Continue, while "123456" or "+1234567" disables
                // it and shows the error.
                if (!etPhoneNumber.getText().toString().matches("[0-9]{7,20}+")) {
                    tvErrorInfo.setText(getResources().getString(R.string.something_wrong));
                    btnContinue.setEnabled(false);
                    return;
                }
                btnContinue.setEnabled(true);
                tvErrorInfo.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Subscribe
    public void onLogicCallBack(SmsCodeManager.SmsEvent event) {
        // The loading view is hidden for every SmsEvent, but only EVENT_SMS_SENT is acted on, and
        // result code 0 means success.
        lodingView.setVisibility(View.GONE);
        if (event.getEventType() == SmsCodeManager.EVENT_SMS_SENT) {
            if (event.getResultCode() == 0) {
                // 跳转到验证码页面
                BirthdayChosenEvent birthdayChosenEvent = new BirthdayChosenEvent();
                birthdayChosenEvent.position = getArguments().getInt("position");
                // The host must be SignUpActivity when from is "signup" and FindPasswordActivity
                // when it is "find_pwd", or the cast fails; any other from skips handing over the
                // number.
                if ("signup".equals(getArguments().getString("from"))) {
                    //  跳转注册验证码页面需要电话号码啊
                    ((SignUpActivity) getActivity()).setPhoneNumber(etPhoneNumber.getText().toString());
                } else if ("find_pwd".equals(getArguments().getString("from"))) {
                    //  跳转找回密码页面啊,需要纯数字的电话号码
                    ((FindPasswordActivity) getActivity()).setPhoneNumber(etPhoneNumber.getText().toString());

                }
                EventBus.getDefault().post(birthdayChosenEvent);
            } else {
                //  错误信息提示
                tvErrorInfo.setText(event.message);
                tvErrorInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both fields shift on every Continue press, before validation, so they hold the last two
     * texts submitted.
     */
    private String lastPhoneNumber;
    private String currentPhoneNumber;

    @OnClick({R.id.btn_continue, R.id.cc_code, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                lastPhoneNumber = currentPhoneNumber;
                currentPhoneNumber = etPhoneNumber.getText().toString();

                // For example, Continue with 1234567 sends a code. While ticks keep countdown
                // above 0, pressing Continue again with 1234567 finds the last number equal to the
                // current one and moves on without a second request. A different number, or
                // countdown at 0, falls through to validation and a new send.
                if (countdown > 0 && currentPhoneNumber.equals(lastPhoneNumber)) {
                    // 跳转到验证码页面
                    BirthdayChosenEvent birthdayChosenEvent = new BirthdayChosenEvent();
                    birthdayChosenEvent.position = getArguments().getInt("position");

                    if ("signup".equals(getArguments().getString("from"))) {
                        //  跳转注册验证码页面需要电话号码啊
                        EventTracker.getInstance().trackEvent(getActivity(), "注册手机号设置确认");
                        ((SignUpActivity) getActivity()).setPhoneNumber(etPhoneNumber.getText().toString());
                    } else if ("find_pwd".equals(getArguments().getString("from"))) {
                        //  跳转找回密码页面啊,需要纯数字的电话号码
                        ((FindPasswordActivity) getActivity()).setPhoneNumber(etPhoneNumber.getText().toString());
                    }
                    EventBus.getDefault().post(birthdayChosenEvent);
                    return;
                }

                // Applies the same 7-to-20-digit rule as the live check in onTextChanged.
                if (!currentPhoneNumber.matches("[0-9]{7,20}+")) {
                    tvErrorInfo.setText(getResources().getString(R.string.something_wrong));
                    return;
                }
                tvErrorInfo.setText("");
                // 调用发送验证码接口,注册与找回密码使用不同类型
                String registerWay = SmsCodeManager.TYPE_SIGNUP;
                // Any from other than "find_pwd" keeps the sign-up code type.
                if ("signup".equals(getArguments().getString("from"))) {
                    registerWay = SmsCodeManager.TYPE_SIGNUP;
                } else if ("find_pwd".equals(getArguments().getString("from"))) {
                    registerWay = SmsCodeManager.TYPE_FIND_PASSWORD;
                }
                // The loading view stays up until onLogicCallBack hides it on the reply.
                lodingView.setVisibility(View.VISIBLE);
                SmsCodeManager.getInstance().sendSmsCode(countryCode, etPhoneNumber.getText().toString(), registerWay);
                break;
            case R.id.cc_code:
                Navigator.openCountryCodePicker();
                break;
            case R.id.btn_back:
                StepBackEvent stepBackEvent = new StepBackEvent();
                stepBackEvent.position = getArguments().getInt("position");
                EventBus.getDefault().post(stepBackEvent);
                break;
            default:
                break;
        }
    }

    /**
     * For example, setCountryCode("44", "UK") stores 44 and labels the picker "UK +44".
     */
    public void setCountryCode(String code, String name) {
        countryCode = code;
        ccCode.setText(name + " +" + code);
    }

    @Subscribe
    public void onRecvTick(SmsCodeManager.TickEvent event) {
        countdown = event.getCountdown();
    }

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }
}
