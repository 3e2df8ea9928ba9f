/*
 * Supplies a horizontal RecyclerView with a fixed list of camera filter entries, each holding a
 * title, a thumbnail (URL or drawable resource) and a MagicFilterType ordinal. The list is built
 * lazily by getFilters, which getItemCount calls on every count request, so the first count both
 * builds the entries and restores selectedIndex from the filter ordinal saved in AppSettings.
 * Binding highlights the row at selectedIndex. A tap, or selectFilter from outside, moves the
 * selection and redraws all rows with notifyDataSetChanged. Taps reach the registered
 * OnFilterClickListener, and a tap changes nothing while no listener is set.
 */
package com.brarano.app.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.util.AppSettings;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Kept only so selectFilter can scroll the list to a newly chosen row.
     */
    private RecyclerView recyclerView;

    public FilterAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        bindFilterItem(holder, position);
    }

    public FilterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself; attaching
        // here would leave the view with a parent before RecyclerView adds it.
        View view = inflater.inflate(R.layout.filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The first call builds the list, so the item count is what triggers construction; later
        // calls reuse the same list. Passing true here would rebuild the entries and re-read the
        // saved selection on every layout pass.
        ArrayList<FilterItem> list = getFilters(false);
        return list != null ? list.size() : 0;
    }

    /**
     * Returns without binding when the position has no entry. The position is captured by the
     * click listener, so it is the position as of this bind.
     */
    public void bindFilterItem(FilterViewHolder viewHolder, final int position) {
        final FilterItem item = getFilterItem(position);
        if (viewHolder == null || item == null) return;

        // A non-empty thumbUrl takes precedence; otherwise thumbResId is passed for both resource
        // arguments of displayResource.
        if (!StringUtils.isEmpty(item.thumbUrl)) {
            ImageLoader.getInstance().loadImage(viewHolder.thumbView,
                    item.thumbUrl);
        } else {
            ImageLoader.getInstance().displayResource(viewHolder.thumbView,
                    item.thumbResId, item.thumbResId);
        }

        // Selection wins over the first-row colour. For example, with selectedIndex 3, row 0 gets
        // bg_color_8, row 3 gets bg_color_4 with the mark shown, and the rest get bg_color_1. Each
        // branch sets both the background and the mark because a recycled holder keeps whatever
        // its previous binding set.
        if (selectedIndex == position) {
            // selected item
            viewHolder.titleView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_color_4));
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            if (position == 0) {
                //First item
                viewHolder.titleView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_color_8));
            } else {
                viewHolder.titleView.setBackgroundColor(ResourceUtils.getColor(R.color.bg_color_1));
            }
            viewHolder.selectedMark.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(item.title);

        // A new listener is attached on every bind, replacing the one left from the holder's
        // previous position.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // selectedIndex is set before the redraw so that rebinding shows the new
                    // highlight, and the listener is told after the adapter state is already
                    // updated.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(viewHolder.rootView, position);
                }
            }
        });
    }

    /**
     * Set by the hosting screen; while it is null, taps neither select nor report anything.
     */
    private OnFilterClickListener onItemClickListener;

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns all filters, rebuilding the list when it is missing or a refresh is requested.
     */
    public ArrayList getFilters(boolean isRefresh) {
        // A refresh rebuilds the entries in place and then re-reads the saved selection.
        if (filters == null || isRefresh) {
            buildFilters();
            // -1 means no saved filter and leaves selectedIndex as it was (0 on first build). The
            // match is by ordinal, not by row: a saved MagicFilterType.RISE ordinal finds row 2,
            // since the rows run NONE, NASHVILLE, RISE, and so on. A saved ordinal missing from
            // the list also leaves selectedIndex unchanged.
            if (AppSettings.getFilterIndex() != -1) {
                for (int i = 0; i < filters.size(); i++) {
                    FilterItem filterItem = filters.get(i);
                    if (filterItem.filterType == AppSettings.getFilterIndex()) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        return filters;
    }

    /**
     * Returns the filter at the given index, or null if there is none.
     */
    private FilterItem getFilterItem(int index) {
        if (filters != null && filters.size() > index && filters.size() >= 0) {
            return filters.get(index);
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the fixed list in display order, with MagicFilterType.NONE always at row 0, which
     * the binder colours differently. Every entry shares one drawable and has no URL, so
     * thumbnails always take the resource branch. filterType stores the enum ordinal, so
     * reordering the MagicFilterType constants changes which filter a saved value refers to.
     */
    private void buildFilters() {
        // Clearing, rather than allocating, keeps the same list object that getFilters has already
        // handed out to callers.
        clearFilters();

        FilterItem item0 = new FilterItem();
        item0.thumbResId = R.drawable.filter_thumb_original;
        item0.title = ResourceUtils.getString(R.string.filter_original);
        item0.filterType = MagicFilterType.NONE.ordinal();
        addFilter(item0);

        FilterItem item3 = new FilterItem();
        item3.thumbResId = R.drawable.filter_thumb_original;
        item3.title = ResourceUtils.getString(R.string.filter_nashville);
        item3.filterType = MagicFilterType.NASHVILLE.ordinal();
        addFilter(item3);

        FilterItem item4 = new FilterItem();
        item4.thumbResId = R.drawable.filter_thumb_original;
        item4.title = ResourceUtils.getString(R.string.filter_rise);
        item4.filterType = MagicFilterType.RISE.ordinal();
        addFilter(item4);

        FilterItem item5 = new FilterItem();
        item5.thumbResId = R.drawable.filter_thumb_original;
        item5.title = ResourceUtils.getString(R.string.filter_sierra);
        item5.filterType = MagicFilterType.SIERRA.ordinal();
        addFilter(item5);

        FilterItem item6 = new FilterItem();
        item6.thumbResId = R.drawable.filter_thumb_original;
        item6.title = ResourceUtils.getString(R.string.filter_walden);
        item6.filterType = MagicFilterType.WALDEN.ordinal();
        addFilter(item6);

        FilterItem item7 = new FilterItem();
        item7.thumbResId = R.drawable.filter_thumb_original;
        item7.title = ResourceUtils.getString(R.string.filter_xproii);
        item7.filterType = MagicFilterType.XPROII.ordinal();
        addFilter(item7);

        FilterItem item8 = new FilterItem();
        item8.thumbResId = R.drawable.filter_thumb_original;
        item8.title = ResourceUtils.getString(R.string.filter_brannan);
        item8.filterType = MagicFilterType.BRANNAN.ordinal();
        addFilter(item8);

        FilterItem item9 = new FilterItem();
        item9.thumbResId = R.drawable.filter_thumb_original;
        item9.title = ResourceUtils.getString(R.string.filter_inkwell);
        item9.filterType = MagicFilterType.INKWELL.ordinal();
        addFilter(item9);

        FilterItem item10 = new FilterItem();
        item10.thumbResId = R.drawable.filter_thumb_original;
        item10.title = ResourceUtils.getString(R.string.filter_valencia);
        item10.filterType = MagicFilterType.VALENCIA.ordinal();
        addFilter(item10);

        FilterItem item11 = new FilterItem();
        item11.thumbResId = R.drawable.filter_thumb_original;
        item11.title = ResourceUtils.getString(R.string.filter_toaster);
        item11.filterType = MagicFilterType.TOASTER2.ordinal();
        addFilter(item11);

        FilterItem item12 = new FilterItem();
        item12.thumbResId = R.drawable.filter_thumb_original;
        item12.title = ResourceUtils.getString(R.string.filter_amaro);
        item12.filterType = MagicFilterType.AMARO.ordinal();
        addFilter(item12);

        FilterItem item13 = new FilterItem();
        item13.thumbResId = R.drawable.filter_thumb_original;
        item13.title = ResourceUtils.getString(R.string.filter_lomo);
        item13.filterType = MagicFilterType.LOMO.ordinal();
        addFilter(item13);

        FilterItem item14 = new FilterItem();
        item14.thumbResId = R.drawable.filter_thumb_original;
        item14.title = ResourceUtils.getString(R.string.filter_1977);
        item14.filterType = MagicFilterType.N1977.ordinal();
        addFilter(item14);

        FilterItem item15 = new FilterItem();
        item15.thumbResId = R.drawable.filter_thumb_original;
        item15.title = ResourceUtils.getString(R.string.filter_hudson);
        item15.filterType = MagicFilterType.HUDSON.ordinal();
        addFilter(item15);

        FilterItem item16 = new FilterItem();
        item16.thumbResId = R.drawable.filter_thumb_original;
        item16.title = ResourceUtils.getString(R.string.filter_earilybird);
        item16.filterType = MagicFilterType.EARLYBIRD.ordinal();
        addFilter(item16);
    }

    private void clearFilters() {
        if (filters != null) {
            filters.clear();
        }
    }

    private void addFilter(FilterItem item) {
        // The list is created on first add; null items are dropped.
        if (filters == null) filters = new ArrayList<>();
        if (item != null) {
            filters.add(item);
        }
    }


    /**
     * Looks up the child views once per inflated row. loadingView is found but never touched by
     * binding.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumbView;
        public View selectedMark;
        public TextView titleView;
        public ProgressBar loadingView;

        public FilterViewHolder(View view) {
            super(view);

            rootView = view;
            thumbView = rootView.findViewById(R.id.ivIcon);
            selectedMark = rootView.findViewById(R.id.vSelected);
            titleView = rootView.findViewById(R.id.tvName);
            loadingView = rootView.findViewById(R.id.pbLoading);
        }
    }

    /**
     * Starts at 0, so the unfiltered row is highlighted until a saved filter or a tap changes it.
     */
    private int selectedIndex = 0; // index of the selected filter

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private ArrayList<FilterItem> filters = null;

    /**
     * Returns null while the list is unbuilt or empty, or when the index is at or past its end.
     */
    public FilterItem findFilterAt(int index) {
        if (!CollectionUtils.isEmpty(filters) && index < filters.size()) {
            return filters.get(index);
        }
        return null;
    }

    /**
     * This is the path for selection that does not come from a tap, such as a random pick. Unlike
     * a tap, it never calls OnFilterClickListener, so the caller must apply the filter itself.
     */
    public void selectFilter(int index) {
        selectedIndex = index;
        recyclerView.scrollToPosition(index);
        notifyDataSetChanged();
    }

    public interface OnFilterClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * filterType is a MagicFilterType ordinal, not a list position.
     */
    public class FilterItem {
        public String title;
        public int thumbResId;
        public String thumbUrl;
        public int filterType;
    }

}
