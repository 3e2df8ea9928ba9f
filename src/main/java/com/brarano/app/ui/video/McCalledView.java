/*
 * Inflates the incoming-call layout into itself and wires Answer and Decline to a CalledListener.
 * The fake flag, set by the screen before the user taps, decides whether Answer first calls
 * GameManager.acceptCall; Decline always goes to the listener alone. setData names the caller and
 * makes the view visible, setTimeText updates the ringing time from outside, and stopAnim or hide
 * put the view away.
 */
package com.brarano.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;

/**
 * The ringing of a call that comes in: who calls, how long it has rung, Answer and Decline.
 * Answer takes a real call (GameManager.acceptCall) before it tells the listener; a virtual call
 * is left to the listener.
 */
public class McCalledView extends FrameLayout {

    public interface CalledListener {
        void onAccept();

        void onDecline();
    }

    private final TextView nameView;
    private final TextView timeView;
    private CalledListener listener;
    /**
     * Defaults to false, so unless setFake(true) is called, Answer goes through
     * GameManager.acceptCall.
     */
    private boolean fake;

    public McCalledView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_mc_called, this);
        nameView = findViewById(R.id.tvCalledName);
        timeView = findViewById(R.id.tvCalledTime);
        findViewById(R.id.btnCalledAccept).setOnClickListener(new OnClickListener() {
            // GameManager.acceptCall runs before the listener, so the listener already sees the
            // call answered; this happens even when no listener is set.
            @Override
            public void onClick(View v) {
                if (!fake) {
                    GameManager.getInstance().acceptCall();
                }
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });
        findViewById(R.id.btnCalledDecline).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline reaches GameManager only through the listener; with no listener set, the
                // tap does nothing.
                if (listener != null) {
                    listener.onDecline();
                }
            }
        });
    }

    /** Shows the view for caller; an anonymous (random-match) caller is not named. */
    public void setData(GameUserInfo caller, GameManager.CallResult result, boolean anonymous) {
        // A null caller or an anonymous one both give an empty name, so the incoming text is
        // formatted with "" rather than with a nickname.
        String name = caller == null || anonymous ? "" : caller.getNickname();
        nameView.setText(getContext().getString(R.string.call_incoming, name));
        // Filling in the data also shows the view, so callers need no separate show call.
        setVisibility(VISIBLE);
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setListener(CalledListener listener) {
        this.listener = listener;
    }

    public void setTimeText(String text) {
        timeView.setText(text);
    }

    /** The ringing stopped (answered, declined or ended). */
    public void stopAnim() {
        // Stops any animation running on the view before hiding it.
        clearAnimation();
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
