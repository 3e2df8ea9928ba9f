/*
 * A builder around a plain Dialog inflated from dialog_call. The two setters wire the decline and
 * answer buttons, setCallInfo fills the caller line, and getDialog returns the dialog for the
 * caller to show.
 */
package com.brarano.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.model.CallInfo;

/**
 * Shows an incoming call with "Decline" and "Answer". Decline always closes the dialog; what
 * answering does is up to the call listener.
 */
public class CallDialog {

    public static class Builder {
        private final Dialog dialog;
        private final TextView callerView;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_call);
            // Back presses and outside taps cannot close it, so the call is left only through the
            // buttons.
            dialog.setCancelable(false);
            callerView = dialog.findViewById(R.id.tv_call_caller);
        }

        public Builder setCancelListener(final View.OnClickListener listener) {
            dialog.findViewById(R.id.btn_call_decline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; setCancelListener needs a
                    // non-null listener.
                    dialog.dismiss();
                    listener.onClick(v);
                }
            });
            return this;
        }

        public Builder setCallListener(View.OnClickListener listener) {
            dialog.findViewById(R.id.btn_call_answer).setOnClickListener(listener);
            return this;
        }

        /** Shows who calls. */
        public Builder setCallInfo(CallInfo call) {
            // A null call shows the incoming-call text with an empty name.
            String name = call == null ? "" : call.getNickname();
            callerView.setText(context.getString(R.string.call_incoming, name));
            return this;
        }

        public Dialog getDialog() {
            return dialog;
        }
    }
}
