/*
 * An AlertDialog whose constructor sets the message and both button texts and forwards each press
 * to one DialogActionListener, so the caller only calls show.
 */
package com.brarano.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with two buttons: the first reports which 0 (CONFIRM), the second which 1 (CANCEL).
 */
public class CommonHintDialog extends AlertDialog {

    public CommonHintDialog(Context context, CharSequence message, CharSequence confirm, CharSequence cancel,
                            final DialogActionListener listener) {
        super(context);
        setMessage(message);
        // AlertDialog closes itself after either button, so the listener need not dismiss it; the
        // listener must be non-null.
        setButton(BUTTON_POSITIVE, confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                listener.onAction(0, DialogActionListener.DialogAction.CONFIRM);
            }
        });
        setButton(BUTTON_NEGATIVE, cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                listener.onAction(1, DialogActionListener.DialogAction.CANCEL);
            }
        });
    }
}
