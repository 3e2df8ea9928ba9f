/*
 * Switches one RecyclerView between three adapters as the radio group changes. The conversation
 * adapter is redrawn on ChatFriendsEvents. The two notice adapters are redrawn on every
 * DynamicEvent. The video one is refilled from DynamicRepository's local history when its tab is
 * picked or a type 111 event arrives.
 */
package com.brarano.app.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.ui.adapter.MessageListAdapter;
import com.brarano.app.ui.adapter.NotifyListAdapter;
import com.brarano.app.ui.adapter.VideoMessageListAdapter;
import com.brarano.app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Messages tab: the conversation list (refreshed from the server each time the tab shows),
 * and beside it the notices (list type 101) and the video notices (list type 111) that came on
 * the push channel.
 */
public class MessageTabFragment extends BaseFragment {
    /** List type of the notices shown under "Notices". */
    public static final int NOTICES = 101;
    /** List type of the video notices shown under "Videos". */
    public static final int VIDEO_NOTICES = 111;

    private RecyclerView list;
    /**
     * The adapters are made with the fragment, not the view, so they outlive a rebuilt view and
     * keep their data.
     */
    private final MessageListAdapter chatsAdapter = new MessageListAdapter();
    private final NotifyListAdapter noticesAdapter = new NotifyListAdapter();
    private final VideoMessageListAdapter videosAdapter = new VideoMessageListAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.rv_message_tab);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(chatsAdapter);
        // Only the notices adapter is given a type; the video adapter instead receives its
        // messages as a list.
        noticesAdapter.setMessageType(NOTICES);
        RadioGroup tabs = view.findViewById(R.id.rg_message_tab);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_notices) {
                    list.setAdapter(noticesAdapter);
                } else if (checkedId == R.id.rb_video_notices) {
                    // Refilled before being attached, so the tab always opens on the latest local
                    // history rather than the last one delivered.
                    videosAdapter.setMessages(DynamicRepository.getInstance().getLocalHistoryMessages(VIDEO_NOTICES));
                    list.setAdapter(videosAdapter);
                } else {
                    list.setAdapter(chatsAdapter);
                }
            }
        });
    }

    @Override
    protected void onShow() {
        // Only asks MessageManager for a new unread count; the conversation list redraws when a
        // ChatFriendsEvent arrives.
        MessageManager.getInstance().refreshUnreadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatFriends(MessageManager.ChatFriendsEvent event) {
        chatsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotices(DynamicRepository.DynamicEvent event) {
        if (event.getEventType() == VIDEO_NOTICES) {
            videosAdapter.setMessages(DynamicRepository.getInstance().getLocalHistoryMessages(VIDEO_NOTICES));
        }
        // Every DynamicEvent, including Discover list events, redraws both notice adapters even
        // when neither is attached.
        noticesAdapter.notifyDataSetChanged();
        videosAdapter.notifyDataSetChanged();
    }
}
