/*
 * Every public loader funnels into loadWithPlaceholder, which takes one of four paths: a view that
 * is not an ImageView, a URL, a resource alone, or nothing at all. A resource id of 0 means "no
 * picture" throughout. The flag helpers build drawable names at run time and resolve them through
 * ResourceUtils.
 */
package com.brarano.app.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brarano.app.R;
import com.brarano.app.util.ResourceUtils;
import com.bumptech.glide.Glide;

/**
 * Shows pictures in image views through Glide: a URL when there is one, else the given
 * resource. A view that is no ImageView shows the resource as its background.
 */
public class ImageLoader {

    /**
     * Holds no state, so one shared instance serves all callers.
     */
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** The URL's picture, with the resource while it loads or when it fails; the resource alone when url is empty. */
    public void loadWithPlaceholder(View view, String url, int resId) {
        if (view == null) {
            return;
        }
        if (!(view instanceof ImageView)) {
            // Used only for views that are not ImageViews; the URL is ignored for them.
            if (resId != 0) {
                view.setBackgroundResource(resId);
            }
            return;
        }
        ImageView imageView = (ImageView) view;
        if (!TextUtils.isEmpty(url)) {
            // Glide binds the request to the view, so a later load on the same view replaces this
            // one.
            Glide.with(imageView).load(url).placeholder(resId).error(resId).into(imageView);
        } else if (resId != 0) {
            Glide.with(imageView).load(resId).into(imageView);
        } else {
            // Clearing cancels a pending load, so a reused view does not later show an earlier
            // URL's picture.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }

    /** The resource's picture; the placeholder when the resource is 0. */
    public void displayResource(View view, int resId, int placeholderResId) {
        // A null url sends this down the resource-only path.
        loadWithPlaceholder(view, null, resId != 0 ? resId : placeholderResId);
    }

    /** A picture without placeholder. */
    public void loadImage(View view, String url) {
        loadWithPlaceholder(view, url, 0);
    }

    /** A user's picture, the default avatar while it loads or when there is none. */
    public void loadAvatar(View view, String url) {
        loadWithPlaceholder(view, url, R.drawable.ic_default_avatar);
    }

    /** The flag at url, else the drawable flag_&lt;country code&gt; (none when the app has no such drawable). */
    public void loadCountryFlag(View view, String url, String country) {
        // Lower-cased, so "US" and "us" both look up flag_us.
        loadWithPlaceholder(view, url, country == null ? 0 : ResourceUtils.getDrawableId("flag_" + country.toLowerCase()));
    }

    /** The flag at url, else the drawable flag_&lt;country id&gt; (none when the app has no such drawable). */
    public void displayFlag(View view, String url, int countryId) {
        loadWithPlaceholder(view, url, ResourceUtils.getDrawableId("flag_" + countryId));
    }
}
