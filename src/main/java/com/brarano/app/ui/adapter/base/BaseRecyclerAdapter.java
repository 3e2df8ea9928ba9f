/*
 * Runs a RecyclerView from one list. onCreateViewHolder inflates the subclass's layout for the
 * view type and hands the view to the subclass's holder. onBindViewHolder then passes the item and
 * its position to that holder, and the row count follows the list's size.
 */
package com.brarano.app.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of items, each row inflated from the subclass's layout and shown by its holder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private List<T> data;

    /** Replaces the items and redraws every row; null empties the list. */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract BaseViewHolder<T> onCreateHolder(View view, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the row layout's params from
        // the RecyclerView without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return onCreateHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
