/*
 * Inflates three buttons, and a tap on one removes this fragment from its parent fragment manager,
 * then posts a ProfileAction numbered by the button's place in the list. Whoever subscribes on the
 * default EventBus receives the action and acts on it; the fragment itself keeps no state.
 */
package com.brarano.app.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brarano.app.R;
import com.brarano.app.util.FragmentUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The host's profile panel of the call screen: the host's comments, an upload, gifts. What it
 * asks for travels as a ProfileAction on EventBus, which the call screen carries out.
 */
public class UserProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_profile, container, false);
        // The order of this array fixes the action numbers; reordering it changes what each button
        // asks for.
        int[] buttons = {R.id.btnProfileComments, R.id.btnProfileUpload, R.id.btnProfileGifts};
        for (int i = 0; i < buttons.length; i++) {
            // The number is the index plus one, so comments give 1, upload gives 2 and gifts give
            // 3, which matches the ProfileAction codes; it is copied into a final local so the
            // listener can capture it.
            final int action = i + 1;
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is removed before the event is posted, so a subscriber that opens
                    // another panel does not find this one still on top.
                    FragmentUtils.remove(getParentFragmentManager(), UserProfileFragment.this);
                    EventBus.getDefault().post(new ProfileAction(action));
                }
            });
        }
        return view;
    }

    /** 1: show the host's comments, 2: record or upload a video, 3: open the gift panel. */
    public static class ProfileAction {
        /**
         * Immutable once built; any int is accepted, and subscribers deal with values outside 1 to
         * 3.
         */
        private final int action;

        public ProfileAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }
}
