package com.brarano.app.logic.emoji;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * The emoji panel's paging state: the page size and the grid with its adapter.
 */
public class EmojiPagerAdapter implements EmojiPagerCallback {
    private final Context context;
    private final int pageSize;
    private final GridView gridView;
    private final BaseAdapter adapter;

    public EmojiPagerAdapter(Context context, int pageSize, GridView gridView, BaseAdapter adapter) {
        this.context = context;
        this.pageSize = pageSize;
        this.gridView = gridView;
        this.adapter = adapter;
    }
}
