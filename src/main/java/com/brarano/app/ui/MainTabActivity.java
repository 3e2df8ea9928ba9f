/*
 * Hosts the app's main screen: four tab fragments swapped inside one container, with the login,
 * permission, incoming-call and update dialogs shown over them. selectTab creates tab fragments
 * lazily, and switchToFragment shows the chosen one by hiding every other tracked fragment.
 * Fragment references are saved to and restored from the instance-state bundle, so recreation
 * reuses them instead of adding copies. User-info events from the event bus call checkLoginState,
 * which either shows the login dialog or stops update checks, asks for camera and audio
 * permissions and loads the first home list. A broadcast receiver and MessageManager's unread
 * count keep the message tab badge current.
 */
package com.brarano.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.UpdateManager;
import com.brarano.app.logic.analytics.EventTracker;
import com.brarano.app.logic.videogame.CallManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.HomeListManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CallInfo;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.KeepAlive.KeepAliveManager;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.dialog.CallDialog;
import com.brarano.app.ui.dialog.DialogActionListener;
import com.brarano.app.ui.dialog.DialogFactory;
import com.brarano.app.ui.dialog.LoginDialog;
import com.brarano.app.ui.dialog.PermissionDialog;
import com.brarano.app.ui.main.FindFragment;
import com.brarano.app.ui.main.MainFragment;
import com.brarano.app.ui.main.MeFragment;
import com.brarano.app.ui.main.MessageTabFragment;
import com.brarano.app.ui.widget.RedDotRadioButton;
import com.brarano.app.util.TimerUtils;
import com.brarano.app.util.callback.TaskCallback;
import com.brarano.app.util.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends BaseActivity {

    /**
     * Starts true, so isMainDestroyed reports true before any instance exists; onCreate clears it
     * and onDestroy sets it again. Being static, it follows whichever instance was created or
     * destroyed last.
     */
    private static boolean destroyed = true;

    public static boolean isMainDestroyed() {
        return destroyed;
    }

    private static void setDestroyed(boolean destroyed) {
        MainTabActivity.destroyed = destroyed;
    }

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_message)
    RedDotRadioButton rbMessage;

    /**
     * Each tab fragment stays null until selectTab creates it on first selection or onCreate
     * restores it from the saved bundle.
     */
    MainFragment mainFragment;
    FindFragment findFragment;
    MessageTabFragment messageTabFragment;
    MeFragment meFragment;
    /**
     * Every fragment known to be in the container, whether restored or freshly added.
     * switchToFragment hides all of them except the selected one, so a fragment left out of this
     * list would stay visible underneath.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private UpdateNumReceiver updateNumReceiver = null;
    /**
     * Not written to the bundle, so both a fresh and a recreated activity open on tab 0.
     */
    private int currentTab = 0;
    private LoginDialog loginDialog;

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_tab_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setDestroyed(false);
        KeepAliveManager.getInstance().start();
        registerUpdateReceiver();

        // After recreation the fragment manager already holds the old fragments. Fetching them by
        // the keys written in onSaveInstanceState and tracking them keeps selectTab from adding a
        // second copy and lets switchToFragment hide them.
        if (savedInstanceState != null) {
            mainFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, " MainFragmentKey");
            findFragment = (FindFragment) getSupportFragmentManager().getFragment(savedInstanceState, "FindFragment");
            messageTabFragment = (MessageTabFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                "MessageTabFragment");
            meFragment = (MeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "MeFragment");

            trackFragment(mainFragment);
            trackFragment(findFragment);
            trackFragment(messageTabFragment);
            trackFragment(meFragment);
        }
        selectTab(currentTab);

        setupTabListener();

        // init runs before loadSettings, and onMainStarted is deferred by 1000 ms through
        // TimerUtils.
        GameManager.getInstance().init();
        GameManager.getInstance().loadSettings();

        updateMessageBadge();
        TimerUtils.schedule(1000L, new TaskCallback() {

            @Override
            public void onCallback(Object... params) {
                GameManager.getInstance().onMainStarted();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        MeowApp.moveToBack();
    }

    /**
     * Counts from 1 to 99 are shown as they are, so 5 gives "5"; 100 or more gives "99+". Zero or
     * a negative count hides both the text dot and the small dot.
     */
    private void updateMessageBadge() {
        int num = MessageManager.getInstance().getUnreadCount();
        if (num > 0) {
            if (num < 100) {
                rbMessage.showTextDot(true, num + "");
            } else {
                rbMessage.showTextDot(true, "99+");
            }
        } else {
            rbMessage.showTextDot(false, null);
            rbMessage.setShowSmallDot(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreate character for character, including the
        // leading space in the main tab's key. Only tabs created so far are saved; the others come
        // back null and are rebuilt on demand.
        if (mainFragment != null) {
            getSupportFragmentManager().putFragment(outState, " MainFragmentKey", mainFragment);
        }
        if (findFragment != null) {
            getSupportFragmentManager().putFragment(outState, "FindFragment", findFragment);
        }
        if (messageTabFragment != null) {
            getSupportFragmentManager().putFragment(outState, "MessageTabFragment", messageTabFragment);
        }
        if (meFragment != null) {
            getSupportFragmentManager().putFragment(outState, "MeFragment", meFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        // The receiver was registered on the application context, so it is unregistered on that
        // same context. Clearing the field stops a second unregister.
        if (updateNumReceiver != null) {
            getApplicationContext().unregisterReceiver(updateNumReceiver);
            updateNumReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Own user info is fetched again on every resume.
        UserInfoManager.getInstance().requestMyUserInfo();
    }

    private void checkLoginState() {
        // Called from onMyUserInfo. Home list 0 is requested only while HomeListManager has none
        // cached.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            stopUpdateCheck();
            requestPermissions();
            if (HomeListManager.getInstance().getList(0) == null) {
                HomeListManager.getInstance().requestList(0);
            }
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // One login dialog is kept for the activity's life: a dialog that is already showing is
        // left alone, and a hidden one is shown again rather than rebuilt.
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        if (loginDialog == null) {
            LoginDialog.Builder builder = new LoginDialog.Builder(this);
            loginDialog = builder.create();
        }
        loginDialog.show();
    }

    private void requestPermissions() {
        GameUserInfo myUserInfo = GameManager.getInstance().getSelf();
        // Returns early only when the own user info is known and reports no need for media
        // permissions; unknown user info still goes on to ask.
        if (myUserInfo != null && !myUserInfo.requiresMediaPermissions()) {
            return;
        }

        // The system request for camera and audio runs at most once per process because
        // permissionRequested is static. Every outcome of that request, and every later call, ends
        // in showPermissionHint.
        if (!permissionRequested) {
            PermissionUtils.with(this).add(PermissionUtils.PermissionType.CAMERA).add(
                PermissionUtils.PermissionType.AUDIO).request(new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(int requestCode) {
                    permissionRequested = true;
                    showPermissionHint();
                }

                @Override
                public void onDenied(int requestCode) {
                    permissionRequested = true;
                    showPermissionHint();
                }

                @Override
                public void onNeverAskAgain(int requestCode) {
                    permissionRequested = true;
                    showPermissionHint();
                }
            });
        } else {
            showPermissionHint();
        }
    }

    // 申请权限
    private PermissionDialog permissionDialog;
    /**
     * Static, so it survives activity recreation and stays true for the rest of the process once
     * any request has finished.
     */
    private static boolean permissionRequested = false;

    private void showPermissionHint() {
        boolean cameraPermission = PermissionUtils.hasPermission(this, PermissionUtils.PermissionType.CAMERA);
        boolean audioRecord = PermissionUtils.hasPermission(this, PermissionUtils.PermissionType.AUDIO);

        // Bit flags: a missing camera permission adds 1 and a missing audio permission adds 2.
        // With only audio granted the result is 1, with only camera granted 2, and with neither 3.
        // With both granted it stays 0 and title stays null.
        int missing = 0;
        if (!cameraPermission) missing += 1;
        if (!audioRecord) missing += 2;

        String title = null;
        switch (missing) {
            case 1:
                title = getResources().getString(R.string.perm_camera_hint);
                break;
            case 2:
                title = getResources().getString(R.string.perm_audio_hint);
                break;
            case 3:
                title = getResources().getString(R.string.perm_camera_audio_hint);
                break;
        }

        // The earlier permission dialog is dismissed and the field cleared before deciding. This
        // keeps at most one on screen, and a null field afterwards means nothing is missing, which
        // showPermissionRationale relies on.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
        if (title != null) {
            permissionDialog = DialogFactory.showPermissionDialog(MainTabActivity.this, new DialogActionListener() {
                @Override
                public void onAction(int which, DialogActionListener.DialogAction action) {
                    if (which == 0) {
                        // Button index 0 opens the app's settings page; other indexes do nothing
                        // here.
                        PermissionUtils.openSettings(MainTabActivity.this);
                    }
                }
            });
        } else {
            // Both permissions are granted, so the system-setting check comes next.
            showPermissionRationale();
        }
    }

    private CallDialog.Builder callDialog;

    /**
     * Does nothing while a call is in progress or no user is logged in. The builder and its
     * listeners are built on first use and kept; later calls only swap in the new CallInfo and
     * show the dialog again.
     */
    private void showCallDialog(final CallInfo call) {
        if (CallManager.getInstance().isInCall()) {
            return;
        }
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            return;
        }
        if (callDialog == null) {
            callDialog = new CallDialog.Builder(MainTabActivity.this);
            callDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            callDialog.setCallListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (call != null) {
                        // acceptCall takes no argument, so which call is answered is decided
                        // inside CallManager.
                        CallManager.getInstance().acceptCall();

                        callDialog.getDialog().dismiss();

                        EventTracker.getInstance().trackEvent(MainTabActivity.this, "weihujiaoyonghutangkuang_CALL");
                    }
                }
            });
        }
        callDialog.setCallInfo(call);
        callDialog.getDialog().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionUpdateChecked(UpdateManager.UpdateEvent event) {
        DialogFactory.showUpdateDialog(this, event, new DialogActionListener() {
            @Override
            public void onAction(int which, DialogActionListener.DialogAction action) {
                UpdateManager.getInstance().startUpdate(MainTabActivity.this, event.updateInfo);
            }
        });
    }

    @Subscribe
    public void onFirstCall(CallManager.CallEvent event) {
        // Only event type 168 is handled, and when several calls are pending only the first is
        // shown.
        if (event.getEventType() == 168) {
            CallInfo[] calls = CallManager.getInstance().getPendingCalls();
            if (calls != null && calls.length > 0) {
                showCallDialog(calls[0]);
            }
        }
    }

    @Subscribe
    public void onMyUserInfo(UserInfoManager.UserInfoEvent event) {
        if (event.getEventType() == 81) {
            // Type 81 counts only when it carries the logged-in uid; a null userId or another
            // user's id is ignored.
            if (event.userId != null && event.userId.equals(MeowApp.getInstance().getUid())) {
                onUserSwitched();
                checkLoginState();
            }
        } else if (event.getEventType() == 20) {
            // On result 0 the login dialog is closed, the start work skipped while signed out is
            // redone and user info is fetched again before the login state is rechecked.
            if (event.getResultCode() == 0) {
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                GameManager.getInstance().init();
                GameManager.getInstance().onMainStarted();
                UserInfoManager.getInstance().requestMyUserInfo();
                checkLoginState();
            }
        }
    }

    private void stopUpdateCheck() {
        UpdateManager.getInstance().stopCheck();
    }

    private PermissionDialog rationaleDialog = null;

    private void showPermissionRationale() {
        // Skipped while a permission dialog exists. showPermissionHint calls this only after
        // clearing that field, when both permissions are granted.
        if (permissionDialog != null) {
            return;
        }

        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
        rationaleDialog = null;
        // A new rationale dialog appears only when PermissionUtils reports the system setting as
        // not granted; button 0 opens the system settings.
        if (!PermissionUtils.isSystemSettingGranted()) {
            rationaleDialog = DialogFactory.showSettingsDialog(MainTabActivity.this, new DialogActionListener() {
                @Override
                public void onAction(int which, DialogActionListener.DialogAction action) {
                    if (which == 0) {
                        PermissionUtils.openSystemSettings(MainTabActivity.this);
                    }
                }
            });
        }
    }

    private void onUserSwitched() {
    }

    private void setupTabListener() {
        // Maps each radio id to a tab index from 0 to 3; an unlisted id leaves the shown tab
        // unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
                switch (checkid) {
                    case R.id.rb_main:
                        selectTab(0);
                        break;
                    case R.id.rb_discover:
                        selectTab(1);
                        break;
                    case R.id.rb_message:
                        selectTab(2);
                        break;
                    case R.id.rb_me:
                        selectTab(3);
                        break;
                }
            }
        });
    }


    private void selectTab(int i) {
        // currentTab is set even for an index outside 0 to 3; then fragment stays null and
        // showFragment does nothing.
        currentTab = i;
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                }
                fragment = mainFragment;
                break;
            case 1:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                }
                fragment = findFragment;
                break;
            case 2:
                if (messageTabFragment == null) {
                    messageTabFragment = new MessageTabFragment();
                }
                fragment = messageTabFragment;
                break;
            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
                fragment = meFragment;
                // Selecting tab 3 asks GameManager to refresh the own info every time, not only
                // when the fragment is first created.
                GameManager.getInstance().refreshMeInfo();
                break;
        }
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            addFragmentIfNeeded(fragment);
            switchToFragment(fragment);
        }
    }

    /**
     * Used for fragments restored in onCreate; null means that tab had not been created before
     * recreation.
     */
    private void trackFragment(Fragment fragment) {
        if (fragment != null) {
            fragments.add(fragment);
        }
    }

    private void addFragmentIfNeeded(Fragment fragment) {
        try {
            // A fragment already in the manager is neither added nor tracked a second time. An
            // exception from the transaction is printed and swallowed, and the fragment is then
            // not tracked.
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                fragments.add(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchToFragment(Fragment fragment) {
        // Each hide and the final show commits its own transaction. The selected fragment gets a
        // visible hint of true after its show is committed; every other tracked fragment gets
        // false.
        for (Fragment existingFragment : fragments) {
            if (existingFragment != fragment) {
                existingFragment.setUserVisibleHint(false);
                getSupportFragmentManager().beginTransaction().hide(existingFragment).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
        fragment.setUserVisibleHint(true);
    }

    public void registerUpdateReceiver() {
        // The action string must match the one UpdateNumReceiver compares against.
        IntentFilter intentFilter = new IntentFilter("com.brarano.receiver.action.update_num");
        updateNumReceiver = new UpdateNumReceiver();
        getApplicationContext().registerReceiver(updateNumReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for PayManager.REQUEST_CODE go to the current pay handler first. With no
        // handler, or when the handler returns false, the result stops here and super never sees
        // it. Other request codes go straight to super.
        if (requestCode == PayManager.REQUEST_CODE) {
            if (PayManager.getInstance().getPayHandler() == null) {
                return;
            }
            if (!PayManager.getInstance().getPayHandler().handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An inner class, so it can reach the activity and refresh the badge directly; an intent with
     * a null action is ignored.
     */
    class UpdateNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.brarano.receiver.action.update_num")) {
                updateMessageBadge();
            }
        }
    }
}
