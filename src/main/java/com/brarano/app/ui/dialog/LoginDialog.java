/*
 * Shows a sign-in dialog that cannot be cancelled; its button hands the entered account and
 * password to UserInfoManager. It then waits for UserInfoEvents on the main thread and either
 * shows the error line or closes. It listens on the EventBus only between onStart and onStop, so
 * events posted while it is not showing are missed. The sign-up and reset links hand off to
 * Navigator and leave the dialog open.
 */
package com.brarano.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.ui.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sign-in gate: account and password, or the way to sign up or to reset the password. It
 * cannot be cancelled; it closes once the user is signed in.
 */
public class LoginDialog extends Dialog {
    private final EditText accountView;
    private final EditText passwordView;
    private final TextView errorView;

    private LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login);
        setCancelable(false);
        accountView = findViewById(R.id.et_login_account);
        passwordView = findViewById(R.id.et_login_password);
        errorView = findViewById(R.id.tv_login_error);
        findViewById(R.id.btn_login_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any earlier error before the new attempt, so a stale message does not stay
                // up while the answer is pending.
                errorView.setVisibility(View.GONE);
                // Only the account is trimmed; the password goes through exactly as typed, spaces
                // included.
                UserInfoManager.getInstance().signIn(accountView.getText().toString().trim(),
                    passwordView.getText().toString());
            }
        });
        findViewById(R.id.tv_login_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSignUp();
            }
        });
        findViewById(R.id.tv_login_find_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openFindPassword();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop; EventBus rejects registering the same subscriber
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** A failed sign-in shows the error; once signed in (here or by signing up) the gate closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignIn(UserInfoManager.UserInfoEvent event) {
        // Any event other than type 20 with a nonzero result, including type 20 with result 0,
        // falls through to the logged-in check.
        if (event.getEventType() == 20 && event.getResultCode() != 0) {
            errorView.setVisibility(View.VISIBLE);
        } else if (UserInfoManager.getInstance().isLoggedIn()) {
            dismiss();
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoginDialog create() {
            return new LoginDialog(context);
        }
    }
}
