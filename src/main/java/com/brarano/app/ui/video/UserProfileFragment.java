package com.brarano.app.ui.video;

import androidx.fragment.app.Fragment;

/**
 * The host's profile panel of the call screen. This build shows no such panel; what it asks for
 * travels as a ProfileAction on EventBus, which the call screen carries out.
 */
public class UserProfileFragment extends Fragment {

    /** 1: show the host's comments, 2: record or upload a video, 3: open the gift panel. */
    public static class ProfileAction {
        private final int action;

        public ProfileAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }
}
