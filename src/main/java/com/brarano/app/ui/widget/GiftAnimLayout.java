/*
 * Inflates its own layout into itself in the constructor and keeps the sender, gift and count
 * views. showGift then loads both images through the app's ImageLoader and writes the count into
 * the call_gift_count string.
 */
package com.brarano.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;

/**
 * The line a gift makes in a call: the sender, the gift and how many of it came in a row.
 */
public class GiftAnimLayout extends LinearLayout {
    private final ImageView senderView;
    private final ImageView giftView;
    private final TextView countView;

    public GiftAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_anim, this);
        senderView = findViewById(R.id.ivGiftSender);
        giftView = findViewById(R.id.ivGiftImage);
        countView = findViewById(R.id.tvGiftCount);
    }

    /** count: the gifts of this kind in a row; diamonds: what the gift brings its receiver. */
    public void showGift(String senderAvatar, String giftImageUrl, String count, int diamonds) {
        // Each call overwrites the previous gift, so a new gift or a higher count reuses the same
        // views.
        ImageLoader.getInstance().loadAvatar(senderView, senderAvatar);
        ImageLoader.getInstance().loadImage(giftView, giftImageUrl);
        // count goes into call_gift_count as a text argument, such as "3", so no number formatting
        // is applied to it.
        countView.setText(getContext().getString(R.string.call_gift_count, count));
    }
}
