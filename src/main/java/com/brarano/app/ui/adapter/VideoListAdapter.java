/*
 * Shows a user's videos as square cells, each a third of the screen wide, reading the list from
 * VideoListManager for gameId and sourceId on every count, bind and selection. When the viewer
 * owns gameId and selection mode is off, an add cell sits at position 0 and posts VideoAddEvent
 * when tapped, so every video moves down one position; getItemCount, getItemViewType and the bind
 * offset all test that same condition. In selection mode, mode 1 selects a single video through
 * selectItem, while other modes toggle items whose isHead is "0" one by one; onlyDeletable limits
 * this to videos whose delete flag is "1".
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.event.VideoAddEvent;
import com.brarano.app.logic.videogame.VideoListManager;
import com.brarano.app.logic.videogame.model.VideoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String gameId;
    private String sourceId;

    /**
     * 1 means single selection, where a tap clears every other video's mark; any other value lets
     * taps toggle items independently.
     */
    private int mode;
    /**
     * Limits badges and, in mode 1, picks to videos whose delete flag is "1".
     */
    private boolean onlyDeletable;
    /**
     * Also removes the add cell and the one-position offset.
     */
    private boolean selectionMode;
    private SelectionListener listener;

    /**
     * Shows the videos VideoListManager holds for user gameId and list type sourceId ("1" private,
     * "2" public).
     */
    public VideoListAdapter(String gameId, String sourceId) {
        this.gameId = gameId;
        this.sourceId = sourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type from getItemViewType: 0 is the add cell and 1 a video.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item_add, null);
            // Both cell kinds are squares a third of the screen width on a side.
            int itemWidth = DensityUtils.getScreenWidth(MeowApp.getInstance()) / 3;
            view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item, null);
            int itemWidth = DensityUtils.getScreenWidth(MeowApp.getInstance()) / 3;
            view.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            ArrayList<VideoItem> videos = VideoListManager.getInstance()
                    .getVideoList(gameId, sourceId, null);
            if (videos == null) {
                return;
            }

            // the owner's list starts with the add cell outside selection mode
            final VideoItem item = videos.get(MeowApp.getInstance().isOwner(gameId) && !selectionMode
                    ? i - 1 : i);
            // In the owner's normal list, position 3 reads videos[2]; a null entry returns before
            // anything is set, leaving the holder's old content.
            if (item == null) {
                return;
            }

            // The badge appears only in selection mode and only for items whose isHead is "0".
            if (selectionMode && "0".equals(item.isHead)) {
                if (onlyDeletable) {
                    holder.ivSelect.setVisibility(item.getDeleteFlag().equals("1") ? View.VISIBLE : View.GONE);
                    holder.ivSelect.setImageResource(item.selected
                            ? R.drawable.video_icon_delete_s : R.drawable.video_icon_delete_n);
                } else {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                    holder.ivSelect.setImageResource(item.selected
                            ? R.drawable.video_icon_delete_s : R.drawable.video_icon_delete_n);
                }
            } else {
                // Hidden explicitly because a recycled holder may still carry a visible badge.
                holder.ivSelect.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().loadImage(holder.image, item.thumbUrl);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMode) {
                        // Mode 1 redraws all rows, since selectItem may have cleared a mark on
                        // another row.
                        if (mode == 1) {
                            if (onlyDeletable) {
                                if (item.getDeleteFlag().equals("1")) {
                                    selectItem(item.id);
                                    notifyDataSetChanged();
                                }
                            } else {
                                selectItem(item.id);
                                notifyDataSetChanged();
                            }
                        } else if ("0".equals(item.isHead)) {
                            if (item.selected) {
                                holder.ivSelect.setImageResource(R.drawable.video_icon_delete_n);
                                item.selected = false;
                            } else {
                                holder.ivSelect.setImageResource(R.drawable.video_icon_delete_s);
                                item.selected = true;
                            }
                        }
                    }

                    // Fires on every tap of a video cell, even outside selection mode or when
                    // nothing changed.
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });


        } else if (viewHolder instanceof AddViewHolder) {
            AddViewHolder holder = (AddViewHolder) viewHolder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new VideoAddEvent());
                }
            });
        }

    }


    @Override
    public int getItemCount() {

        // Owner outside selection mode gets the videos plus the add cell: 5 videos give 6 rows,
        // and a null list gives just the add cell.
        if (!selectionMode && MeowApp.getInstance().isOwner(gameId)) {
            ArrayList<VideoItem> videos = VideoListManager.getInstance()
                    .getVideoList(gameId, sourceId, null);
            return videos == null ? 1 : videos.size() + 1;
        } else {
            ArrayList<VideoItem> videos = VideoListManager.getInstance()
                    .getVideoList(gameId, sourceId, null);
            return videos == null ? 0 : videos.size();
        }
    }

    /**
     * Marks the video with this id and clears every other mark; an empty id changes nothing, and
     * an id not in the list clears all marks.
     */
    private void selectItem(String videoId) {
        if (StringUtils.isEmpty(videoId)) {
            return;
        }

        ArrayList<VideoItem> videos = VideoListManager.getInstance()
                .getVideoList(gameId, sourceId, null);

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).id.equals(videoId)) {
                    videos.get(i).selected = true;
                } else {
                    videos.get(i).selected = false;
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnAdd)
        ImageView btnAdd;

        AddViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    /**
     * Type 0, the add cell, is returned only at position 0 under the same condition that adds that
     * cell to the count.
     */
    @Override
    public int getItemViewType(int position) {

        if (!selectionMode && MeowApp.getInstance().isOwner(gameId)) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        return 1;
    }

    /**
     * Called after each tap on a video cell, whatever the tap changed.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }
}
