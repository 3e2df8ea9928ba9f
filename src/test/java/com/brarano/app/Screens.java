package com.brarano.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;

/** What the screen tests share: signing in, clicking, laying a view out. */
public final class Screens {
    private Screens() {
    }

    /** Signs uid in, for the app and for its requests (header X-Uid). */
    public static void signIn(String uid) {
        MeowApp.getInstance().setUserId(uid);
        ApiUrls.cachedUserId = uid;
    }

    /** Clicks and lets the main looper run what the click posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays view out on a tall phone-sized area, so a list's rows exist as views. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 3200);
        return view;
    }
}
