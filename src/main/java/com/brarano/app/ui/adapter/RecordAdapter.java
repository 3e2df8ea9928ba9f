/*
 * Lists diamond withdrawal records from GameRecordManager, one row per record, with date, time,
 * signed diamond count, a money amount and a paid or pending status. Each bind reads the list from
 * the singleton again, just like the count. Out-of-range positions and null entries leave the row
 * untouched. formatAmount produces the money text, and its exchange rate depends on the build
 * channel.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.IdGenerator;
import com.brarano.app.logic.videogame.GameRecordManager;
import com.brarano.app.logic.videogame.model.DiamondRecord;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public RecordAdapter() {
        super();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout's own root params are lost; the next lines
        // replace them with full width and a fixed 64dp height.
        View view = LayoutInflater.from(MeowApp.getAppContext()).inflate(R.layout.records_item, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(64.0F));
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof ViewHolder))
            return;
        ViewHolder holder = (ViewHolder) viewHolder;
        List<DiamondRecord> diamondRecords = GameRecordManager.getInstance().getDiamondRecords();
        // Guards against a list that became null or shrank after the count was taken.
        if (i < 0 || diamondRecords == null || i >= diamondRecords.size())
            return;
        DiamondRecord diamondRecord = diamondRecords.get(i);
        if (diamondRecord == null)
            return;
        holder.tvDate.setText(DateUtils.format(diamondRecord.startTime, "yy-MM-dd"));
        holder.tvTime.setText(DateUtils.format(diamondRecord.startTime, "HH:mm:ss"));
        // Shows the raw signed count, while the amount below uses its absolute value, so -300 and
        // 300 give the same money text.
        holder.tvDiamond.setText(diamondRecord.diamond + "");
        holder.tvDoller.setText(formatAmount(Math.abs(diamondRecord.diamond)));
        int status = diamondRecord.getStatus();
        // Only status 1 counts as paid; any other value shows as in progress, with its own text
        // colour and background.
        if (status == 1){
            holder.tvStatus.setText(R.string.withdraw_status_paid);
            holder.tvStatus.setTextColor(ResourceUtils.getColor(R.color.font_color_0));
            holder.tvStatus.setBackgroundResource(R.drawable.bg_corner_withdraw_status_font6);
        }else{
            holder.tvStatus.setText(R.string.withdraw_status_doing);
            holder.tvStatus.setTextColor(ResourceUtils.getColor(R.color.font_color_1));
            holder.tvStatus.setBackgroundResource(R.drawable.bg_corner_withdraw_status_font3);
        }
    }

    // Converts a diamond count into a money amount; the Google channel uses its own rate.
    private String formatAmount(int diamond) {
        // Worked example for 500 diamonds: the Google channel gives 500 * 0.0016 = 0.80, any other
        // channel 500 * 0.01 = 5.00. Each result is formatted with 2 decimals after that channel's
        // exchange prefix string.
        String amount = "";
        if (IdGenerator.isGoogleChannel()) {

            amount = ResourceUtils.getString(R.string.googel_exchange_text_1) + StringUtils.formatDecimal(diamond * 0.0016, 2);
        } else {
            amount = ResourceUtils.getString(R.string.exchange_text_1) + StringUtils.formatDecimal(diamond * 0.01, 2);
        }
        return amount;
    }

    @Override
    public int getItemCount() {
        List<DiamondRecord> diamondRecords = GameRecordManager.getInstance().getDiamondRecords();
        // A null list counts as zero rows.
        return diamondRecords == null ? 0 : diamondRecords.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.tvDiamond)
        TextView tvDiamond;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.tvDoller)
        TextView tvDoller;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
