/*
 * Adapts PayManager's current charge items to an AdapterView. The count and the items are read
 * from PayManager on each call rather than copied, so notifyDataSetChanged after new items arrive
 * is enough to show them. Each cell shows a name and a price and posts the selection on EventBus
 * for whoever subscribes.
 */
package com.brarano.app.ui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.logic.PayManager;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.CardItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The wallet's grid of card packages, read live from PayManager's charge items. A tap posts a
 * CardPackageSelectedEvent with the package.
 */
public class CardPackageAdapter extends BaseAdapter {
    private final Context context;

    public CardPackageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        CardItem[] items = PayManager.getInstance().getChargeItems();
        return items == null ? 0 : items.length;
    }

    @Override
    public CardItem getItem(int position) {
        // Relies on getCount having reported this position; the array is read again here rather
        // than held.
        return PayManager.getInstance().getChargeItems()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only its texts and its click listener are replaced.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_card_package, parent, false);
        final CardItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_card_price)).setText(item.getPrice());
        // The listener is reset on every call, so a recycled cell posts its current item and not
        // the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CardPackageSelectedEvent(item));
            }
        });
        return view;
    }

    public static class CardPackageSelectedEvent extends BaseEvent {
        public final CardItem cardItem;

        public CardPackageSelectedEvent(CardItem cardItem) {
            this.cardItem = cardItem;
        }
    }
}
