/*
 * Keeps its own filtered copy of GameManager's chat messages and shows each message's text in one
 * row. setGameType picks the game, and refresh rebuilds the copy; changes in GameManager do not
 * show until refresh is called again.
 */
package com.brarano.app.ui.videogame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.logic.protocol.bean.GameMessage;
import com.brarano.app.logic.videogame.GameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The moves of the call's mini-game of one type (GameManager.getChatMessages), one line each.
 */
public class GameChatAdapter extends RecyclerView.Adapter<GameChatAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * A snapshot taken by refresh; empty until the first refresh.
     */
    private final List<GameMessage> items = new ArrayList<>();
    /**
     * Defaults to 0 until setGameType is called; changing it has no effect until the next refresh.
     */
    private int gameType;

    public GameChatAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The game whose moves are listed (see GameMessage.gT). */
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    /** Lists the moves again. */
    public void refresh() {
        items.clear();
        for (GameMessage message : GameManager.getInstance().getChatMessages()) {
            // Keeps only messages of the current game type that have text; for example, with type
            // 2, a type-2 message with null text and any type-1 message are both dropped.
            if (message.gT == gameType && message.text != null) {
                items.add(message);
            }
        }
        // The whole list is rebuilt, so the whole adapter is notified rather than single rows.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_call_text_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only the text is bound; the sender is not shown in this list.
        holder.text.setText(items.get(position).text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tvChatMessage);
        }
    }
}
