/*
 * Shows per-day call and earning records, supplying BaseRecyclerAdapter with its one layout
 * through getLayoutId and its holders through onCreateHolder. Each DailyHistroyHolder binds one
 * CallRecord, showing the avatar, name, start time and diamond count. A type label is shown only
 * while showType is set, and a card count only when it is positive. setShowType changes no rows
 * that are already bound; they pick up the new value when they are next bound.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.ui.adapter.base.BaseRecyclerAdapter;
import com.brarano.app.ui.adapter.base.BaseViewHolder;
import com.brarano.app.ui.widget.CCCircleImageView;

public class DailyHistroyAdpater extends BaseRecyclerAdapter {
    /**
     * Defaults to false, which leaves the type label empty on every row.
     */
    private boolean showType;

    @Override
    protected BaseViewHolder onCreateHolder(View view, int viewType) {
        return createHolder(view, viewType);
    }

    /**
     * Returns the concrete holder type, which onCreateHolder passes on as a BaseViewHolder.
     */
    protected DailyHistroyHolder createHolder(View view, int viewType) {
        return new DailyHistroyHolder(view);
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.item_daily_history;
    }

    /**
     * The holder is an inner class, so bindData reads the adapter's current showType.
     */
    public class DailyHistroyHolder extends BaseViewHolder<CallRecord> {
        @BindView(R.id.ivHeader)
        CCCircleImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDiamond)
        TextView tvDiamond;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvCard)
        TextView tvCard;


        public DailyHistroyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(CallRecord t, int pos) {
            // These defaults make a null record render as an empty row: no avatar URL (so the
            // placeholder shows), blank texts, "0" diamonds and a hidden card count.
            String headerUrl = null;
            String name = "";
            String date = "";
            String message = "";
            String typeStr = "";
            int diamonds = 0;
            int cards = 0;
            if (t != null) {
                headerUrl = t.headUrl;
                name = t.nickName != null ? t.nickName : "";
                date = t.startTime != null ? DateUtils.format(t.startTime, "yyyy-MM-dd HH:mm:ss") : "";
                message = t.orderStatus != null ? t.orderStatus : "";
                // When showType is false, getTypeName is never called and the label stays empty.
                typeStr = showType ? getTypeName(t.type) : "";
                diamonds = t.diamond;
                cards = t.price;
            }
            ImageLoader.getInstance().loadWithPlaceholder(ivHeader, headerUrl, R.drawable.ic_default_avatar);
            tvName.setText(name);
            tvDate.setText(date);
            tvDiamond.setText(diamonds + "");
            tvType.setText(typeStr);
            // A zero or negative card count hides the view; both branches set visibility because
            // holders are reused.
            if (cards > 0) {
                tvCard.setVisibility(View.VISIBLE);
                tvCard.setText(cards + "");
            } else {
                tvCard.setVisibility(View.GONE);
            }

        }

        /**
         * Several types share one label (2 and 3; 5, 6 and 7), and any type not listed, for
         * example 9, gives an empty string.
         */
        public String getTypeName(int type) {
            String typeStr = "";
            switch (type) {
                case 2:
                case 3:
                    typeStr = ResourceUtils.getString(R.string.add_tag_money_tizzcf);
                    break;
                case 1:
                    typeStr = ResourceUtils.getString(R.string.add_tag_money_fc);
                    break;
                case 4:
                    typeStr = ResourceUtils.getString(R.string.add_tag_money_wjtcf);
                    break;
                case 5:
                case 6:
                case 7:
                    typeStr = ResourceUtils.getString(R.string.add_tag_money_rwjl);
                    break;
                case 8:
                    typeStr = ResourceUtils.getString(R.string.withdraw);
                    break;
                case 11:
                    typeStr = ResourceUtils.getString(R.string.private_video);
                    break;
                case 0:
                    typeStr = ResourceUtils.getString(R.string.reward);
                    break;
                default:
                    break;

            }
            return typeStr;
        }
    }
}
