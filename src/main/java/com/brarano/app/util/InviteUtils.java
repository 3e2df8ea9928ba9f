/*
 * Starts an SMS to one number carrying the app's invite text, with the code filled into the string
 * resource.
 */
package com.brarano.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;

public class InviteUtils {

    /** Opens the SMS app addressed to the phone number, with the invite code in the text. */
    public static void sendInvite(String phoneNo, String inviteCode) {
        Context context = MeowApp.getCurrentContext();
        // The smsto: scheme addresses the number; SMS apps read the text from the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNo));
        intent.putExtra("sms_body", context.getString(R.string.invite_sms_text, inviteCode));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
