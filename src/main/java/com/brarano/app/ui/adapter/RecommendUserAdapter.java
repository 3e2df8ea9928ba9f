/*
 * Shows the recommended-user list held by AccountManager in rows of the friend_item layout. No
 * copy of the list is kept here: getItemCount and onBindViewHolder each fetch it again from the
 * AccountManager singleton, so the adapter must be notified whenever that list changes size. How a
 * row looks depends on the user's isChoosed flag. Taps are forwarded, with the row's position, to
 * the listener given at construction.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.AvatarUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.user.UserInfo;

import java.util.ArrayList;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Uses CountryCodeAdapter's click interface; it may be null, in which case taps on rows do
     * nothing.
     */
    private CountryCodeAdapter.OnItemClickListener listener;

    public RecommendUserAdapter(Context context, CountryCodeAdapter.OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent so the layout's params are kept, but with attachToRoot false
        // because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.friend_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Read again on every bind from the same source getItemCount uses; a null list or a null
        // entry leaves the recycled row as it was.
        ArrayList<UserInfo> userInfos = AccountManager.getInstance().getRecommendUsers();
        if (userInfos == null)return;
        final UserInfo userInfo = userInfos.get(i);
        if (userInfo == null)return;
        holder.tvUsername.setText(userInfo.getName());
        holder.tvContactname.setText(userInfo.getUsername());
        // An empty avatar URL falls back to a default image chosen from the user's uid; otherwise
        // the URL is loaded into the same view.
        if (StringUtils.isEmpty(userInfo.getAvatarUrl())) {
            holder.headerImage.setImageResource(AvatarUtils.getDefaultAvatar(userInfo.getUid()));
        } else {
            ImageLoader.getInstance().loadImage(holder.headerImage, userInfo.getAvatarUrl());
        }
        // Chosen users get greyed names with font_color_2, lose the btn_oprate action and show the
        // status button; unchosen users show btn_oprate instead. btn_send is hidden in both
        // branches.
        if (userInfo.isChoosed()) {
            holder.tvUsername.setTextColor(context.getResources().getColor(R.color.font_color_2));
            holder.tvContactname.setTextColor(context.getResources().getColor(R.color.font_color_2));
            holder.btn_oprate.setVisibility(View.GONE);
            holder.btn_send.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.tvUsername.setTextColor(context.getResources().getColor(R.color.font_color_8));
            holder.tvContactname.setTextColor(context.getResources().getColor(R.color.font_color_1));
            holder.btn_oprate.setVisibility(View.VISIBLE);
            holder.btn_send.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        }

        // The click reports the position i captured at this bind, together with the row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(i, holder.itemView);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        ArrayList<UserInfo> userInfos = AccountManager.getInstance().getRecommendUsers();
        if (userInfos == null)return 0;
        return userInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.photo)
        ImageView headerImage;
        @BindView(R.id.account_name)
        TextView tvUsername;
        @BindView(R.id.edit_view)
        TextView tvContactname;
        @BindView(R.id.btn_oprate)
        TextView btn_oprate;
        @BindView(R.id.btn_send)
        ImageView btn_send;
        @BindView(R.id.status)
        ImageButton status;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
