/*
 * Supplies the settings and cancel labels as CommonHintDialog's two button texts; the message and
 * the listener pass through unchanged.
 */
package com.brarano.app.ui.dialog;

import android.content.Context;

import com.brarano.app.R;

/**
 * Asks the user to grant camera and microphone in the settings: "Settings" reports which 0,
 * "Cancel" which 1.
 */
public class PermissionDialog extends CommonHintDialog {

    public PermissionDialog(Context context, String message, DialogActionListener listener) {
        super(context, message, context.getString(R.string.perm_open_settings), context.getString(R.string.cancel),
                listener);
    }
}
