// Stand-in for the unserved RealtimeBlurView library: only the members this app calls.
// No blur renderer is rebuilt; the view covers what lies beneath it with a translucent colour.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A mask view drawn as a plain translucent overlay over the content below it.
 */
public class RealtimeBlurView extends View {

    /** Light grey, mostly opaque, so the content under the mask cannot be made out. */
    private static final int OVERLAY_COLOR = 0xE6DDDDDD;

    public RealtimeBlurView(Context context) {
        super(context);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(OVERLAY_COLOR);
    }
}
