/*
 * Displays follow requests with a name, an avatar and an online-state icon, using the
 * friend_list_item layout. setFriends stores the list by reference and redraws every row; a null
 * or empty list gives no rows.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.logic.api.FollowDataWrapper;
import com.brarano.app.ui.widget.CCCircleImageView;

import java.util.List;

public class SearchFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FollowDataWrapper.FollowRequest> friends;

    public SearchFriendAdapter() {
        super();
    }

    public void setFriends(List<FollowDataWrapper.FollowRequest> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.friend_list_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof ItemViewHolder))
            return;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The empty check also keeps the get below from running on an empty list.
        if (friends == null || friends.size() == 0)
            return;
        FollowDataWrapper.FollowRequest follow = friends.get(i);
        if (follow == null)return;
        holder.tvName.setText(follow.nickName);

        ImageLoader.getInstance().loadImage(holder.ivHeader, follow.headerUrl);
        // orderStatus is compared as text. "0" or "1" picks the on icon, "2" picks the busy icon,
        // and anything else, including null, picks the off icon.
        if ("0".equals(follow.orderStatus) || "1".equals(follow.orderStatus)) {
            holder.ivStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.cr_state_icon_on));
        } else if ("2".equals(follow.orderStatus)) {
            holder.ivStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.cr_state_icon_busy));
        } else {
            holder.ivStatus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.cr_state_icon_off));
        }
        // The chosen icon is then hidden; INVISIBLE keeps its space in the layout, unlike GONE.
        holder.ivStatus.setVisibility(View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on an item are consumed without any action.
            }
        });
    }
    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.ivHeader)
        CCCircleImageView ivHeader;
        @BindView(R.id.ivStatus)
        ImageView ivStatus;
        @BindView(R.id.tvName)
        TextView tvName;

        ItemViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
