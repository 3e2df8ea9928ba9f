/*
 * Runs a fixed sequence of step fragments inside one screen. On first creation, every step from
 * createStep is added under the tag "step" plus its index, and all but step 0 are hidden. Later
 * moves only show one step and hide the rest, so each fragment keeps its views and input. Steps
 * report through EventBus: BirthdayChosenEvent moves forward and StepBackEvent moves back, each
 * carrying the step's own position. Steps hand their values in through the setters, so subclasses
 * can read phone, pincode and password in onStepsDone.
 */
package com.brarano.app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brarano.app.R;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.event.BirthdayChosenEvent;
import com.brarano.app.ui.event.StepBackEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the steps of sign-up and password reset, one shown at a time, each kept with its state
 * while the others show. A step's BirthdayChosenEvent moves on to the next step (after the last
 * one, onStepsDone); its StepBackEvent goes back one, and from the first step closes the screen.
 */
public abstract class SignStepsActivity extends BaseActivity {

    /** The number the SMS code went to, and the code and password typed in after it. */
    protected String phone;
    /**
     * Set by setPinCode from PinCodeFragment; null until that step succeeds.
     */
    protected String pincode;
    protected String password;

    /**
     * Called on every step change, so it must return the same count throughout the screen's life.
     */
    protected abstract int getStepCount();

    /**
     * Called once per position, only on first creation; re-created screens get the fragments back
     * from the FragmentManager.
     */
    protected abstract Fragment createStep(int position);

    /** The last step is done. */
    protected abstract void onStepsDone();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup_steps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation, the FragmentManager restores the steps with their tags and hidden
        // state, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < getStepCount(); i++) {
                Fragment step = createStep(i);
                // The tag is the only way getStep finds a step again.
                transaction.add(R.id.steps_container, step, "step" + i);
                // Only step 0 stays visible at start.
                if (i > 0) {
                    transaction.hide(step);
                }
            }
            // commitNow makes the steps findable by tag at once, before any event could call
            // getStep.
            transaction.commitNow();
        }
    }

    private Fragment getStep(int position) {
        // Returns null for a position with no step added.
        return getSupportFragmentManager().findFragmentByTag("step" + position);
    }

    private void showStep(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every step other than position is hidden, so exactly one shows, whatever was shown
        // before.
        for (int i = 0; i < getStepCount(); i++) {
            if (i == position) {
                transaction.show(getStep(i));
            } else {
                transaction.hide(getStep(i));
            }
        }
        transaction.commitNow();
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public void setPinCode(String pincode, String password) {
        this.pincode = pincode;
        this.password = password;
    }

    @Subscribe
    public void onStepDone(BirthdayChosenEvent event) {
        // With 3 steps, done at position 1 shows step 2; done at position 2 calls onStepsDone.
        if (event.position < getStepCount() - 1) {
            showStep(event.position + 1);
        } else {
            onStepsDone();
        }
    }

    @Subscribe
    public void onStepBack(StepBackEvent event) {
        // Back from the first step, or from any negative position, closes the screen.
        if (event.position <= 0) {
            finish();
        } else {
            showStep(event.position - 1);
        }
    }

    /** The country dialing-code picker's answer goes to the phone number step. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picker results are ignored. Step 0 must be a MobileNumFragment
        // whenever the picker is used from this screen, since it is cast without a check.
        if (requestCode == Navigator.REQUEST_COUNTRY_CODE && resultCode == RESULT_OK && data != null) {
            ((MobileNumFragment) getStep(0)).setCountryCode(data.getStringExtra("code"),
                    data.getStringExtra("short_name"));
        }
    }
}
