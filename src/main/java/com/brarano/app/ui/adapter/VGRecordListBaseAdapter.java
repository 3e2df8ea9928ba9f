/*
 * Serves as a base for game-record lists: subclasses supply the records, each row's title and the
 * action for a tap. This class builds and fills the item_record_list rows. getRecords is called on
 * every count and every bind, so rows always reflect whatever list the subclass returns at that
 * moment.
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
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.videogame.model.GameRecord;

import java.util.List;

public abstract class VGRecordListBaseAdapter extends RecyclerView.Adapter {


    public VGRecordListBaseAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // All holders come from createHolder, so this cast matches.
        UserLevelViewHolder holder = (UserLevelViewHolder) viewHolder;
        bindHolder(holder, position);
    }


    public void bindHolder(final UserLevelViewHolder holder, final int position) {
        final List<GameRecord> records = getRecords();
        // Out-of-range positions, a null list and a null record leave the row untouched.
        if (position < 0 || records == null || position >= records.size())
            return;
        GameRecord record = records.get(position);
        if (record == null)
            return;
        // A record with a non-empty dateTitle starts a date group and shows the title as a header
        // above its row. Other rows hide the header with GONE so it takes no space.
        if (StringUtils.isNotEmpty(record.dateTitle)) {
            holder.tvDateSeparator.setVisibility(View.VISIBLE);
            holder.tvDateSeparator.setText(record.dateTitle);
        } else {
            holder.tvDateSeparator.setVisibility(View.GONE);
        }
        holder.tvNum.setText(record.offset);
        holder.tvTitle.setText(getTitle(record));
        holder.tvDate.setText(DateUtils.format(record.startTime, "MM-dd HH:mm:ss"));
        // The listener captures this record, so a tap reports the row's data as of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the record's hId to the subclass.
                onRecordClick(record.hId);
            }
        });
    }

    /**
     * Returns the row title for a record; it is called on every bind.
     */
    protected abstract String getTitle(GameRecord record);

    protected abstract void onRecordClick(String hid);

    public UserLevelViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_list, parent, false);
        return new UserLevelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        List<GameRecord> records = getRecords();
        return records == null ? 0 : records.size();
    }

    /**
     * Returns the current records; null is allowed and counts as no rows.
     */
    protected abstract List<GameRecord> getRecords();


    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvDateSeparator)
        TextView tvDateSeparator;

        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDate)
        TextView tvDate;


        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
