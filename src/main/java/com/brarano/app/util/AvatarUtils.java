/*
 * Supplies the drawable resource id of the default avatar placeholder.
 */
package com.brarano.app.util;

import com.brarano.app.R;

public class AvatarUtils {

    /** The placeholder avatar for a contact or user without a picture. */
    public static int getDefaultAvatar(String key) {
        return R.drawable.ic_default_avatar;
    }
}
