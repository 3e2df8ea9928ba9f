/*
 * Static helpers that each build one dialog, show it at once and return it, so the caller can
 * dismiss it or keep a reference. Results come back through a DialogActionListener, with which 0
 * and CONFIRM for the positive button; the permission, hint and result dialogs pass the listener
 * on to their own classes. Titles and messages come from string resources formatted with the given
 * values.
 */
package com.brarano.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brarano.app.R;
import com.brarano.app.logic.UpdateManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;

/**
 * Builds and shows the app's small dialogs.
 */
public class DialogFactory {

    /** Asks for camera and microphone access in the app's settings. */
    public static PermissionDialog showPermissionDialog(Activity activity, DialogActionListener listener) {
        PermissionDialog dialog = new PermissionDialog(activity, activity.getString(R.string.perm_dialog_message),
            listener);
        dialog.show();
        return dialog;
    }

    /** Asks to let the app show over other apps in the system settings. */
    public static PermissionDialog showSettingsDialog(Activity activity, DialogActionListener listener) {
        PermissionDialog dialog = new PermissionDialog(activity, activity.getString(R.string.perm_system_message),
            listener);
        // Built the same way as showPermissionDialog; only the message string differs.
        dialog.show();
        return dialog;
    }

    /** Offers the new version; "Update" reports which 0. */
    public static AlertDialog showUpdateDialog(Activity activity, UpdateManager.UpdateEvent event,
                                               final DialogActionListener listener) {
        // The event and its updateInfo must be non-null; the version name fills the title and the
        // description becomes the message.
        UpdateManager.UpdateInfo info = event.updateInfo;
        // The negative button has no listener, so Cancel, like a back press, closes the dialog
        // without telling the caller.
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_title, info.versionName))
            .setMessage(info.description)
            .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onAction(0, DialogActionListener.DialogAction.CONFIRM);
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create();
        dialog.show();
        return dialog;
    }

    /** A message with two buttons of the given texts (see {@link CommonHintDialog}). */
    public static CommonHintDialog showHintDialog(Activity activity, CharSequence message, CharSequence confirm,
                                                  CharSequence cancel, DialogActionListener listener) {
        CommonHintDialog dialog = new CommonHintDialog(activity, message, confirm, cancel, listener);
        dialog.show();
        return dialog;
    }

    /** Offers to add the given minutes to the running call, with the host's tip below. */
    public static CommonHintDialog showAddTimeDialog(Activity activity, String minutes, CharSequence tip,
                                                     DialogActionListener listener) {
        // The tip becomes the message and the buttons use the shared confirm and cancel texts, so
        // the listener receives CONFIRM or CANCEL.
        CommonHintDialog dialog = new CommonHintDialog(activity, tip, activity.getString(R.string.confirm),
            activity.getString(R.string.cancel), listener);
        // The minutes are inserted into the title string as given, for example "10" for ten
        // minutes.
        dialog.setTitle(activity.getString(R.string.add_time_title, minutes));
        dialog.show();
        return dialog;
    }

    /** A user's name and id; "OK" reports which 0. */
    public static AlertDialog showUserDialog(Activity activity, GameUserInfo user, final DialogActionListener listener) {
        // A null user shows no title and no message, leaving only the OK button.
        AlertDialog dialog = new AlertDialog.Builder(activity)
            .setTitle(user == null ? null : user.getNickname())
            .setMessage(user == null ? null : activity.getString(R.string.user_dialog_id, user.getUid()))
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // The listener is called only for OK; closing the dialog with a back press reports
                // nothing.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onAction(0, DialogActionListener.DialogAction.CONFIRM);
                }
            })
            .create();
        dialog.show();
        return dialog;
    }

    /** The host's summary of a call that ended (see {@link VideoGameResultDialog}). */
    public static VideoGameResultDialog showResultDialog(Activity activity, GameManager.CallResult result,
                                                         DialogActionListener listener) {
        VideoGameResultDialog dialog = new VideoGameResultDialog(activity, result, listener);
        dialog.show();
        return dialog;
    }
}
