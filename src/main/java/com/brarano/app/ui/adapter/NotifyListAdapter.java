/*
 * Lists locally stored notification messages of one messageType, which it fetches from the
 * DynamicRepository singleton for both the count and every bind. Each row shows the thumbnail, the
 * sender's nickname and the content. Tapping a row navigates to the message's attached jump target
 * when it has one. The tvDate view is bound, but nothing here sets its text.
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
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.DynamicRepository;
import com.brarano.app.ui.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotifyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Picks which history list the repository returns. It defaults to 0.
     */
    private int messageType = 0;

    /**
     * Only stores the type. Callers must refresh the adapter themselves before rows from the new
     * list appear.
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notify_list_item, null);
        return new ViewHolder(convertView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header)
        CircleImageView header;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.tvDate)
        TextView tvDate;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // Read again on every bind with the current messageType, so the count and the binds
            // stay in step only while the repository list is not changed without a notify.
            List<ChatMessage> list = DynamicRepository.getInstance().getLocalHistoryMessages(messageType);
            if (list == null) return;
            final ChatMessage message = list.get(i);
            if (message == null) return;

            ImageLoader.getInstance().loadAvatar(holder.header, message.getThumbnailUrl());
            // A message without a sender shows an empty title, so a recycled row does not keep the
            // old name.
            holder.tvTitle.setText(message.getSender() != null ? message.getSender().nickname : "");
            holder.tvDesc.setText(message.getContent());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the attachment and its jumpui are checked at click time. A message
                    // without them makes the row tap do nothing.
                    if (message.getAttach() != null && message.getAttach().jumpui != null) {
                        Navigator.jump(message.getAttach().jumpui);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list from the repository counts as zero rows.
        List<ChatMessage> list = DynamicRepository.getInstance().getLocalHistoryMessages(messageType);
        if (list == null) return 0;
        return list.size();
    }
}
