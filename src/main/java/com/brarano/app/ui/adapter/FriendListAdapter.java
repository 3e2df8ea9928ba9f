/*
 * Shows friend rows with name, avatar, age with a gender icon, and a country flag, and a tap on a
 * row opens a chat with that user. Rows are bound from the list passed to setFriends, but the row
 * count comes from FollowManager's follow list for the current category. Both lists must hold the
 * same entries in the same order, or binding reads the wrong entry or indexes past the end.
 * setKeyword forces a full redraw.
 */
package com.brarano.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.FollowManager;
import com.brarano.app.logic.api.FollowDataWrapper.FollowRequest;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.widget.CCCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表置においてのRecyclerViewのItemを提供するためのAdapter。
 */
public class FriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selects which FollowManager list getItemCount measures.
     */
    private int                           category;
    private List<FollowRequest>           friends;
    private char                          sortLetter  = '\0';
    private int                           sortIndex   = 0;
    /**
     * Owned by the adapter. getSelectedFriends returns this same list object, and clearSelected
     * empties it in place, so callers holding it see the change.
     */
    private List<FollowRequest>           selectedFriends  = new ArrayList<>();
    private String                        keyword;

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Does not notify RecyclerView, so the caller must trigger a refresh for the rows to change.
     */
    public void setFriends(List<FollowRequest> friends) {
        this.friends = friends;
    }

    public List<FollowRequest>             getSelectedFriends() {
        return selectedFriends;
    }

    public void clearSelected() {
        selectedFriends.clear();
    }

    public void setKeyword(String s) {
        keyword = s;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates ItemViewHolder, so this check only guards against
        // foreign holders.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        List<FollowRequest> friends = this.friends;
        if (friends == null) {
            return;
        }

        // Indexed by a position counted from FollowManager's list, not from this one.
        final FollowRequest request = friends.get(position);
        if (request == null) {
            return;
        }

        // 名称
        viewHolder.tvName.setText(request.nickName);

        // 頭像
        ImageLoader.getInstance().loadAvatar(viewHolder.ivHeader, request.headerUrl);

        // 年齢
        viewHolder.tvAge.setText("" + request.getAge());
        //性别
        if ("0".equals(request.gender)) {
            // Gender "0" gets the female icon and background and "1" the male ones. Any other
            // value, null included, sets neither, so a recycled row keeps the previous row's icon
            // and background. Bounds of 40 are in pixels, not dp.
            Drawable drawableLeft = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_female);
            //这里边一定要设置，否则不显示
            drawableLeft.setBounds(0, 0, 40, 40);
            viewHolder.tvAge.setCompoundDrawables(drawableLeft, null, null, null);
            viewHolder.tvAge.setBackgroundResource(R.drawable.bg_gender_woman);
        } else if ("1".equals(request.gender)) {
            Drawable drawableLeft = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.gender_male);
            //这里边一定要设置，否则不显示
            drawableLeft.setBounds(0, 0, 40, 40);
            viewHolder.tvAge.setCompoundDrawables(drawableLeft, null, null, null);
            viewHolder.tvAge.setBackgroundResource(R.drawable.bg_gender_man);
        }

        //国旗
        ImageLoader.getInstance().loadWithPlaceholder(viewHolder.ivCountry, null, request.getFlagResId());

        // 点击
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // Opens a chat with the uid of the friend bound to this row, always passing the same
            // fixed second argument.
            @Override
            public void onClick(View v) {
                // 聊天
                Navigator.openChat(request.uid, "13");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the follow list for the current category, treating null as empty.
        List<FollowRequest> fs = FollowManager.getInstance().getFollowList(category);
        return fs == null ? 0 : fs.size();
    }

    /**
     * Item
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivHeader)
        CCCircleImageView ivHeader;
        @BindView(R.id.tvName)
        TextView     tvName;
        @BindView(R.id.btn_call)
        ImageView    btnCall;
        @BindView(R.id.iv_country)
        ImageView    ivCountry;
        @BindView(R.id.tvAge)
        TextView     tvAge;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
