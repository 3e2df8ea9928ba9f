/*
 * A single shared instance runs the call screen's property animations through the nineoldandroids
 * animators. Only the time pulse is kept, in timeAnim, so it can be stopped later. The notice,
 * hand and dice animations each start a fresh animator and finish through their own end listeners.
 * All calls are meant for the UI thread, since they touch views directly.
 */
package com.brarano.app.ui.videogame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarano.app.ui.widget.TouziResultView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * The call screen's short animations: the blinking of the last seconds, a notice that pops up,
 * the rock-paper-scissors hand and the shaken dice cup.
 */
public class AnimationHelper {
    private static final AnimationHelper instance = new AnimationHelper();

    /**
     * The one repeating animation; null whenever no pulse is running.
     */
    private ObjectAnimator timeAnim;

    public interface OnEndListener {
        void onEnd();
    }

    public interface OnDoneListener {
        void onDone();
    }

    private AnimationHelper() {
    }

    public static AnimationHelper getInstance() {
        return instance;
    }

    /** Lets the time text pulse while the last seconds run. */
    public void startTimeAnim(ProgressBar progress, TextView timeText) {
        // Any earlier pulse is cancelled first, so calling this twice never leaves two animators
        // fighting over the text's alpha.
        stopTimeAnim();
        // Alpha goes 1 to 0.4 and back to 1 in each one-second cycle, and it repeats until
        // stopTimeAnim is called.
        timeAnim = ObjectAnimator.ofFloat(timeText, "alpha", 1f, 0.4f, 1f);
        timeAnim.setDuration(1000);
        timeAnim.setRepeatCount(ObjectAnimator.INFINITE);
        timeAnim.start();
    }

    public void stopTimeAnim() {
        if (timeAnim != null) {
            // Cancelling leaves the alpha wherever the cycle was, somewhere between 0.4 and 1;
            // callers that need the text fully visible reset it themselves.
            timeAnim.cancel();
            timeAnim = null;
        }
    }

    /** Shows the notice in layout, which fades away after a second. */
    public void playNoticeAnim(ImageView image, TextView text, final RelativeLayout layout) {
        layout.setVisibility(View.VISIBLE);
        // The layout stays fully visible for the one-second start delay, then fades over 300 ms,
        // about 1.3 s in all.
        ObjectAnimator fade = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f);
        fade.setStartDelay(1000);
        fade.setDuration(300);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting alpha back to 1 after hiding lets the next notice start fully visible;
                // without it the layout would return at alpha 0.
                layout.setVisibility(View.GONE);
                layout.setAlpha(1f);
            }
        });
        fade.start();
    }

    /** Shows the hand drawableId growing in, then tells listener. */
    public void playStoneAnim(Activity activity, ImageView stone, int drawableId, final OnEndListener listener) {
        stone.setImageResource(drawableId);
        stone.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Both axes grow from 0 to 1 together over 500 ms, so the hand appears to grow out of its
        // centre.
        set.playTogether(ObjectAnimator.ofFloat(stone, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(stone, "scaleY", 0f, 1f));
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is called with no null check, so callers must pass one.
                listener.onEnd();
            }
        });
        set.start();
    }

    /** Shakes the dice cup, lifts it to show the dice in result, then tells listener. */
    public void playDiceAnim(Activity activity, final ImageView cup, final ImageView dust, final TouziResultView result,
                             final OnDoneListener listener) {
        cup.setVisibility(View.VISIBLE);
        // The result is kept INVISIBLE rather than GONE during the shake, so it keeps its place in
        // the layout.
        result.setVisibility(View.INVISIBLE);
        // The rotation runs 0, -15, 15, -15, 0 degrees over 800 ms, four swings of about 200 ms
        // each, and ends level.
        ObjectAnimator shake = ObjectAnimator.ofFloat(cup, "rotation", 0f, -15f, 15f, -15f, 0f);
        shake.setDuration(800);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cup and dust are hidden, and the result is shown, before the listener runs, so
                // it sees the final state; the listener must not be null.
                cup.setVisibility(View.GONE);
                dust.setVisibility(View.GONE);
                result.setVisibility(View.VISIBLE);
                listener.onDone();
            }
        });
        shake.start();
    }
}
