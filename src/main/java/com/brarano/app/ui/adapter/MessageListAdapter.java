/*
 * Builds each conversation row from the MessageManager singleton's current friend list, which is
 * fetched again for the count and for every bind. A row shows the friend's avatar, name and badge,
 * plus the last message with a call icon when it was a call, and then the formatted send time and
 * an unread counter. A rich-status marker appears only when the signed-in user, taken from
 * GameManager, may see it and has gender 0. Tapping a row clears that friend's unread count
 * through MessageManager and then opens the chat.
 */
package com.brarano.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.model.ChatFriend;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.ui.Navigator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Conversation list. Rows come from MessageManager on every count and bind, so positions index
 * its current list of ChatFriend entries.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item root's layout size attributes are not applied.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_list_item, null);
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
        @BindView(R.id.tv_unReadCount)
        TextView tvUnReadCount;
        @BindView(R.id.iv_rich_man)
        ImageView ivRichMan;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            List<ChatFriend> list = MessageManager.getInstance().getChatFriends();
            // A null list gives no rows here and a count of zero in getItemCount. The list must
            // not shrink between the count and the bind, or get(i) goes past its end.
            if (list == null) return;

            final ChatFriend friend = list.get(i);
            if (friend == null) return;

            ImageLoader.getInstance().loadAvatar(holder.header, friend.getAvatarUrl());
            holder.tvTitle.setText(friend.getNickname());

            // Shows the friend's badge to the right of the title only when a badge resource is set
            // and the uid is not a system user. Otherwise it clears the drawable, so a recycled
            // row cannot keep the previous friend's badge.
            if (friend.getBadgeResId() != 0 && !MeowApp.isSystemUser(friend.getUid())) {
                Drawable icon = ContextCompat.getDrawable(MeowApp.getCurrentContext(), friend.getBadgeResId());
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                holder.tvTitle.setCompoundDrawables(null, null, icon, null);
            } else {
                holder.tvTitle.setCompoundDrawables(null, null, null, null);
            }

            // canSeeRich stays false when there is no self user. Because of this, the gender check
            // below is reached only when info is non-null.
            GameUserInfo info = GameManager.getInstance().getSelf();
            boolean canSeeRich = false;
            if (info != null) {
                canSeeRich = info.canSeeRich();
            }

            // For example, a self user with canSeeRich true and gender 0 gets the is_rich_man
            // image for a friend with richState 1. The not_rich_man image is used for state 2, and
            // any other state hides the marker.
            if (canSeeRich && info.getGender() == 0) {
                int richState = UserInfoManager.getInstance().getRichState(friend.getUid());
                if (richState == 1) {
                    holder.ivRichMan.setVisibility(View.VISIBLE);
                    holder.ivRichMan.setImageResource(R.drawable.is_rich_man);
                } else if (richState == 2) {
                    holder.ivRichMan.setVisibility(View.VISIBLE);
                    holder.ivRichMan.setImageResource(R.drawable.not_rich_man);
                } else {
                    holder.ivRichMan.setVisibility(View.GONE);
                }
            } else {
                holder.ivRichMan.setVisibility(View.GONE);
            }


            holder.tvDesc.setText(friend.getLastMessage());
            // The call icon and its 8dp padding are set only for call messages. Other rows clear
            // the drawable, though not the padding.
            if (friend.getMessageType() == ChatMessage.TYPE_CALL) {
                Drawable callIcon = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.icon_msg_me_call);
                callIcon.setBounds(0, 0, callIcon.getIntrinsicWidth(), callIcon.getIntrinsicHeight());
                holder.tvDesc.setCompoundDrawables(callIcon, null, null, null);
                holder.tvDesc.setCompoundDrawablePadding(DensityUtils.dpToPx(8f));

            } else {
                holder.tvDesc.setCompoundDrawables(null, null, null, null);

            }
            // getSendTime is a string that must parse as a long. A non-numeric value throws
            // NumberFormatException and the bind fails.
            String sendTime = DateUtils.formatTime(Long.parseLong(friend.getSendTime()));
            holder.tvDate.setText(sendTime);

            //未读数量
            int unReadCount = friend.getUnreadCount();
            if (unReadCount > 0) {
                holder.tvUnReadCount.setVisibility(View.VISIBLE);
                // Counts up to 99 are shown as they are, and 100 or more is capped. For example, 5
                // shows "5" and 150 shows "99+". A count of zero or less hides the badge.
                holder.tvUnReadCount.setText(unReadCount < 100 ? "" + unReadCount : "99+");

            } else {
                holder.tvUnReadCount.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the unread count before navigating, so the count is already reset
                    // when the chat opens.
                    MessageManager.getInstance().clearUnreadCount(friend);
                    Navigator.startChat(friend);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Fetched on each call, so the count always matches the manager's current list, as
        // onBindViewHolder does.
        List<ChatFriend> list = MessageManager.getInstance().getChatFriends();
        if (list == null) return 0;
        return list.size();
    }
}
