/*
 * Holds a call's text messages in arrival order and binds each one to a row showing "name: text",
 * with the translation line shown or hidden. addMessage appends with an insert notification and
 * clearMessages empties the list with a full refresh. The messages themselves are kept by
 * reference and are not copied.
 */
package com.brarano.app.ui.videogame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.protocol.bean.GameMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a call: the sender's name and text, with its translation under it when there is
 * one.
 */
public class VideoTextChatMessageAdapter extends RecyclerView.Adapter<VideoTextChatMessageAdapter.Holder> {
    private final List<GameMessage> messages = new ArrayList<>();

    public void addMessage(GameMessage message) {
        messages.add(message);
        // The new item's index is the size after adding minus one; for example, a list of 3
        // becomes 4 and position 3 is announced.
        notifyItemInserted(messages.size() - 1);
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /** Same as {@link #getItemCount()}. */
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_text_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GameMessage message = messages.get(position);
        // A null nickname gives the text alone; otherwise "Ana: hi"-style text with a colon and a
        // space after the name.
        holder.text.setText((message.nickName == null ? "" : message.nickName + ": ") + message.text);
        holder.translation.setText(message.transText);
        // Both the text and the visibility are set on every bind, so a recycled row never keeps an
        // earlier message's translation; an empty string still counts as a translation and is
        // shown.
        holder.translation.setVisibility(message.transText == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView translation;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tvChatMessage);
            translation = view.findViewById(R.id.tvChatTranslation);
        }
    }
}
