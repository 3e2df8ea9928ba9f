/*
 * Shows one of two leaderboards in a RecyclerView, choosing the row layout and holder type from
 * rankType. The count and every bind fetch the current list again from the RankManager singleton,
 * so the adapter keeps no copy of the rows. A position indexes that list, and its rank is the
 * position plus one. The top three ranks show a medal image and the rest show the number as text.
 * Only the rich rows wire their button to open a chat with that user.
 */
package com.brarano.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.RankManager;
import com.brarano.app.ui.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MeRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Forwarded on every fetch to choose which user's ranking RankManager returns.
     */
    private int userId;
    /**
     * Only 0 and 1 have a data source. With any other value the list is null, the count is zero
     * and no row is ever bound.
     */
    private int rankType = 0;

    /**
     * rankType selects the list: 0 is the ordinary ranking with the me_rank_itm row, 1 the rich ranking
     * with me_rank_itm_rich. userId is passed to RankManager unchanged.
     */
    public MeRankAdapter(int rankType, int userId) {
        this.rankType = rankType;
        this.userId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every value other than 0 takes the rich branch, so the holder type always matches what
        // onBindViewHolder checks with instanceof.
        if (rankType == 0) {
            // No parent is passed to the inflater, so the layout's root size attributes are not
            // applied. The explicit LayoutParams on the next lines fix each row at 67dp high and
            // full width.
            View convertView = LayoutInflater.from(MeowApp.getAppContext()).inflate(R.layout.me_rank_itm, null, false);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(67f));
            convertView.setLayoutParams(lp);

            return new ViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(MeowApp.getAppContext()).inflate(R.layout.me_rank_itm_rich, null, false);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(67f));
            convertView.setLayoutParams(lp);

            return new RichViewHolder(convertView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Fetched again on every bind, so the row shows whatever RankManager holds now. Items
            // must not be removed without notifying the adapter, or list.get(i) can be past the
            // end.
            ArrayList<GameUserInfo> list = loadRankList();
            if (list == null || list.size() == 0)
                return;

            // A null entry leaves the recycled holder showing the previous row's content, because
            // nothing is reset.
            final GameUserInfo info = list.get(i);
            if (info == null)
                return;

            ImageLoader.getInstance().loadAvatar(holder.ivHeader, info.getAvatar());
            holder.tvNickname.setText(info.getNickname());
            int countryId = info.getCountryId();
            ImageLoader.getInstance().displayFlag(holder.ivFlag, null, countryId);
            holder.tvAge.setText("" + info.getAge());
            // Gender 0 puts the woman icon to the left of the age and gender 1 the man icon. Any
            // other value leaves whatever icon the recycled view already had.
            if (info.getGender() == 0) {
                Drawable icon = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.icon_profile_woman);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its intrinsic size.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                holder.tvAge.setCompoundDrawables(icon, null, null, null);
            } else if (info.getGender() == 1) {
                Drawable icon = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.icon_profile_man);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                holder.tvAge.setCompoundDrawables(icon, null, null, null);
            }

            // Positions are zero-based and ranks one-based. For example, position 0 gives rank 1
            // and the me_rank_1 medal, and position 4 gives rank 5, shown as the text "5".
            int rank = i + 1;
            if (rank == 1) {
                // Both rank views are set on every branch because holders are recycled. A medal
                // holder reused for rank 7 must hide its image and show the text again.
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_1);
            } else if (rank == 2) {
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_2);
            } else if (rank == 3) {
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_3);
            } else {
                holder.ivRankNumber.setVisibility(View.GONE);
                holder.tvRankNumber.setVisibility(View.VISIBLE);
                holder.tvRankNumber.setText("" + rank);
            }

            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


        } else if (viewHolder instanceof RichViewHolder) {
            final RichViewHolder holder = (RichViewHolder) viewHolder;
            // Uses the same fetch as the ordinary branch. Which list comes back depends on
            // rankType, not on the holder type.
            ArrayList<GameUserInfo> list = loadRankList();
            if (list == null || list.size() == 0)
                return;

            final GameUserInfo info = list.get(i);
            if (info == null)
                return;

            ImageLoader.getInstance().loadAvatar(holder.ivHeader, info.getAvatar());
            holder.tvNickname.setText(info.getNickname());
            // Shows the diamond count where the ordinary row would show age and flag.
            holder.tvDiamond.setText("" + info.getDiamond());


            int rank = i + 1;
            if (rank == 1) {
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_1);
            } else if (rank == 2) {
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_2);
            } else if (rank == 3) {
                holder.tvRankNumber.setVisibility(View.GONE);
                holder.ivRankNumber.setVisibility(View.VISIBLE);
                holder.ivRankNumber.setImageResource(R.drawable.me_rank_3);
            } else {
                holder.ivRankNumber.setVisibility(View.GONE);
                holder.tvRankNumber.setVisibility(View.VISIBLE);
                holder.tvRankNumber.setText("" + rank);
            }

            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is final and captured per bind, so the click opens a chat with the user
                    // this holder was last bound to.
                    Navigator.startChatWithUser(info.getUid());
                }
            });
        }
    }

    /**
     * 取排行榜上的数据列表
     */
    private ArrayList<GameUserInfo> loadRankList() {
        // This is the only place rankType is mapped to a RankManager list. The count and the bind
        // both go through it, so they always read the same source.
        if (rankType == 0) {
            return RankManager.getInstance().getRankList(userId);
        } else if (rankType == 1) {
            return RankManager.getInstance().getRichRankList(userId);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. An empty list also gives zero, so onBindViewHolder is
        // never called for it.
        ArrayList<GameUserInfo> list = loadRankList();
        int count = 0;
        if (list != null)
            count = list.size();

        return count;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and are non-null afterwards. The
     * view ids must exist in me_rank_itm.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_rank_number)
        ImageView ivRankNumber;
        @BindView(R.id.tv_rank_number)
        TextView tvRankNumber;
        @BindView(R.id.iv_header)
        CircleImageView ivHeader;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.iv_flag)
        ImageView ivFlag;
        @BindView(R.id.btn_call)
        TextView btnCall;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Unlike ViewHolder it is not static, so each instance holds a reference to its adapter. Its
     * ids must exist in me_rank_itm_rich.
     */
    class RichViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_rank_number)
        ImageView ivRankNumber;
        @BindView(R.id.tv_rank_number)
        TextView tvRankNumber;
        @BindView(R.id.iv_header)
        CircleImageView ivHeader;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_diamond)
        TextView tvDiamond;
        @BindView(R.id.btn_chat)
        TextView btnChat;

        RichViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
