/*
 * A row holder whose constructor binds the subclass's annotated view fields in the row view, so
 * they are set before bindData is first called for each item.
 */
package com.brarano.app.ui.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * A row of a BaseRecyclerAdapter: binds its views through its *_ViewBinding class and shows one
 * item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /** Shows item t, the list's entry at pos. */
    public abstract void bindData(T t, int pos);
}
