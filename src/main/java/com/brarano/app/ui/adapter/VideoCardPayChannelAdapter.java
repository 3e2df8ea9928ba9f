/*
 * Lists payment channels, each with a name, a logo and a checkbox, and keeps one of them selected.
 * selectedIndex starts at 0, so the first channel is checked before any tap. Tapping a row or its
 * checkbox stores that row's adapter position and redraws every row, so each bind checks only the
 * row at selectedIndex. getSelectedChannel reads the choice back, and setChannels swaps the array
 * without resetting the index.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.logic.api.model.PayChannelData;

public class VideoCardPayChannelAdapter extends RecyclerView.Adapter {

    private PayChannelData.PayChannel[] channels;
    /**
     * Stays as it is across setChannels; if it falls past the new array's end, getSelectedChannel
     * yields null.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a UserLevelViewHolder.
        bindChannel((UserLevelViewHolder) holder, position);

    }

    public UserLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card_pay_channel, parent, false);
        return new UserLevelViewHolder(view);
    }

    public void bindChannel(final UserLevelViewHolder holder, int position) {
        if (position < 0 || channels == null || position >= channels.length) {
            return;
        }

        final PayChannelData.PayChannel channel = channels[position];
        if (channel == null) {
            return;
        }

        // Concatenation turns the name into a String, and a null name into the text null.
        holder.tvTitle.setText(channel.getName() + "");
        ImageLoader.getInstance().loadImage(holder.iv, channel.getLogo());

        // Set on every bind, checked or not, because a recycled holder keeps its old state.
        if (position == selectedIndex) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so it follows
                // rows that moved; a detached row gives -1, which getSelectedChannel treats as no
                // choice.
                selectedIndex = holder.getAdapterPosition();
                holder.checkBox.setChecked(true);
                // The full redraw is what unchecks the previously selected row.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return ArrayUtils.isEmpty(channels) ? 0 : channels.length;
    }



    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.checkBox)
        CheckBox checkBox;

        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    public void setChannels(PayChannelData.PayChannel[] channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public PayChannelData.PayChannel getSelectedChannel() {
        if (ArrayUtils.isEmpty(channels)) {
            return null;
        }

        if (channels.length > selectedIndex && selectedIndex >= 0) {
            return channels[selectedIndex];
        }

        return null;
    }
}
