// Stand-in for the unserved magicfilter library: only the members this app calls.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.seu.magicfilter.widget.base.MagicBaseView;

/**
 * The camera preview of the record and match screens (see MagicBaseView: no camera is opened).
 */
public class MagicCameraView extends MagicBaseView {

    public MagicCameraView(Context context) {
        super(context);
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
