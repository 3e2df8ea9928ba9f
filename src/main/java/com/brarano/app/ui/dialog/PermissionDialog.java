package com.brarano.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brarano.app.R;

/**
 * Asks the user to grant camera and microphone in the settings: "Settings" reports which 0,
 * "Cancel" which 1.
 */
public class PermissionDialog extends AlertDialog {

    public PermissionDialog(Context context, String message, final DialogActionListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.perm_open_settings), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                listener.onAction(0, DialogActionListener.DialogAction.CONFIRM);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                listener.onAction(1, DialogActionListener.DialogAction.CANCEL);
            }
        });
    }
}
