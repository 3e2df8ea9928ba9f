/*
 * Builds permission requests for an activity or fragment, checks single permissions, and opens the
 * system screens where permissions and the overlay setting are granted. A Request collects
 * permissions and skips those already granted. It asks the system for the rest under a fresh
 * request code and parks its callback in the static pending map. The activity must pass its
 * onRequestPermissionsResult on. That method looks the callback up by code, removes it, and
 * reports granted, denied or never ask again.
 */
package com.brarano.app.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brarano.app.core.MeowApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions on Android's own API. A request is sent through the activity; its result
 * comes back in the activity's onRequestPermissionsResult, which hands it to
 * {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {

    public enum PermissionType {
        CAMERA(Manifest.permission.CAMERA),
        AUDIO(Manifest.permission.RECORD_AUDIO),
        CONTACTS(Manifest.permission.READ_CONTACTS);

        /**
         * The manifest permission string checked and requested for this type.
         */
        final String permission;

        PermissionType(String permission) {
            this.permission = permission;
        }
    }

    public interface PermissionCallback {
        /** Every permission asked for is granted. */
        void onGranted(int requestCode);

        /** One was refused; asking again may still show the system prompt. */
        void onDenied(int requestCode);

        /** One was refused for good; only the settings screen can grant it now. */
        void onNeverAskAgain(int requestCode);
    }

    /**
     * Callbacks waiting for the system's answer, keyed by request code; the map is static, so all
     * activities share it.
     */
    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();
    /**
     * The next code to hand out, cycling from 1 to 255.
     */
    private static int nextRequestCode = 1;

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static Request with(Fragment fragment) {
        // A fragment's request goes through its activity, so the result arrives in the activity's
        // callback; requireActivity throws if the fragment is not attached.
        return new Request(fragment.requireActivity());
    }

    public static boolean hasPermission(Context context, PermissionType type) {
        return ContextCompat.checkSelfPermission(context, type.permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Fragment fragment, PermissionType type) {
        return hasPermission(fragment.requireContext(), type);
    }

    /** Opens this app's page in the system settings, where permissions are switched on. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The system-level setting that lets the app show its call screen over other apps and the
     * lock screen while it runs in the background.
     */
    public static boolean isSystemSettingGranted() {
        // Settings.canDrawOverlays is checked against the application context.
        return Settings.canDrawOverlays(MeowApp.getAppContext());
    }

    /** Opens the system screen for {@link #isSystemSettingGranted()}. */
    public static void openSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the activity with the system's answer to a request sent from here. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            // Codes not issued here, or already answered, are ignored.
            return;
        }
        // The callback is removed before it is called, so it may start a new request that reuses
        // the code.
        pending.remove(requestCode);
        // Empty results mean the request was interrupted, which counts as a refusal.
        boolean denied = grantResults.length == 0;
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // After a refusal, having no rationale to show means the system will no longer
                // prompt for this permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        // Any refusal outweighs the grants, and one permanent refusal makes the whole answer never
        // ask again, e.g. camera refused for good and audio refused once gives onNeverAskAgain.
        if (!denied) {
            callback.onGranted(requestCode);
        } else if (neverAsk) {
            callback.onNeverAskAgain(requestCode);
        } else {
            callback.onDenied(requestCode);
        }
    }

    public static class Request {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request add(PermissionType type) {
            // The list keeps each permission once, in the order added.
            if (!permissions.contains(type.permission)) {
                permissions.add(type.permission);
            }
            return this;
        }

        /** Calls back at once when all are granted already, else asks the system. */
        public void request(PermissionCallback callback) {
            int requestCode = nextRequestCode;
            // Example: 255 % 255 + 1 gives 1, so codes run from 1 to 255 and then repeat; a code
            // is used up even when no request is sent.
            nextRequestCode = nextRequestCode % 0xff + 1;
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                // The callback runs synchronously here, and nothing is put in pending.
                callback.onGranted(requestCode);
                return;
            }
            pending.put(requestCode, callback);
            // Only the missing permissions are asked for; the answer comes back to the activity
            // under this code.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
