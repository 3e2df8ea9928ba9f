// Stand-in for the unserved RollingText library: only the members this app calls.
// The rolling animation is not rebuilt; the new text shows at once.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView; the app only sets its text.
 */
public class RollingTextView extends TextView {

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
