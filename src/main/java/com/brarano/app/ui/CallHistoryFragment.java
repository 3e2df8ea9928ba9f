/*
 * Lists call records of one type in a pull-to-refresh list, with an empty placeholder when that
 * type has no records. The cached history from CallHistoryManager is shown at once while a refresh
 * is requested. Answers come back as EventBus events that end the refresh indicators and redraw
 * the adapter. A selection mode, switched through OperationEvent and the host CallHistoryActivity,
 * lets the user pick records and delete them with the OK button, whose visibility follows posted
 * selection lists.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarano.app.R;
import com.brarano.app.common.AppLog;
import com.brarano.app.logic.videogame.CallHistoryManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.adapter.CallHistoryAdapter;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.events.OperationEvent;
import com.brarano.app.ui.videogame.CallHistoryActivity;
import com.brarano.app.ui.widget.AnimatedRefreshViewHolder;
import com.brarano.app.ui.widget.CustomLinearLayoutManager;
import com.brarano.app.ui.widget.recyclerview.CCRecyclerView;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.ResourceUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallHistoryFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.recyclerView)
    CCRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.btn_ok)
    Button btnOK;

    /**
     * Call type taken from the "type" argument and passed to every CallHistoryManager call and to
     * the adapter; it stays 0 when no arguments were set.
     */
    int type;

    CallHistoryAdapter adapter;

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    GameUserInfo selfInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_history_fragment, container, false);
        // Kept so that onDestroyView can release the bindings made here.
        unbinder = ButterKnife.bind(this, view);

        // initRefreshLayout uses the bound refreshLayout, so it must follow ButterKnife.bind.
        initRefreshLayout();
        selfInfo = GameManager.getInstance().getSelf();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        adapter = new CallHistoryAdapter();
        adapter.setCallType(type);
        recyclerView.setAdapter(adapter);

        // The cached list is read before the request, so the placeholder reflects what is stored
        // now. The result of requestHistory arrives as event 82 and sets the placeholder again.
        List<CallRecord> list = CallHistoryManager.getInstance().getHistory(type);
        CallHistoryManager.getInstance().requestHistory(type);
        if (CollectionUtils.isEmpty(list)) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Deletes the adapter's selected records, then leaves selection mode: the OK button is hidden,
     * the adapter returns to "normal" and, when the host is CallHistoryActivity, its cancel
     * handler runs. With nothing selected it returns and stays in the current mode.
     */
    @OnClick(R.id.btn_ok)
    public void btnOKOnClick() {
        if (adapter == null) {
            return;
        }
        List<CallRecord> selectedList = adapter.getSelectedRecords();
        if (CollectionUtils.isEmpty(selectedList)) {
            return;
        }

        // Deletion is requested only for this fragment's call type.
        CallHistoryManager.getInstance().deleteRecords(type, selectedList);
        //通知切换normal模式
        btnOK.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setMode("normal");
        }
        if (getActivity() instanceof CallHistoryActivity) {
            ((CallHistoryActivity) getActivity()).btnCancelOnClick();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoGameHistoryMgrEvent(CallHistoryManager.VideoGameHistoryEvent event) {
        AppLog.logMessage("onVideoGameHistoryMgrEvent");
        // Null events and negative type codes are dropped before the switch; codes other than 82
        // and 115 fall through with no effect.
        if (event == null || event.getEventType() < 0) {
            return;
        }

        switch (event.getEventType()) {
            case 82:
                // Both indicators are closed here, whichever of them was running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // The placeholder is recomputed from the manager's stored list, not from data in
                // the event.
                if (CollectionUtils.isEmpty(CallHistoryManager.getInstance().getHistory(type))) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 115:
                // Only a zero result code redraws; other codes leave the list as it was.
                if (event.getResultCode() == 0) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVgHistoryChanged(List<CallRecord> selList) {
        if (CollectionUtils.isEmpty(selList)) {
            btnOK.setVisibility(View.GONE);
        } else {
            btnOK.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onOpration(OperationEvent event) {
        String mode = event.getMode();
        if ("normal".equals(mode)) {
            btnOK.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setMode(mode);
        }
    }

    @Subscribe
    public void onVgUserInfo(UserInfoManager.UserInfoEvent event) {
        // Only user-info events of type 187 with result 0 redraw the list.
        if (event.getEventType() == 187) {
            if (event.getResultCode() == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        CallHistoryManager.getInstance().requestHistory(type);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        CallHistoryManager.getInstance().loadMoreHistory(type);
        return CallHistoryManager.getInstance().hasMore(type);
    }

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);

        // Pull-down shows one still image, while the release and refreshing states share the same
        // animation resource.
        AnimatedRefreshViewHolder viewHolder = new AnimatedRefreshViewHolder(getActivity(), true);
        viewHolder.setPullDownImageResource(R.drawable.refresh_anim_image_01);
        viewHolder.setReleaseAnimResource(R.drawable.refresh_anim);
        viewHolder.setRefreshingAnimResource(R.drawable.refresh_anim);
        viewHolder.setLoadingMoreText(ResourceUtils.getString(R.string.com_facebook_loading));
        viewHolder.setPullDistanceScale(0.0f);

        refreshLayout.setRefreshViewHolder(viewHolder);
    }
}
