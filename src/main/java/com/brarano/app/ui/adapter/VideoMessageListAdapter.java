/*
 * Lists chat messages with the sender's avatar and nickname, the message text and its date as
 * yy/MM/dd. The list is held by reference and setMessages does not notify, so the caller decides
 * when rows redraw. Tapping the avatar opens the sender's home page, and tapping the row follows
 * the message attachment's jumpui when there is one.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.widget.CCCircleImageView;

import java.util.List;

public class VideoMessageListAdapter extends RecyclerView.Adapter {

    /**
     * May be null; the count is then zero and binds return early.
     */
    private List<ChatMessage> messages;

    /** The rows to show; the caller refreshes the list. */
    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a UserLevelViewHolder.
        bindMessage((UserLevelViewHolder) holder, position);
    }

    public UserLevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_message_list, parent, false);
        return new UserLevelViewHolder(view);
    }

    public void bindMessage(UserLevelViewHolder holder, int position) {
        // Positions outside the list, or a null list, leave the row unchanged.
        if (position < 0 || messages == null || position >= messages.size()) {
            return;
        }

        final ChatMessage message = messages.get(position);
        if (message == null) {
            return;
        }

        holder.tvDesc.setText(message.getContent());
        // A message must carry a sender: the name, the avatar and the header click all read it.
        holder.tvTitle.setText(message.getSender().nickname);
        holder.tvDate.setText(DateUtils.format(message.getMsgTime(), "yy/MM/dd"));

        // The avatar is loaded by id through loadAvatar, not by URL.
        ImageLoader.getInstance().loadAvatar(holder.header, message.getSender().avatarId);

        // Type 5 messages with a thumbnail show the image and move the date into tvDate2. Every
        // other row hides the image and tvDate2 and shows tvDate, so a recycled row keeps neither.
        holder.ivImage.setVisibility(View.GONE);
        holder.tvDate.setVisibility(View.VISIBLE);
        holder.tvDate2.setVisibility(View.GONE);
        if (message.getMsgType() == 5) {
            if (StringUtils.isEmpty(message.getThumbnailUrl())) {
                // A type 5 message without a thumbnail looks like any other row.
                holder.ivImage.setVisibility(View.GONE);
            } else {
                holder.ivImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(holder.ivImage, message.getThumbnailUrl());
                holder.tvDate.setVisibility(View.GONE);
                holder.tvDate2.setVisibility(View.VISIBLE);
                // Same text and format as tvDate, shown in the second place.
                holder.tvDate2.setText(DateUtils.format(message.getMsgTime(), "yy/MM/dd"));
            }
        }

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the sender of the message captured at bind time.
                Navigator.openUserHome(message.getSender().userId);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an attachment or jumpui do nothing when tapped.
                if (message.getAttach() != null && message.getAttach().jumpui != null) {
                    Navigator.jump(message.getAttach().jumpui);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null or empty lists give zero rows.
        return CollectionUtils.isEmpty(messages) ? 0 : messages.size();
    }

    /**
     * Holds the six views of a message row, bound by ButterKnife when the holder is built.
     */
    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header)
        CCCircleImageView header;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvDate2)
        TextView tvDate2;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.ivImage)
        RoundedImageView ivImage;


        public UserLevelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
