/*
 * Shows purchasable cards, each with an amount and a button, from the item_game_card layout.
 * setCards replaces the array and redraws the list. Tapping either the button or the row posts the
 * card object itself on the default EventBus. No callback is held, so only subscribers for
 * CardItem events receive the tap.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.brarano.app.R;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.logic.videogame.model.CardItem;

public class VideoCardPayAdapter extends RecyclerView.Adapter
{
    private CardItem[] cards;

    public VideoCardPayAdapter()
    {

    }

    /**
     * Replaces the cards and redraws every row; null empties the list.
     */
    public void setCards(CardItem[] cards)
    {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // All holders come from createHolder, so this cast matches.
        UserLevelViewHolder holder = (UserLevelViewHolder) viewHolder;
        bindHolder(holder, position);
    }


    public void bindHolder(UserLevelViewHolder holder, int position)
    {
        // Guards against out-of-range positions and a null array.
        if (position < 0 || cards == null || position >= cards.length)
            return;
        final CardItem card = cards[position];
        if (card == null)
            return;
        // Concatenating with an empty string turns the amount into text; an int passed straight to
        // setText would be read as a string resource id.
        holder.tvNum.setText("" + card.getAmount());
        holder.btn.setText(card.getButtonText());
        holder.btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button and the whole row post the same card, so both taps have the same
                // effect.
                EventBus.getDefault().post(card);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventBus.getDefault().post(card);
            }
        });
    }


    public UserLevelViewHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card, parent, false);
        return new UserLevelViewHolder(view);
    }


    @Override
    public int getItemCount()
    {
        // The count is zero when ArrayUtils.isEmpty reports the array empty; otherwise it is the
        // array length.
        return ArrayUtils.isEmpty(cards)? 0 : cards.length;
    }


    public static class UserLevelViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.btn)
        Button btn;

        public UserLevelViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
