/*
 * Lists user search results as rows of avatar and nickname, and tapping a row opens that user's
 * game profile by uid. The list is held by reference, setResults redraws every row, and each bind
 * reads the row's user by position, skipping out-of-range positions and null entries.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.widget.CCCircleImageView;

import java.util.List;

public class VideoSearchListAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which counts as zero rows.
     */
    private List<GameUserInfo> results;

    /**
     * Replaces the results and redraws every row; null empties the list.
     */
    public void setResults(List<GameUserInfo> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a UserLevelViewHolder.
        bindResult((UserLevelViewHolder) holder, position);
    }

    public UserLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_search_list, parent, false);
        return new UserLevelViewHolder(view);
    }

    public void bindResult(final UserLevelViewHolder holder, int position) {
        // A null list or an out-of-range position leaves the row as it was.
        if (position < 0 || results == null || position >= results.size()) {
            return;
        }

        // Captured as final so the click listener below keeps this bind's user.
        final GameUserInfo user = results.get(position);
        if (user == null) {
            return;
        }

        ImageLoader.getInstance().loadImage(holder.header, user.getAvatar());
        holder.tvTitle.setText(user.getNickname());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user bound above, so a tap while the list updates still opens the row
                // shown.
                Navigator.openGameUserProfile(user.getUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty results show nothing.
        return CollectionUtils.isEmpty(results) ? 0 : results.size();
    }

    /**
     * Holds the avatar and title views, bound by ButterKnife in the constructor.
     */
    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        CCCircleImageView header;
        @BindView(R.id.tvTitle)
        TextView tvTitle;


        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
