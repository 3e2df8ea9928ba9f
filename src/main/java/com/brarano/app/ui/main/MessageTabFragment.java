package com.brarano.app.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.MessageManager2;
import com.brarano.app.ui.adapter.MessageListAdapter;
import com.brarano.app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Messages tab: the conversation list, redrawn whenever MessageManager2's list changes.
 */
public class MessageTabFragment extends BaseFragment {
    private MessageListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_message_tab);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageListAdapter();
        list.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatFriends(MessageManager2.ChatFriendsEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
