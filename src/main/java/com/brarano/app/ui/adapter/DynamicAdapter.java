/*
 * Lists video posts as fixed-height cards, reading the list from the shared DynamicRepository on
 * every count and bind instead of keeping a copy. Each card shows the cover, avatar and nickname,
 * plus like, comment and share counts from CommentManager, whose like state also picks the like
 * icon. Clicks toggle a like, open the comments, share the poster through ShareManager using the
 * activity given to the constructor, or open the video at the card's position. Since the list is
 * not copied, getItemCount and onBindViewHolder see whatever the repository holds at that moment.
 */
package com.brarano.app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.RealtimeBlurView;
import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.share.ShareManager;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.VideoItem;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.ui.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 动态
 */

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public DynamicAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used only as the host activity passed to ShareManager when sharing.
     */
    public Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout's own root layout params, so the next
        // lines set width and height explicitly.
        View view = LayoutInflater.from(MeowApp.getAppContext()).inflate(R.layout.dynamic_item_layout, null);

        // Width fills the parent and height is 260dp converted to pixels, e.g. 780 px at a density
        // of 3.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(260.0F));
        view.setLayoutParams(params);

        return new DynamicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DynamicAdapter.ViewHolder viewHolder = (DynamicAdapter.ViewHolder) holder;

        // Read fresh on every bind, and indexed directly by position, so its size must still match
        // the count RecyclerView last got from getItemCount.
        List<VideoItem> videos = DynamicRepository.getInstance().getVideos();
        if (videos == null) {
            return;
        }

        final VideoItem video = videos.get(position);
        if (video == null) {
            return;
        }

        ImageLoader.getInstance().loadImage(viewHolder.ivBg, video.getCoverUrl());
        ImageLoader.getInstance().loadImage(viewHolder.ivHeader, video.getUser().getAvatar());
        viewHolder.tvNickname.setText(video.getUser().getNickname());

        // Liked videos get the highlighted icon and others the normal one. setBounds is required
        // because setCompoundDrawables draws only within bounds already set on the drawable.
        if (CommentManager.getInstance().isLiked(video.id)) {
            Drawable like_s = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.dynamic_up_s);
            like_s.setBounds(0, 0, like_s.getIntrinsicWidth(), like_s.getIntrinsicHeight());

            viewHolder.tvLike.setCompoundDrawables(like_s, null, null, null);
        } else {
            Drawable like_n = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.dynamic_up_n);
            like_n.setBounds(0, 0, like_n.getIntrinsicWidth(), like_n.getIntrinsicHeight());

            viewHolder.tvLike.setCompoundDrawables(like_n, null, null, null);
        }

        viewHolder.tvLike.setText(CommentManager.getInstance().getLikeCountText(video.id));
        viewHolder.tvComment.setText(CommentManager.getInstance().getCommentCountText(video.id));
        viewHolder.tvShare.setText(CommentManager.getInstance().getShareCountText(video.id));

        // The like click only updates CommentManager. This adapter does not redraw the icon or
        // count itself, so the card changes only when something rebinds it.
        viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video != null) {
                    if (!CommentManager.getInstance().isLiked(video.id)) {
                        CommentManager.getInstance().likeVideo(video.id);
                    } else {
                        CommentManager.getInstance().cancelLike(video.id);
                    }
                }
            }
        });

        viewHolder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openComments(video.getUser().getUid(), video.id);
            }
        });

        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video != null) {
                    // The share carries only the poster's uid and nickname, and passes null as the
                    // third argument.
                    GameUserInfo user = new GameUserInfo();
                    user.setUid(video.getUser().getUid());
                    user.setNickname(video.getUser().getNickname());
                    ShareManager.getInstance().share(activity, user, null);
                }
            }
        });

        viewHolder.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video by the index captured when this card was bound, so it relies on
                // the repository list keeping its order until the next rebind.
                Navigator.openVideo(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        List<VideoItem> videos = DynamicRepository.getInstance().getVideos();
        return videos == null ? 0 : videos.size();
    }

    /**
     * ButterKnife binds every annotated view from dynamic_item_layout in the constructor, so each
     * id must exist in that layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBg)
        ImageView ivBg;
        @BindView(R.id.ivMask)
        RealtimeBlurView ivMask;
        @BindView(R.id.ivHeader)
        CircleImageView ivHeader;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvLike)
        TextView tvLike;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvShare)
        TextView tvShare;
        @BindView(R.id.bottomLayout)
        LinearLayout bottomLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
