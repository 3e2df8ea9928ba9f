/*
 * Lists the comments CommentManager holds for one video, with the author's avatar, name, time and
 * text, and for replies a quoted block with the target's name and text. The adapter keeps no list
 * of its own: getItemCount and each bind fetch the list again by videoId, so rows reflect the
 * manager only when the adapter is told to refresh. Tapping a row posts a UserMentionEvent with
 * the comment's id and author name on the default EventBus.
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
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.api.CommentApi;
import com.brarano.app.ui.event.UserMentionEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Key for every lookup in CommentManager; it is set only in the constructor.
     */
    private String videoId;

    public VideoCommentAdapter(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null root, the item layout's own layout_width and layout_height attributes are
        // not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_comment_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) viewHolder;

            // Fetched again on each bind; a null list, which getItemCount counts as zero rows,
            // leaves the row as it was.
            List<CommentApi.CommentItem> items = CommentManager.getInstance().getComments(videoId);
            if (items == null) {
                return;
            }

            final CommentApi.CommentItem item = items.get(position);
            if (item == null) {
                return;
            }

            // The creation time is a numeric string; Long.parseLong throws on a null or
            // non-numeric value.
            String dateTime = DateUtils.getDateFormat("MM.dd HH:mm").format(Long.parseLong(item.getCreateTime()));

            itemHolder.tvTime.setText(dateTime);
            itemHolder.tvNickname.setText(item.getAuthorName());
            itemHolder.tvContent.setText(item.getText());
            ImageLoader.getInstance().loadImage(itemHolder.userHead, item.getAuthorUrl());

            // the quoted comment is shown only for replies
            if (StringUtils.isEmpty(item.getTargetId())) {
                itemHolder.sourceLayout.setVisibility(View.GONE);
            } else {
                itemHolder.sourceLayout.setVisibility(View.VISIBLE);
                itemHolder.tvSourceNickName.setText(item.getTargetName());
                itemHolder.tvSourceContent.setText(item.getTargetText());
            }

            // The listener captures this bind's item, so a tap mentions the comment the row last
            // showed.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new UserMentionEvent(item.getId(), item.getAuthorName()));
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // A null list means zero rows.
        List<CommentApi.CommentItem> items = CommentManager.getInstance().getComments(videoId);
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.userHead)
        CircleImageView userHead;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.sourceLayout)
        RelativeLayout sourceLayout;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvSourceNickName)
        TextView tvSourceNickName;
        @BindView(R.id.tvSourceContent)
        TextView tvSourceContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
