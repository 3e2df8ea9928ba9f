/*
 * Shows AccountManager's country code list as rows and hands the same list to the sticky header
 * decoration. Count, bind and header calls all read the list again each time, and a null list acts
 * as empty, so the only state kept here is the inflater and the click listener.
 * getPositionForLetter lets a caller jump to the first row of a letter.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.brarano.app.R;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.bean.CountryCodeInfo;

import java.util.ArrayList;

/**
 * The country dialing-code list, in the order of AccountManager.getCountryCodeList, under a sticky
 * header for each first letter of the country names.
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>
        implements StickyHeaderAdapter<CountryCodeAdapter.HeaderViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final LayoutInflater inflater;
    /**
     * Optional. While it is null, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public CountryCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private ArrayList<CountryCodeInfo> getList() {
        ArrayList<CountryCodeInfo> list = AccountManager.getInstance().getCountryCodeList();
        // A null list becomes a fresh empty one, so getItemCount returns 0 instead of throwing.
        return list == null ? new ArrayList<CountryCodeInfo>() : list;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_country_code, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CountryCodeInfo info = getList().get(position);
        holder.tvCountry.setText(info.getCountry());
        // The code is shown with a leading plus sign, e.g. code "44" becomes "+44".
        holder.tvCode.setText("+" + info.getCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound position goes stale when rows
                // move. NO_POSITION is skipped.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(adapterPosition, v);
                }
            }
        });
    }

    /** The first letter of the country's name. */
    @Override
    public long getHeaderId(int position) {
        // The first char widens to its numeric value, so "Chad" and "Chile" both give 'C' and
        // share one header. Every name must be non-empty for charAt(0).
        return getList().get(position).getCountry().charAt(0);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_country_code_head, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Shows the same first character that getHeaderId uses for this position.
        holder.title.setText(String.valueOf(getList().get(position).getCountry().charAt(0)));
    }

    /** The first row whose country name starts with the letter, or -1 when there is none. */
    public int getPositionForLetter(char letter) {
        // The comparison is exact and case-sensitive, so 'c' does not find "Chad". The first match
        // in list order wins.
        ArrayList<CountryCodeInfo> list = getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCountry().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCountry;
        final TextView tvCode;

        ViewHolder(View view) {
            super(view);
            tvCountry = view.findViewById(R.id.tv_country);
            tvCode = view.findViewById(R.id.tv_code);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View view) {
            super(view);
            // The header layout's root view is itself the TextView.
            title = (TextView) view;
        }
    }
}
