/*
 * Chains three server calls: a number check, a code request and a code check. Each call has its
 * own anonymous worker that answers on the main thread. A successful code request stores the
 * number and type, and verifySmsCode reuses them, so a check is meaningful only after a successful
 * send. A main-looper handler drives the countdown by reposting a single Runnable every second,
 * and starting again cancels the one that is running. All outcomes leave through the two
 * postSmsEvent overloads.
 */
package com.brarano.app.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarano.app.R;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.PhoneCheckApi;
import com.brarano.app.logic.api.PincodeApplyApi;
import com.brarano.app.logic.api.PincodeAuthApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Verification codes by SMS for sign-up and password reset. A code request first checks the
 * number (sign-up needs a new number, a reset a registered one), then asks the server to text the
 * code. Answers arrive as SmsEvent; after a code is sent a 60 s countdown ticks as TickEvent.
 */
public class SmsCodeManager {

    public static final String TYPE_SIGNUP = "signup";
    public static final String TYPE_FIND_PASSWORD = "find_password";

    /** SmsEvent type of a code request. */
    public static final int EVENT_SMS_SENT = 7;
    /** SmsEvent type of a code check. */
    public static final int EVENT_SMS_VERIFIED = 8;

    private static final int COUNTDOWN_SECONDS = 60;

    private static final SmsCodeManager instance = new SmsCodeManager();

    /**
     * Bound to the main looper, so ticks and their events run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds left. Only tick and startCountdown change it.
     */
    private int countdown;
    /** The number the last code went to. */
    private String countryCode;
    private String phone;
    private String type;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 60, the first tick posts 59. The tick that posts 0 does not
            // repost, so 60 ticks end the countdown.
            countdown--;
            EventBus.getDefault().post(new TickEvent(countdown));
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SmsCodeManager() {
    }

    public static SmsCodeManager getInstance() {
        return instance;
    }

    public void sendSmsCode(final String countryCode, final String phone, final String type) {
        RequestDispatcher.getInstance().request(new PhoneCheckApi.Request(countryCode, phone), new BaseWorker() {
            @Override
            public void onMainThread(Message msg) {
                PhoneCheckApi.Response resp = (PhoneCheckApi.Response) msg.getData().getSerializable("resp");
                int result = msg.getData().getInt("result");
                // A failed check is reported as a failed code request (type 7) with the server's
                // message. Any type other than signup is treated like a reset, and a refusal posts
                // result -3 with a local message.
                if (result != 0) {
                    postSmsEvent(EVENT_SMS_SENT, result, resp);
                } else if (resp.isRegistered() == TYPE_SIGNUP.equals(type)) {
                    // Sign-up refuses a registered number, a reset an unknown one.
                    postSmsEvent(EVENT_SMS_SENT, -3, ResourceUtils.getString(TYPE_SIGNUP.equals(type)
                            ? R.string.phone_already_registered : R.string.phone_not_registered));
                } else {
                    // Reached only when the check passed. The same countryCode, phone and type are
                    // passed on so they can be stored once the send succeeds.
                    applyCode(countryCode, phone, type);
                }
            }
        });
    }

    private void applyCode(final String countryCode, final String phone, final String type) {
        RequestDispatcher.getInstance().request(new PincodeApplyApi.Request(countryCode, phone, type), new BaseWorker() {
            @Override
            public void onMainThread(Message msg) {
                int result = msg.getData().getInt("result");
                if (result == 0) {
                    // Stored only after a successful send, so a failed resend leaves the earlier
                    // number in place for verifySmsCode.
                    SmsCodeManager.this.countryCode = countryCode;
                    SmsCodeManager.this.phone = phone;
                    SmsCodeManager.this.type = type;
                    startCountdown();
                }
                // Posted after the countdown starts, so the first TickEvent (60) comes before this
                // SmsEvent.
                postSmsEvent(EVENT_SMS_SENT, result, (BaseResponse) msg.getData().getSerializable("resp"));
            }
        });
    }

    /** Checks a code typed in for the number the last code went to. */
    public void verifySmsCode(String pincode) {
        // Uses the stored number and type, which are null before any successful send.
        RequestDispatcher.getInstance().request(new PincodeAuthApi.Request(countryCode, phone, type, pincode), new BaseWorker() {
            @Override
            public void onMainThread(Message msg) {
                postSmsEvent(EVENT_SMS_VERIFIED, msg.getData().getInt("result"),
                        (BaseResponse) msg.getData().getSerializable("resp"));
            }
        });
    }

    public String getCountryCode() {
        return countryCode;
    }

    private void startCountdown() {
        // Cancels a pending tick, so a resend restarts at 60 instead of running two countdowns at
        // once.
        handler.removeCallbacks(tick);
        countdown = COUNTDOWN_SECONDS;
        EventBus.getDefault().post(new TickEvent(countdown));
        handler.postDelayed(tick, 1000);
    }

    private void postSmsEvent(int eventType, int result, BaseResponse resp) {
        // Uses the server's msg when present, otherwise a generic string. A success always carries
        // a null message.
        String message = resp != null && resp.getMsg() != null ? resp.getMsg()
                : ResourceUtils.getString(R.string.something_wrong);
        postSmsEvent(eventType, result, result == 0 ? null : message);
    }

    private void postSmsEvent(int eventType, int result, String message) {
        SmsEvent event = new SmsEvent();
        event.setWhat(eventType);
        event.setResult(result);
        event.message = message;
        EventBus.getDefault().post(event);
    }

    /** The answer to a code request (type 7) or check (type 8); message tells why one failed. */
    public static class SmsEvent extends BaseEvent {
        public String message;
    }

    /** Seconds left before another code may be sent to the same number; 0 when it is over. */
    public static class TickEvent extends BaseEvent {
        private final int countdown;

        public TickEvent(int countdown) {
            this.countdown = countdown;
        }

        public int getCountdown() {
            return countdown;
        }
    }
}
