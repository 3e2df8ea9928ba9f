/*
 * Builds its card panel in code rather than from a layout, fills it with whatever packages
 * PayManager already holds, and then asks for fresh ones. When the matching CardChargeEvent
 * arrives, the rows are rebuilt and the pay channels for the first package are requested, so that
 * a later tap finds a channel to pay with. Subclasses change the title, the item source, the event
 * type and the close button through the protected hooks.
 */
package com.brarano.app.ui.card;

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
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The card shop panel of the chat and the call: the call-card packages from the server, one row
 * each; a tap pays for it (PayManager, through the first pay channel), tagged "CHAT" when opened
 * from the chat (source "4") and "CALL_CHAT" otherwise. It sits at the bottom of its container, so
 * a tap above it reaches the container, which closes it.
 */
public class CardFragment extends BaseFragment {
    protected String uid;
    protected String source;
    /**
     * Holds the package rows; it is null until onCreateView, which is why the event handler checks
     * it.
     */
    private LinearLayout rows;

    public static CardFragment newInstance(String uid, String source) {
        return withArgs(new CardFragment(), uid, source);
    }

    /**
     * Generic so that a subclass's factory gets its own type back with the same two arguments.
     */
    protected static <T extends CardFragment> T withArgs(T fragment, String uid, String source) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uid and source stay null, and a null source counts as not coming from
        // the chat in pay.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            source = getArguments().getString("source");
        }
    }

    /** The panel's title. */
    protected int getTitleRes() {
        return R.string.card_shop_title;
    }

    /** Asks the server for the packages; their CardChargeEvent has type getCardsEventType(). */
    protected void requestCards() {
        PayManager.getInstance().requestChargeItems();
    }

    protected int getCardsEventType() {
        return 102;
    }

    protected CardItem[] getCards() {
        return PayManager.getInstance().getChargeItems();
    }

    /** The close button's action, or null for a panel without one. */
    protected View.OnClickListener getCloseListener() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on the panel are consumed here and do not fall through to the
        // container.
        panel.setClickable(true);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout bar = new LinearLayout(getContext());
        TextView title = new TextView(getContext());
        title.setText(getTitleRes());
        title.setTextSize(17);
        title.setPadding(24, 24, 24, 24);
        // A zero width with weight 1 lets the title take all the space the close button leaves.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (getCloseListener() != null) {
            TextView close = new TextView(getContext());
            close.setId(R.id.panel_close);
            close.setText(R.string.cancel);
            close.setPadding(24, 24, 24, 24);
            close.setOnClickListener(getCloseListener());
            bar.addView(close);
        }
        panel.addView(bar);
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        panel.addView(rows);
        // Rows are drawn from the cached items first, so the panel is not empty while the request
        // is out.
        showCards();
        requestCards();
        return panel;
    }

    private void showCards() {
        rows.removeAllViews();
        CardItem[] cards = getCards();
        for (int i = 0; cards != null && i < cards.length; i++) {
            final CardItem card = cards[i];
            TextView row = new TextView(getContext());
            // Each row shows the name and the price separated by two spaces; a package "Gold" at
            // "9.99" reads "Gold  9.99".
            row.setText(card.getName() + "  " + card.getPrice());
            row.setPadding(24, 24, 24, 24);
            // The listener captures this row's item through the final local, so each tap pays for
            // its own package.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(card);
                }
            });
            rows.addView(row);
        }
    }

    private void pay(CardItem card) {
        PayChannelData.PayChannel channel = PayManager.getInstance().getPayChannel();
        // With no channel loaded yet the tap does nothing; channels come from the request made in
        // onCardCharge.
        if (channel == null) {
            return;
        }
        PayManager.getInstance().setSelectedCardId(card.getId());
        PayManager.getInstance().pay(card, channel.getType(), channel.geteType(), getActivity(), uid,
                "4".equals(source) ? "CHAT" : "CALL_CHAT");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardCharge(PayManager.CardChargeEvent event) {
        // Events of another type, failed results and events that arrive before the view exists are
        // ignored. With the default type 102, for example, an event is acted on only if its type
        // is 102 and its result code is 0.
        if (event.getEventType() != getCardsEventType() || event.getResultCode() != 0 || rows == null) {
            return;
        }
        showCards();
        CardItem[] cards = getCards();
        if (cards != null && cards.length > 0) {
            // Channels are fetched for the first package only, using its id as a string, and are
            // then used for a tap on any row.
            PayManager.getInstance().requestPayChannels("" + cards[0].getId());
        }
    }
}
