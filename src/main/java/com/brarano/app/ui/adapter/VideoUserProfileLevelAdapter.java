/*
 * Shows the level table as rows of four text columns, each row from one UserLevel, and colors the
 * row of the current user's level differently. A user at level n marks the row at index n - 1, so
 * level 3 marks the third row and a level of 0 or below marks none. setLevels replaces the rows
 * and redraws them; setCurrentUser only stores the user, so the mark moves when rows are next
 * bound.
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
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.logic.api.model.UserLevelData;
import com.brarano.app.logic.videogame.model.GameUserInfo;

public class VideoUserProfileLevelAdapter extends RecyclerView.Adapter {

    /**
     * Null until setLevels is called; the count is zero until then.
     */
    private UserLevelData.UserLevel[] levels = null;
    /**
     * May be null, in which case no row is marked.
     */
    private GameUserInfo currentUser;

    public VideoUserProfileLevelAdapter(GameUserInfo user) {
        this.currentUser = user;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a UserLevelViewHolder.
        bindLevel((UserLevelViewHolder) holder, position);
    }

    public void setLevels(UserLevelData.UserLevel[] levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    public UserLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_userprofile_level2, parent, false);
        return new UserLevelViewHolder(view);
    }

    public void bindLevel(UserLevelViewHolder holder, int position) {
        // Out-of-range positions and a null array leave the row unchanged.
        if (position < 0 || levels == null || position >= levels.length) {
            return;
        }

        UserLevelData.UserLevel level = levels[position];
        if (level == null) {
            return;
        }

        // A level number of 4, for example, shows as LV.4.
        holder.tvC1.setText("LV." + level.getLvNum());
        holder.tvC2.setText(level.getDiamondDesc());
        holder.tvC3.setText(level.getMaxCard());
        holder.tvC4.setText(level.getRewardPercent());


        // highlight the row of the user's current level
        if (currentUser != null && position == currentUser.getLevel() - 1) {
            // Both branches set all four colors, because a recycled row may still carry the other
            // color.
            holder.tvC1.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_2));
            holder.tvC2.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_2));
            holder.tvC3.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_2));
            holder.tvC4.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_2));
        } else {
            holder.tvC1.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_1));
            holder.tvC2.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_1));
            holder.tvC3.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_1));
            holder.tvC4.setTextColor(MeowApp.getAppContext().getResources().getColor(R.color.font_color_1));
        }

    }

    @Override
    public int getItemCount() {
        return ArrayUtils.isEmpty(levels) ? 0 : levels.length;
    }

    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvC1)
        TextView tvC1;
        @BindView(R.id.tvC2)
        TextView tvC2;
        @BindView(R.id.tvC3)
        TextView tvC3;
        @BindView(R.id.tvC4)
        TextView tvC4;

        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rows already shown keep their old mark until they are bound again.
     */
    public void setCurrentUser(GameUserInfo currentUser) {
        this.currentUser = currentUser;
    }
}
