/*
 * Lists the blocked users in a RecyclerView and keeps no copy of them: the count and every bind
 * read the current list from the BlockManager singleton. Each row shows an avatar and a nickname,
 * and its remove button asks BlockManager to drop that user's uid. Nothing in this adapter calls
 * notify after a removal.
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
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.widget.CCCircleImageView;

import java.util.ArrayList;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view is inflated with no parent, so the root's XML layout params are not applied;
        // the next line sets a full-width, 60dp-high size in code.
        View view = LayoutInflater.from(MeowApp.getInstance()).inflate(R.layout.black_list_item,null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60.0F)));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArrayList<GameUserInfo> userInfos = BlockManager.getInstance().getBlockList();
        // Bind returns early on a null or empty list, which matches getItemCount reporting zero
        // rows in that case.
        if (userInfos == null || userInfos.size()== 0){
            return;
        }
        final GameUserInfo userInfo = userInfos.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageLoader.getInstance().loadAvatar(holder.ivHeader,userInfo.getAvatar());
        holder.tvName.setText(userInfo.getNickname());
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes by the uid captured when this row was bound, not by the row's position.
                BlockManager.getInstance().removeBlock(userInfo.getUid());
            }
        });

    }

    @Override
    public int getItemCount() {
        ArrayList<GameUserInfo> userInfos = BlockManager.getInstance().getBlockList();
        return userInfos==null?0:userInfos.size();
    }


    /**
     * ButterKnife.bind in the constructor fills each annotated field from the view with the
     * matching id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivHeader)
        CCCircleImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.btnRemove)
        TextView btnRemove;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
