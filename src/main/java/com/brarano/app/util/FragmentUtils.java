/*
 * Wraps single fragment transactions on a given FragmentManager, each committed with
 * commitAllowingStateLoss.
 */
package com.brarano.app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Puts fragments into containers and takes them out again.
 */
public class FragmentUtils {

    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment) {
        // commitAllowingStateLoss also works after the activity has saved its state, at the cost
        // that the change may be lost if the activity is recreated.
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Adds the fragment to the container the first time, later shows it again. */
    public static void show(FragmentManager fm, int containerId, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // isAdded separates a first call from later ones, so a fragment is never added twice;
        // other fragments in the container are left showing.
        if (fragment.isAdded()) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            addFragment(fm, containerId, fragment);
        }
    }

    public static void remove(FragmentManager fm, Fragment fragment) {
        // Null fragments and fragments that are not added are ignored.
        if (fragment != null && fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
