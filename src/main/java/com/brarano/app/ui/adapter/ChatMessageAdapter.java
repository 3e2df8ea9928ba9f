/*
 * Renders MessageManager's current message list as two kinds of row, chosen per position from the
 * control type. Every count, type and bind call reads the list again, so the manager's state at
 * that moment decides what is shown, and whoever changes that list has to notify the adapter. Tip
 * rows get only text and a tap handler. Message rows work out ownership from the sender id, then
 * show or hide text, translation, picture and send status.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.message.ChatMessage;
import com.brarano.app.logic.videogame.MessageManager;
import com.brarano.app.ui.event.ItemLongClickEvent;
import com.brarano.app.ui.event.TipsClickEvent;
import com.brarano.app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The messages of the open chat (MessageManager.getMessages), oldest first: mine on the right,
 * the friend's on the left, each with its text and translation, or its picture or video
 * thumbnail, and mine with its send state. A long press posts ItemLongClickEvent. Control messages
 * 1 (offer a private video) and 2 (offer a gift) are tip rows whose tap posts TipsClickEvent.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Control type of a tip offering to send a private video. */
    public static final int CONTROL_VIDEO_TIP = 1;
    /** Control type of a tip offering to send a gift. */
    public static final int CONTROL_GIFT_TIP = 2;

    private static final int VIEW_MESSAGE = 0;
    /**
     * Tip rows use a plain ViewHolder, not a MessageHolder, and onBindViewHolder tells the two
     * kinds apart by that.
     */
    private static final int VIEW_TIP = 1;

    /**
     * The adapter keeps no copy: each call returns whatever list the manager holds now, and
     * positions index straight into it.
     */
    private List<ChatMessage> messages() {
        return MessageManager.getInstance().getMessages();
    }

    @Override
    public int getItemCount() {
        return messages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any control value other than 1 or 2, for example 0, is rendered as an ordinary message.
        int control = messages().get(position).getControllType();
        return control == CONTROL_VIDEO_TIP || control == CONTROL_GIFT_TIP ? VIEW_TIP : VIEW_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TIP) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The tip
            // layout's root view is later cast to TextView, so it must be one.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chat_tip, parent, false)) {
            };
        }
        return new MessageHolder(inflater.inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatMessage message = messages().get(position);
        // This branches on the holder's class, not the view type, so any holder that is not a
        // MessageHolder is bound as a tip.
        if (!(holder instanceof MessageHolder)) {
            TextView tip = (TextView) holder.itemView;
            tip.setText(message.getContent());
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Control 1 posts "EVENT_TYPE_VIDEO_MESSAGE". Anything else that reaches here
                    // is control 2, by getItemViewType, and posts "EVENT_TYPE_SHOW_GIFT_MESSAGE".
                    EventBus.getDefault().post(new TipsClickEvent(message.getControllType() == CONTROL_VIDEO_TIP
                            ? "EVENT_TYPE_VIDEO_MESSAGE" : "EVENT_TYPE_SHOW_GIFT_MESSAGE"));
                }
            });
            return;
        }
        MessageHolder h = (MessageHolder) holder;
        // A message with no sender counts as the friend's. Otherwise it is mine when the sender's
        // userId equals the app's uid.
        boolean mine = message.getSender() != null
                && MeowApp.getInstance().getUid().equals(message.getSender().userId);
        // RTL swaps the row's start and end, so one layout places my messages on the opposite side
        // from the friend's.
        h.itemView.setLayoutDirection(mine ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        ImageLoader.getInstance().loadAvatar(h.avatar, message.getSender() != null ? message.getSender().avatarId : null);

        // Only the first media entry is used. A null or empty array means no picture and no
        // translation.
        ChatMessage.UMedia media = message.getMedias() != null && message.getMedias().length > 0 ? message.getMedias()[0] : null;
        // The thumbnail is preferred over the full image, so a video with thumbnailUrl set shows
        // its thumbnail. A null result hides the image view.
        String picture = media == null ? null : media.thumbnailUrl != null ? media.thumbnailUrl : media.imgUrl;
        h.text.setText(message.getContent());
        h.text.setVisibility(StringUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
        String translation = media != null && media.text != null ? media.text.transText : null;
        h.trans.setText(translation);
        h.trans.setVisibility(StringUtils.isEmpty(translation) ? View.GONE : View.VISIBLE);
        h.image.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        if (picture != null) {
            ImageLoader.getInstance().loadImage(h.image, picture);
        }
        // The friend's messages and my delivered ones show nothing. Mine show "..." while
        // STATUS_SENDING and "!" for any other status.
        h.status.setText(!mine || message.getStatus() == ChatMessage.STATUS_DONE ? ""
                : message.getStatus() == ChatMessage.STATUS_SENDING ? "..." : "!");
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new ItemLongClickEvent(message));
                return true;
            }
        });
    }

    /**
     * Looks up the five row views once per holder, so binding does not search the view tree again.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;
        final TextView trans;
        final ImageView image;
        final TextView status;

        MessageHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.chat_item_avatar);
            text = view.findViewById(R.id.chat_item_text);
            trans = view.findViewById(R.id.chat_item_trans);
            image = view.findViewById(R.id.chat_item_image);
            status = view.findViewById(R.id.chat_item_status);
        }
    }
}
