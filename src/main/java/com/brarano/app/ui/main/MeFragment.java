/*
 * Binds the Me layout's text fields and turns each menu row into a Navigator.openPage call with a
 * fixed page key. The user's figures come from GameManager's cached self. They are drawn once when
 * the view is created and again on each UserInfoEvent of type 81 for the owner.
 */
package com.brarano.app.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Me page: the signed-in user's name, id, call cards and diamonds, and the way to the VIP
 * center, the wallet, the rankings, the block list, the call history and the lists of
 * ItemListActivity (friends, videos, tasks, records ...).
 */
public class MeFragment extends BaseFragment {
    private TextView nicknameView;
    private TextView idView;
    private TextView cardsView;
    private TextView diamondsView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nicknameView = view.findViewById(R.id.tv_me_nickname);
        idView = view.findViewById(R.id.tv_me_id);
        cardsView = view.findViewById(R.id.tv_me_cards);
        diamondsView = view.findViewById(R.id.tv_me_diamonds);
        // Each key goes to Navigator.openPage as is, so a renamed key must match on both sides;
        // every row id must exist in fragment_me, or setting its listener fails.
        openOnClick(view, R.id.tv_me_vip, "vip");
        openOnClick(view, R.id.tv_me_wallet, "wallet");
        openOnClick(view, R.id.tv_me_rank, "rank");
        openOnClick(view, R.id.tv_me_rank_rich, "rank_rich");
        openOnClick(view, R.id.tv_me_block_list, "block_list");
        openOnClick(view, R.id.tv_me_call_history, "call_history");
        openOnClick(view, R.id.tv_me_friends, "friends");
        openOnClick(view, R.id.tv_me_recommend, "recommend");
        openOnClick(view, R.id.tv_me_invite, "invite");
        openOnClick(view, R.id.tv_me_contacts, "contacts");
        openOnClick(view, R.id.tv_me_search, "search");
        openOnClick(view, R.id.tv_me_videos, "videos");
        openOnClick(view, R.id.tv_me_album, "album");
        openOnClick(view, R.id.tv_me_tasks, "tasks");
        openOnClick(view, R.id.tv_me_withdrawals, "withdrawals");
        openOnClick(view, R.id.tv_me_gifts, "gifts");
        openOnClick(view, R.id.tv_me_language, "language");
        openOnClick(view, R.id.tv_me_levels, "levels");
        openOnClick(view, R.id.tv_me_local_records, "local_records");
        openOnClick(view, R.id.tv_me_remote_records, "remote_records");
        openOnClick(view, R.id.tv_me_buy_cards, "cards");
        // Draws the cached info right away, so the page is filled without waiting for a new event.
        showMyInfo();
    }

    private void openOnClick(View root, int id, final String page) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page key is captured per row, so each listener opens only its own page.
                Navigator.openPage(page);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoManager.UserInfoEvent event) {
        // Events about other users are ignored; only updates whose userId is the owner's redraw
        // the page.
        if (event.getEventType() == 81 && MeowApp.getInstance().isOwner(event.userId)) {
            showMyInfo();
        }
    }

    /** Shows the signed-in user's info as last received; nothing while none has arrived. */
    private void showMyInfo() {
        GameUserInfo me = GameManager.getInstance().getSelf();
        // nicknameView is null until onViewCreated runs, so an event arriving earlier is skipped;
        // the other views are set along with it.
        if (me == null || nicknameView == null) {
            return;
        }
        nicknameView.setText(me.getNickname());
        // Uid, balance and diamonds are placed into format strings, so each string must keep a
        // matching placeholder.
        idView.setText(getString(R.string.me_id, me.getUid()));
        cardsView.setText(getString(R.string.me_cards, me.getBalance()));
        diamondsView.setText(getString(R.string.me_diamonds, me.getDiamond()));
    }
}
