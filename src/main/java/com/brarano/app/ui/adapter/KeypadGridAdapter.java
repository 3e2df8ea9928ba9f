/*
 * Feeds a grid that shows one page of a paged emoji keypad: each page has itemCount cells, the
 * last of which is always the delete key, so a page uses itemCount - 1 entries of the items list.
 * A cell's entry is read at page * itemCount + position - page, so with itemCount 21, page 1 and
 * position 0 the cell reads items[20]. getView draws the bitmap EmojiManager returns for that
 * entry, getItemText gives its string, and cells past the end of the list stay blank with no
 * background.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarano.app.R;
import com.brarano.app.util.DensityUtils;
import com.brarano.app.logic.emoji.EmojiManager;

import java.util.List;

public class KeypadGridAdapter extends BaseAdapter {
    /**
     * Entries for every page; this adapter only reads from it.
     */
    private List<String> items;
    private LayoutInflater inflater;
    private int page;
    private int itemCount;
    private int pageCount;
    private Context context;

    public KeypadGridAdapter(Context context, List<String> items, int page, int itemCount,
            int pageCount) {
        this.items = items;
        this.context = context;
        this.page = page;
        this.itemCount = itemCount;
        this.pageCount = pageCount;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; callers that need the string use
        // getItemText.
        return position;
    }
    
    // the last cell is the delete key and has no text
    public String getItemText( int position )
    {
        if( itemCount == position + 1 )
            return null;
        
        // With page 7, itemCount 21 and position 3, index is 150. items[143] is read only when
        // index is below items.size() + pageCount - 1.
        int index = page * itemCount + position;
        
        if( index < (items.size() + (pageCount-1)) )
            return items.get( index - page ).toString();
        
        // Cells past the end of the list have empty text.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        // Views are inflated once and reused; the holder in the tag keeps the image view, so
        // recycled cells skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.moctionadapter_griditem, null);
            holder = new GridViewHolder();
            holder.image = convertView.findViewById(R.id.moctionadaptergridImgview);
            
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            
            params.width = DensityUtils.dpToPx( 30.0F );
            params.height = DensityUtils.dpToPx( 40.0F );
            
            holder.image.setLayoutParams( params );
            
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Clears the bitmap a recycled cell still holds before deciding what it shows now.
        holder.image.setImageBitmap(null);

        int index = page * itemCount + position;

        if ((index < (items.size() + (pageCount - 1))) && itemCount != position + 1) {
            holder.image.setImageBitmap(EmojiManager.getInstance().getBitmap(items.get(index - page)));
            convertView.setBackgroundResource( R.drawable.selector );
        } else {
            // Blank cells lose any pressed-state background a recycled cell carried.
            holder.image.setBackgroundResource(0);
            convertView.setBackgroundResource( 0 );
        }

        // Runs after the branch above, which cleared the delete cell's background, so the delete
        // icon and selector are what remain.
        if (itemCount == position + 1) {
            holder.image.setImageResource( R.drawable.del );
            convertView.setBackgroundResource( R.drawable.selector );
        }

        return convertView;
    }

    public static class GridViewHolder {
        ImageView image;
    }
}
