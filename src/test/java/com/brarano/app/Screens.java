/*
 * Helpers for Robolectric screen tests: they set the signed-in user, click with the main looper
 * drained, find the dialog on top, and lay a view out at a fixed size.
 */
package com.brarano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.ui.dialog.PermissionDialog;

import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: signing in, clicking, laying a view out. */
public final class Screens {
    private Screens() {
    }

    /** Signs uid in, for the app and for its requests (header X-Uid). */
    public static void signIn(String uid) {
        MeowApp.getInstance().setUserId(uid);
        // The app instance and the request code hold separate copies of the id, so both are set.
        ApiUrls.cachedUserId = uid;
    }

    /** Clicks and lets the main looper run what the click posted. */
    public static void click(View view) {
        view.performClick();
        // Idling runs every task the click posted to the main looper, so its effects are visible
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The menu or question shown last and still showing, the start's permission hints left aside
     * (they may come up after it, as the sign-in's answers arrive).
     */
    public static AlertDialog menu() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs come in the order shown, so the last match wins; the result is null when
            // none is showing.
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof PermissionDialog))
                found = (AlertDialog) d;
        }
        return found;
    }

    /** Lays view out on a tall phone-sized area, so a list's rows exist as views. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        // Exact specs force the size, and layout then places the children so list rows get
        // created.
        view.layout(0, 0, 480, 3200);
        return view;
    }
}
