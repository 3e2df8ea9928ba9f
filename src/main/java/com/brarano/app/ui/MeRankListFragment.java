/*
 * Shows one ranking list in a pull-to-refresh RecyclerView. rank_type 0 routes refresh, load-more
 * and has-more checks to RankManager's primary methods, and any other value routes them to the
 * secondary ones; type is passed along to each. Requests start in onCreateView and in the refresh
 * layout's delegate callbacks. Replies come back as RankListEvent on the event bus, where
 * onRecvList stops both refresh indicators and redraws the adapter.
 */
package com.brarano.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.RankManager;
import com.brarano.app.ui.adapter.MeRankAdapter;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.widget.AnimatedRefreshViewHolder;
import com.brarano.app.util.ResourceUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 排行列表
 */
public class MeRankListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Takes rank_type first, then type; swapping them quietly selects a different list.
     */
    public static MeRankListFragment newInstance(int rank_type, int type) {
        MeRankListFragment fragment = new MeRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("rank_type", rank_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /* 视图 */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    private MeRankAdapter adapter;

    /* 传递参数 */
    private int rankType;
    private int type;//榜单类型


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both fields stay 0, which picks the primary ranking with type 0.
        if (bundle != null) {
            rankType = bundle.getInt("rank_type");
            type = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_rank_fragment, container, false);
        ButterKnife.bind(this, view);

        // The adapter receives the same rankType and type, so it has to be built after onCreate
        // has read the arguments.
        adapter = new MeRankAdapter(rankType, type);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        setupRefreshLayout();

        // The first page is requested as soon as the view exists.
        requestList();
        return view;
    }

    /**
     * 请求数据
     */
    private void requestList() {
        if (rankType == 0) {
            RankManager.getInstance().refreshPrimaryRank(type);
        } else {
            RankManager.getInstance().refreshSecondaryRank(type);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        if (rankType == 0) {
            RankManager.getInstance().loadMorePrimaryRank(type);
        } else {
            RankManager.getInstance().loadMoreSecondaryRank(type);
        }
    }

    @Subscribe
    public void onRecvList(RankManager.RankListEvent event) {
        // Both event types end refreshing and loading-more in the same way. Events are not
        // filtered by type or rankType, so every subscribed instance redraws on any ranking reply.
        if (event.getEventType() == 199) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            adapter.notifyDataSetChanged();
        } else if (event.getEventType() == 200) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置下拉刷新控件
     */
    private void setupRefreshLayout() {
        refreshLayout.setDelegate(this);
        AnimatedRefreshViewHolder animatedRefreshViewHolder = new AnimatedRefreshViewHolder(getActivity(), true);
        animatedRefreshViewHolder.setPullDownImageResource(R.drawable.refresh_anim_image_01);
        animatedRefreshViewHolder.setReleaseAnimResource(R.drawable.refresh_anim);
        animatedRefreshViewHolder.setRefreshingAnimResource(R.drawable.refresh_anim);
        animatedRefreshViewHolder.setLoadingMoreText(ResourceUtils.getString(R.string.com_facebook_loading));
        animatedRefreshViewHolder.setSpringDistanceScale(0f);
        refreshLayout.setRefreshViewHolder(animatedRefreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more footer running until onRecvList calls endLoadingMore.
        // Returning false tells the layout there is nothing more, and no request is sent.
        if (rankType == 0) {
            if (RankManager.getInstance().hasMorePrimaryRank(type)) {
                loadMore();
                return true;
            }
        } else {
            if (RankManager.getInstance().hasMoreSecondaryRank(type)) {
                loadMore();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldLazyLoad() {
        return true;
    }
}
