/*
 * Hosts a MeFragment on its own inside frame_content of me_activity, with event-bus registration
 * turned off through registerEventBus.
 */
package com.brarano.app.ui;

import android.os.Bundle;

import com.brarano.app.R;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.main.MeFragment;
import com.brarano.app.util.FragmentUtils;

public class MeActivity extends BaseActivity {
    @Override
    protected boolean registerEventBus() {
        return false;
    }

    private MeFragment meFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null in every new instance, so each creation shows a new MeFragment.
        if (meFragment == null) {
            meFragment = new MeFragment();
        }
        FragmentUtils.show(getSupportFragmentManager(), R.id.frame_content, meFragment);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity;
    }
}
