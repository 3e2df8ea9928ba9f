/*
 * Shared lifecycle for the app's FragmentActivity screens. onCreate sets up edge-swipe closing,
 * the optional full-screen window, the view bindings and the EventBus subscription, and onDestroy
 * undoes the last two in reverse. Subclasses supply the layout and change behaviour by overriding
 * the hook methods rather than onCreate. Permission results are forwarded to PermissionUtils, and
 * two helpers show or hide the soft keyboard.
 */
package com.brarano.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.util.permission.PermissionUtils;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate reads the intent's extras ({@link #getExtra()}), sets the
 * layout of {@link #getLayoutId()}, binds its views through the screen's *_ViewBinding class and
 * registers the screen with EventBus while it lives.
 */
public abstract class BaseActivity extends FragmentActivity implements BGASwipeBackHelper.Delegate {

    /** Closes the screen on a swipe from its edge, where {@link #isSupportSwipeBack()} allows. */
    protected BGASwipeBackHelper mSwipeBackHelper;
    /**
     * Held from onCreate to onDestroy so the bound view fields can be cleared; it is null before
     * the layout is bound and after release.
     */
    private Unbinder unbinder;
    /**
     * Set only after register succeeds, so onDestroy never unregisters a screen that was refused
     * or never registered.
     */
    private boolean eventBusRegistered;

    protected abstract int getLayoutId();

    /** Reads the intent's extras; runs before the layout is set. */
    protected void getExtra() {
    }

    /** Whether the screen receives EventBus events; a class without @Subscribe methods never does. */
    protected boolean registerEventBus() {
        return true;
    }

    /** Whether the screen hides the status bar. */
    protected boolean isSetFullScreen() {
        return false;
    }

    /** The main tab this screen belongs to. */
    public int getTabIndex() {
        return 0;
    }

    /** Whether a swipe from the edge may close the screen. */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /** The status bar style: 0 is the default. */
    public int getStatusBarType() {
        return 0;
    }

    /** Brings this screen's task to the front; screens that need it say how. */
    protected void mainActivityToFont() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is built before super.onCreate, with this screen serving both as the activity
        // and as the delegate it asks through isSupportSwipeBack.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        if (isSetFullScreen()) {
            // The flag is added before the layout is set, so the window is full screen from its
            // first frame.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Extras are read first so that getLayoutId and the bound views can depend on them.
        getExtra();
        setContentView(getLayoutId());
        // Binding needs the content view in place, so it must follow setContentView.
        unbinder = ButterKnife.bind(this);
        if (registerEventBus()) {
            try {
                // EventBus throws when neither the class nor its superclasses has an @Subscribe
                // method; the catch below turns that into staying unregistered.
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            } catch (EventBusException e) {
                // The class has no @Subscribe method.
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // The null check lets onDestroy run even if onCreate ended before binding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework's own handling runs first, and then PermissionUtils sees every result this
        // screen receives.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service is unavailable or no view is given; the view only supplies
        // the window token.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because the input method shows for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** A call-room notice; screens that follow calls subscribe to it here, the base ignores it. */
    public void onGameNoticeEvent(GameManager.GameNoticeEvent event) {
    }

    /** Closes the upload progress; no screen of this build opens one, so there is nothing to close. */
    protected void dismissProcessDialog() {
    }
}
