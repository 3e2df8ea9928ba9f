/*
 * Hosts a call-history list that is replaced each time a tab is checked, and an Edit button that
 * toggles a shared selecting flag. Changes to the flag are broadcast as OperationEvent on the
 * default EventBus. Switching tabs first leaves select mode through btnCancelOnClick, so each new
 * list starts in normal mode. The opening tab comes from the intent extra and is applied with
 * tabs.check after the listener is in place, which makes the first fragment appear.
 */
package com.brarano.app.ui.videogame;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.ui.CallHistoryFragment;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.events.OperationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The call history: one CallHistoryFragment for the type picked in the tab row (0 all, 1 made,
 * 2 received, 3 missed; the extra "type" picks the first). Edit switches the list to multi-select
 * and back (OperationEvent "select" / "normal").
 */
public class CallHistoryActivity extends BaseActivity {
    /**
     * The index in this array is the type passed to CallHistoryFragment, so the order of the tab
     * ids matters.
     */
    private static final int[] TABS = {R.id.rb_call_all, R.id.rb_call_made, R.id.rb_call_received, R.id.rb_call_missed};

    private TextView btnEdit;
    /**
     * Whether the list is in multi-select; it flips together with the Edit button's text and the
     * posted event.
     */
    private boolean selecting;

    @Override
    protected int getLayoutId() {
        return R.layout.call_history_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnEdit = findViewById(R.id.btn_edit);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While selecting, a second tap goes through the same exit path as a tab switch,
                // so the text and event stay consistent.
                if (selecting) {
                    btnCancelOnClick();
                } else {
                    selecting = true;
                    btnEdit.setText(R.string.cancel);
                    EventBus.getDefault().post(new OperationEvent("select"));
                }
            }
        });
        RadioGroup tabs = findViewById(R.id.rg_call_type);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index; an id not in TABS shows nothing.
                for (int type = 0; type < TABS.length; type++) {
                    if (TABS[type] == checkedId) {
                        showType(type);
                    }
                }
            }
        });
        int type = getIntent().getIntExtra("type", 0);
        // An out-of-range extra falls back to tab 0; for example, a type of 7 or -1 opens "all".
        // Checking the tab fires the listener above, which builds the first fragment.
        tabs.check(TABS[type >= 0 && type < TABS.length ? type : 0]);
    }

    private void showType(int type) {
        // Leaves select mode before replacing the list, so the new fragment never starts under a
        // stale "select" state.
        btnCancelOnClick();
        CallHistoryFragment fragment = new CallHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        // commitNow applies the replacement at once, so the new fragment is attached before this
        // method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.call_history_content, fragment).commitNow();
    }

    /** Leaves multi-select. */
    public void btnCancelOnClick() {
        // Does nothing when not selecting, so no redundant "normal" event is posted on every tab
        // switch.
        if (selecting) {
            selecting = false;
            btnEdit.setText(R.string.call_history_edit);
            EventBus.getDefault().post(new OperationEvent("normal"));
        }
    }
}
