/*
 * The constructor accepts the context, page size, grid and adapter without keeping any of them,
 * and the class declares no members of its own.
 */
package com.brarano.app.logic.emoji;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * The emoji panel's paging state: the page size and the grid with its adapter.
 */
public class EmojiPagerAdapter implements EmojiPagerCallback {
    public EmojiPagerAdapter(Context context, int pageSize, GridView gridView, BaseAdapter adapter) {
    }
}
