// Stand-in for the unserved BGASwipeBackLayout library: only the members this app calls.
// There is no edge-swipe gesture: nothing ever slides, and going back just finishes the screen.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

/**
 * Lets a screen be closed by swiping from its edge.
 */
public class BGASwipeBackHelper {

    /** The screen that may be swiped back. */
    public interface Delegate {
        boolean isSupportSwipeBack();
    }

    private final Activity activity;

    /**
     * The delegate is dropped here, whereas the library keeps it and asks isSupportSwipeBack
     * whether the screen may be swiped back.
     */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
    }

    /** There is no gesture to switch on or off. */
    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        return this;
    }

    /** Whether a swipe is under way. */
    public boolean isSliding() {
        return false;
    }

    /** Closes the screen. */
    public void backward() {
        activity.finish();
    }
}
