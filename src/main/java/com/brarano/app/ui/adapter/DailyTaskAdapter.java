/*
 * Shows an array of daily tasks as rows, each with a title, subtitle, diamond count, progress text
 * and a button whose look and click action follow the task's status. setTasks replaces the whole
 * array. getItemCount and bindTask both read that one array by position. Each row is inflated from
 * item_task_everyday and held in a UserLevelViewHolder.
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

import com.brarano.app.R;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.logic.videogame.GameSessionManager;
import com.brarano.app.logic.model.task.DailyTaskList;
import com.brarano.app.ui.Navigator;

public class DailyTaskAdapter extends RecyclerView.Adapter {
    /**
     * May be null or hold null entries. getItemCount then reports 0, and bindTask returns early
     * for such positions, so a recycled row keeps whatever it last showed.
     */
    private DailyTaskList.DailyTask[] tasks;

    /**
     * Replaces the tasks and redraws every row; null empties the list.
     */
    public void setTasks(DailyTaskList.DailyTask[] tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only factory here and it always returns
        // a UserLevelViewHolder.
        bindTask((UserLevelViewHolder) holder, position);
    }

    public UserLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_everyday, parent, false);
        return new UserLevelViewHolder(itemView);
    }

    public void bindTask(final UserLevelViewHolder holder, int position) {
        if (position < 0 || tasks == null || position >= tasks.length) {
            return;
        }
        final DailyTaskList.DailyTask task = tasks[position];
        if (task == null) {
            return;
        }
        holder.tvTitle.setText(task.getTitle());
        holder.tvDesc.setText(task.getSubTitle());
        // Concatenating with an empty string turns the value into text, so setText never treats a
        // number as a string resource id.
        holder.tvNum.setText("" + task.getDiamond());
        holder.tvValue.setText(task.getProgress());
        holder.btn.setText(task.getButton().text);
        // For a status outside 0 to 2 no branch runs, so a recycled row keeps the previous row's
        // button background and text color.
        switch (task.getStatus()) {
            case 0:
                holder.btn.setBackgroundResource(R.drawable.bg_round_circle_corner_border_bg_1);
                holder.btn.setTextColor(ResourceUtils.getColor(R.color.font_color_2));
                break;
            case 1:
                holder.btn.setBackgroundResource(R.drawable.bg_round_corner_bg_1);
                holder.btn.setTextColor(ResourceUtils.getColor(R.color.font_color_0));
                break;
            case 2:
                holder.btn.setBackgroundResource(R.drawable.bg_round_corner_bg_1_disabled);
                holder.btn.setTextColor(ResourceUtils.getColor(R.color.font_color_0));
                break;
        }
        // The click acts on the task bound above. Status 0 opens the button's jump target and
        // status 1 submits the task. Status 2 and any other value do nothing.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the button is clicked, not when the row is bound, so a
                // later change to the same task object changes what a click does.
                int status = task.getStatus();
                if (status == 0) {
                    Navigator.openJump(task.getButton().jumpui);
                } else if (status == 1) {
                    GameSessionManager.getInstance().submitTask(task.getTaskId());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.isEmpty(tasks) ? 0 : tasks.length;
    }

    /**
     * ButterKnife fills these fields in the constructor. Each id must exist in the row layout,
     * because a missing required view makes the bind fail.
     */
    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.tvValue)
        TextView tvValue;
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.btn)
        Button btn;

        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
