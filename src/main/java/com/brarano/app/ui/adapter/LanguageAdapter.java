/*
 * Lists languages from LanguageSettings with a check box on the selected one, and applies a tapped
 * language across the app. Names and codes are read once in the constructor, and when there are no
 * names a single empty-view row of type 2 stands in. A pick stores the index and code in
 * AppSettings, moves selectedIndex and redraws. It then sends the local "event_refresh_language"
 * broadcast, refreshes the game session and applies the language to the app context, in that
 * order.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.AppSettings;
import com.brarano.app.util.LanguageSettings;
import com.brarano.app.util.StringUtils;
import com.brarano.app.util.ArrayUtils;
import com.brarano.app.logic.videogame.GameSessionManager;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Parallel arrays matched by index. Codes may be null or shorter than names, and then a pick
     * saves the index alone.
     */
    String[] languageNames, languageCodes;
    int selectedIndex;

    public LanguageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.languageNames =LanguageSettings.getNames();
        this.languageCodes = LanguageSettings.getCodes();
        // Read here and set again by a pick. It alone decides which row shows as checked at bind
        // time.
        this.selectedIndex = LanguageSettings.getSelectedIndex();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 2 gets the empty view and any other type a language row.
        switch (i) {
            case 2:
                View emptyView = inflater.inflate(R.layout.discover_empty_view, viewGroup, false);
                return new EmptyViewHolder(emptyView);
            default:
                View view = inflater.inflate(R.layout.language_item, viewGroup, false);
                return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Empty-view holders get nothing bound.
        if(viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            if (languageNames == null) {
                return;
            }
            String item = languageNames[i];
            if (StringUtils.isEmpty(item)) {
                return;
            }
            holder.name.setText(item);
            holder.cbSelect.setChecked(false);

            // The check mark comes only from selectedIndex, so a recycled row never keeps an old
            // mark.
            if(i == selectedIndex) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected changes nothing.
                    if (holder.cbSelect.isChecked()) {
                        return;
                    }
                    AppSettings.setLanguageIndex(i);
                    if(languageCodes != null && languageCodes.length > i) {
                        AppSettings.setLanguageCode(languageCodes[i]);
                    }
                    holder.cbSelect.setChecked(true);
                    selectedIndex = i;
                    // Rebinds every row so the previously selected row loses its check.
                    notifyDataSetChanged();
                    Intent intent = new Intent("event_refresh_language");
                    // Sent with LocalBroadcastManager, so it reaches only receivers in this app
                    // registered for that action.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    //更新配置
                    GameSessionManager.getInstance().refresh();
                    LanguageSettings.applyLanguage(MeowApp.getAppContext());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With names null or empty this returns 1, and getItemViewType gives 2 for it, so one
        // empty view shows. With 5 names it returns 5 rows of type 1.
        return languageNames == null || languageNames.length == 0 ? 1 : languageNames.length;
    }

    @Override
    public int getItemViewType(int position) {
        if (ArrayUtils.isEmpty(languageNames)) {
            return 2;
        }

        return 1;
    }

    /**
     * 空item
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Has no bound fields, so the bind call finds no views to set.
         */
        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cbSelect) CheckBox cbSelect;
        @BindView(R.id.name) TextView name;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
