/*
 * Finds the four views of a card grid item (the coins group, card number, point text and VIP
 * image) and assigns them to the holder, and unbind sets them back to null. Each lookup is
 * required, so a missing id or a wrong widget type fails while the holder is built, and a second
 * unbind throws IllegalStateException.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.rclayout.RCImageView;

public class NewCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by the first unbind, which the null check below then detects.
     */
    private NewCardAdapter.ViewHolder target;

    public NewCardAdapter$ViewHolder_ViewBinding(NewCardAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ll_coins = Utils.findRequiredViewAsType(source, R.id.ll_coins, "field 'll_coins'", LinearLayout.class);
        target.tv_card_num = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tv_card_num'", TextView.class);
        target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", RCImageView.class);
    }

    @Override
    public void unbind() {
        NewCardAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_coins = null;
        target.tv_card_num = null;
        target.tv_point = null;
        target.iv_vip = null;
    }
}
