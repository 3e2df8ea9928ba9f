/*
 * Application subclass that serves as the static access point for the context, the signed-in user
 * id and the resumed activity. onCreate sets the static instance before anything else, restores
 * the user id from private SharedPreferences, starts tracking activities, and then sets up logging
 * and Fresco. The static helpers depend on onCreate having run; before it, instance is null and
 * getAppContext throws.
 */
package com.brarano.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brarano.app.common.AppLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The Application. Holds the app context, the signed-in user's id (kept in SharedPreferences so
 * a restart stays signed in) and the activity in front.
 */
public class MeowApp extends Application {

    private static final String PREFS = "meow_app";
    private static final String KEY_USER_ID = "user_id";

    /**
     * Set in onCreate and read by every static helper.
     */
    private static MeowApp instance;
    /**
     * A static reference to an Activity; onActivityDestroyed clears it so a destroyed screen is
     * not held.
     */
    private static Activity currentActivity;

    /**
     * Never null: setUserId maps null to "", and onCreate falls back to "" when nothing is stored.
     */
    private String userId = "";

    public static MeowApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** The activity in front, or the app context when none is. */
    public static Context getCurrentContext() {
        // Lets callers use an activity context for dialogs or launches whenever one is in front.
        return currentActivity != null ? currentActivity : getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentActivity = null;
        userId = prefs().getString(KEY_USER_ID, "");
        // Registered in onCreate, before any activity is created, so the first resume is seen.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AppLog.loadConfig();
        // The call screen's gift animation is a Fresco view. The app ships no native Fresco
        // libraries, so the pipeline runs on Java memory and the Java transcoder.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build(), null, false);
    }

    /**
     * The signed-in user's id; "" while signed out. (Named getUid because Robolectric's android-all
     * has a hidden int ContextWrapper.getUserId() that a String getter cannot override.)
     */
    public String getUid() {
        return userId;
    }

    /** Called on sign-in with the user's id and on sign-out with null. */
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        // apply writes in the background, but the field changes at once, so getUid and isLoggedIn
        // reflect the change immediately.
        prefs().edit().putString(KEY_USER_ID, this.userId).apply();
    }

    public boolean isLoggedIn() {
        return userId.length() > 0;
    }

    /** True when the given id is the signed-in user's own. */
    public boolean isOwner(String id) {
        // isLoggedIn is checked first, so while signed out an id of "" never counts as the owner.
        return isLoggedIn() && userId.equals(id);
    }

    /** Store review mode hides paid and social extras; this build never runs in it. */
    public boolean isReviewMode() {
        return false;
    }

    /** The account that sends system notices; its chat has no menu, call button or badge. */
    public static boolean isSystemUser(String id) {
        return "10000".equals(id);
    }

    /** Sends the app's task to the background, as the home key does. */
    public static void moveToBack() {
        if (currentActivity != null) {
            // true moves the whole task even when this activity is not the root of its task.
            currentActivity.moveTaskToBack(true);
        }
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps {@link #currentActivity} on the resumed activity. */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Set only on resume; pausing keeps the reference, so it stays set while another app
            // is in front.
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the tracked activity clears it; destroying an older activity beneath it leaves
            // the resumed one in place.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
