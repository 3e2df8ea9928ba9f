/*
 * Shows an array of CardItem in a RecyclerView grid and reports taps to an optional listener.
 * Unlike the other adapters here, it holds its own data: setCards replaces the array and redraws
 * all rows. A VIP card shows only its VIP image, and any other card shows coins and points
 * instead.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.videogame.model.CardItem;
import com.brarano.app.ui.widget.rclayout.RCImageView;

public class NewCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setCards is called. In that state the adapter reports zero items.
     */
    private CardItem[] cards;

    /**
     * May be null. Taps are then ignored.
     */
    private OnCardClickListener clickListener;

    public void setCards(CardItem[] cards) {
        this.cards = cards;
        // Rebinds every row, because the old and new arrays are not compared.
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(MeowApp.getAppContext()).inflate(R.layout.item_card_gridview_dialog, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null slot returns before anything is set. The recycled holder then keeps the previous
        // card's views and click listener.
        final CardItem card = cards[i];
        if (card == null) {
            return;
        }
        // All three visibilities are set on every bind so that a reused holder switches correctly
        // between the VIP and non-VIP appearance.
        holder.ll_coins.setVisibility(card.isVip() ? View.GONE : View.VISIBLE);
        holder.tv_point.setVisibility(card.isVip() ? View.GONE : View.VISIBLE);
        holder.iv_vip.setVisibility(card.isVip() ? View.VISIBLE : View.GONE);

        holder.tv_card_num.setText(card.getAmount() + "");
        // The point value is passed straight to setText, so getPoint must return text rather than
        // a resource id.
        holder.tv_point.setText(card.getPoint());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the bind still
                // receives the click.
                if (clickListener != null) {
                    clickListener.onCardClick(card);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_coins)
        LinearLayout ll_coins;
        @BindView(R.id.tv_card_num)
        TextView tv_card_num;
        @BindView(R.id.tv_point)
        TextView tv_point;
        @BindView(R.id.iv_vip)
        RCImageView iv_vip;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * CardView 点击事件
     */
    public interface OnCardClickListener {
        void onCardClick(CardItem cardItem);
    }
}
