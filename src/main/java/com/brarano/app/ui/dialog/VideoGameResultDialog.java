/*
 * Builds an AlertDialog with a title, a message holding the call's duration and one OK button that
 * forwards to a DialogActionListener.
 */
package com.brarano.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.util.DateUtils;

/**
 * Shown to the host when a call ended: the call's length; OK reports which 0.
 */
public class VideoGameResultDialog extends AlertDialog {

    public VideoGameResultDialog(Context context, GameManager.CallResult result, final DialogActionListener listener) {
        super(context);
        setTitle(R.string.call_result_title);
        // The duration from CallResult goes through DateUtils.formatSeconds and fills the
        // call_result_duration format string.
        setMessage(context.getString(R.string.call_result_duration, DateUtils.formatSeconds(result.getDuration())));
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing by back press calls no listener; only OK reports.
                listener.onAction(0, DialogActionListener.DialogAction.CONFIRM);
            }
        });
    }
}
