/*
 * Shows the block list in a RecyclerView and asks BlockManager for a fresh list when created. It
 * redraws the whole adapter when BlockManager posts a list event of type 193 or 194, and the back
 * button finishes the activity.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarano.app.R;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.ui.adapter.BlackListAdapter;
import com.brarano.app.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

public class BlockListActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BlackListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.block_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleText and recyclerView are used right after super.onCreate, so the base class must
        // have set the layout from getLayoutId and bound the fields by then.
        super.onCreate(savedInstanceState);

        adapter = new BlackListAdapter();
        titleText.setText(R.string.block_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The list comes back later through onRecvBlackInfo, not as a return value.
        BlockManager.getInstance().requestBlockList();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


    @Subscribe
    public void onRecvBlackInfo(BlockManager.BlackListEvent event) {
        if (event.getEventType() == 193) {
            adapter.notifyDataSetChanged();
        } else if (event.getEventType() == 194) {
            adapter.notifyDataSetChanged();
        }
    }
}
