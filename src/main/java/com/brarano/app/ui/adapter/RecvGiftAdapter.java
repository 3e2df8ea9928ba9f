/*
 * Shows a list of gifts as square cells, each with a count and an image. setGifts stores the list
 * by reference and redraws every row; a null list gives no rows.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.videogame.model.GiftItem;

import java.util.ArrayList;

public class RecvGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GiftItem> gifts;

    public RecvGiftAdapter() {
        super();
    }

    public void setGifts(ArrayList<GiftItem> gifts) {
        this.gifts = gifts;
        // A full redraw is used because the whole list reference is replaced.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recv_gift_item, null);
        // Each cell is a third of the screen width on both sides; for example, a 1080 px wide
        // screen gives 360 x 360 cells. The view was inflated without a parent, so these params
        // are the only ones it has.
        int width = DensityUtils.getScreenWidth(MeowApp.getAppContext()) / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ViewHolder))
            return;
        ViewHolder holder = (ViewHolder) viewHolder;
        if (gifts == null)
            return;
        // The position comes from getItemCount over this same list, so it stays in range while the
        // list is only replaced through setGifts.
        GiftItem gift = gifts.get(position);
        if (gift == null)
            return;
        holder.tvCount.setText(gift.sum);
        ImageLoader.getInstance().loadWithPlaceholder(holder.ivGift, gift.imageUrl,0);
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCount)
        TextView tvCount;

        @BindView(R.id.ivGift)
        ImageView ivGift;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
