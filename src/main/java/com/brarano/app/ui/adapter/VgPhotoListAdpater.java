/*
 * Shows video thumbnails as item_vg_photo rows and reports taps on a thumbnail, by position, to an
 * OnPhotoClickListener. The adapter hands the photo at each position and the current listener to
 * VgPhotoHolder.bind, which fills the row and sets the click handler.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.RealtimeBlurView;
import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.videogame.model.VideoItem;

import java.util.List;

public class VgPhotoListAdpater extends RecyclerView.Adapter
{
    private LayoutInflater inflater;
    private List<VideoItem> photos;
    private OnPhotoClickListener listener;

    public VgPhotoListAdpater(Context context)
    {
        // The inflater is bound to the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        VgPhotoHolder holder = (VgPhotoHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void setListener(OnPhotoClickListener listener)
    {
        // Each holder captures the listener at bind time, so a new listener reaches only rows
        // bound after this call.
        this.listener = listener;
    }

    public void setPhotos(List<VideoItem> photos)
    {
        // This does not notify the adapter; the new list appears only once the caller triggers a
        // refresh.
        this.photos = photos;
    }

    public void bindHolder(VgPhotoHolder holder, final int position)
    {
        // Runs only when getItemCount is positive, so photos is non-null here.
        holder.bind(photos.get(position), position, listener);
    }

    public VgPhotoHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_vg_photo, parent, false);
        return new VgPhotoHolder(view);
    }


    @Override
    public int getItemCount()
    {
        return photos != null ? photos.size() : 0;
    }

    public interface OnPhotoClickListener
    {
        void onPhotoClick(int position);
    }

    public static class VgPhotoHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.iVideoThumb)
        ImageView ivVideoThumb;
        @BindView(R.id.ibPlay)
        ImageView ibPlay;
        @BindView(R.id.ivMask)
        RealtimeBlurView ivMask;

        public VgPhotoHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(VideoItem photo, final int position, final OnPhotoClickListener listener)
        {
            // A null entry still binds, and loads a null URL.
            String thumbUrl = photo != null ? photo.thumbUrl : null;
            // The blur mask is hidden on every bind.
            ivMask.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImage(ivVideoThumb, thumbUrl);
            ivVideoThumb.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reports the position passed in at bind time.
                    if (listener != null)
                        listener.onPhotoClick(position);
                }
            });
        }
    }
}
