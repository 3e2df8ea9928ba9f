/*
 * Builds the gift panel in code and fills one clickable row per gift from GiftManager's cached
 * list. The view shows what is cached at once. It then asks GiftManager to load when the cache is
 * empty or a refresh was requested, and a GiftEvent of type 144 redraws the rows from the cache.
 * Each tap reads askMode and uid at that moment, so setters called after creation affect later
 * taps.
 */
package com.brarano.app.ui.gift;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.videogame.GiftManager;
import com.brarano.app.logic.videogame.model.GiftItem;
import com.brarano.app.ui.base.BaseFragment;
import com.brarano.app.ui.event.AskGiftEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The gift panel of the chat, the call and the profile: the gifts from the server, one row each.
 * A tap sends the gift to uid (GiftManager; its answer is a GiftEvent 145), or in ask mode asks
 * uid for it (AskGiftEvent). It sits at the bottom of its container, so a tap above it reaches the
 * container, which closes it.
 */
public class GiftFragment extends BaseFragment {
    private String uid;
    private boolean askMode;
    /**
     * Read once when the view is built and cleared as soon as the load starts, so a later rebuild
     * of the view does not load again.
     */
    private boolean needRefresh;
    private LinearLayout rows;

    public static GiftFragment newInstance(String uid) {
        GiftFragment fragment = new GiftFragment();
        fragment.uid = uid;
        return fragment;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** Opened from a text chat; the panel is the same. */
    public void setFromChat(boolean fromChat) {
    }

    /** The call is a virtual one; its gifts are sent all the same. */
    public void setFake(boolean fake) {
    }

    public void setAskMode(boolean askMode) {
        this.askMode = askMode;
    }

    /** Asks the server for the gifts again even when they are known. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes taps on itself, so only taps outside it reach the container
        // that closes the panel.
        panel.setClickable(true);
        // FrameLayout params with bottom gravity assume the panel is placed in a FrameLayout
        // container.
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView title = new TextView(getContext());
        title.setText(R.string.gift_panel_title);
        title.setTextSize(17);
        title.setPadding(24, 24, 24, 24);
        panel.addView(title);
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        panel.addView(rows);
        // Cached gifts are drawn before loading, so a known list appears at once and a reload only
        // replaces it.
        showGifts();
        if (needRefresh || GiftManager.getInstance().getGifts() == null) {
            needRefresh = false;
            GiftManager.getInstance().loadGifts();
        }
        return panel;
    }

    private void showGifts() {
        rows.removeAllViews();
        List<GiftItem> gifts = GiftManager.getInstance().getGifts();
        // A null cache draws no rows; each row shows the name and the price separated by two
        // spaces.
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            final GiftItem gift = gifts.get(i);
            TextView row = new TextView(getContext());
            row.setText(gift.name + "  " + gift.price);
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (askMode) {
                        EventBus.getDefault().post(new AskGiftEvent(gift.giftId, uid));
                    } else {
                        GiftManager.getInstance().sendGift(null, gift.giftId, uid, "1");
                    }
                }
            });
            rows.addView(row);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftEvent(GiftManager.GiftEvent event) {
        // rows is null until the view is built, so an event arriving earlier is dropped and
        // onCreateView draws the cache instead.
        if (event.getEventType() == 144 && rows != null) {
            showGifts();
        }
    }
}
