/*
 * Connects CustomBuyCardFragment's six view fields to views in the inflated root by id, casting
 * each one to its field type, and clears them on unbind. findRequiredViewAsType throws when an id
 * is missing or its view has the wrong type, so such a layout fails at bind time.
 */
package com.brarano.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brarano.app.R;

//作为Fragment也可以使用bind的方法
public class CustomBuyCardFragment_ViewBinding implements Unbinder {
    private CustomBuyCardFragment target;

    public CustomBuyCardFragment_ViewBinding(CustomBuyCardFragment target, View source) {
        this.target = target;

        //弹框的内容部分作为单独的线性布局
        //这样外部的点击才能够去关闭
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        // The avatar view is cast to RoundedImageView, so the layout must use that view type for
        // iv_header.
        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", RoundedImageView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_my_balance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tv_my_balance'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CustomBuyCardFragment target = this.target;
        // Once target is cleared, a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding its destroyed views.
        target.content = null;
        target.iv_header = null;
        target.tv_nickname = null;
        target.tv_price = null;
        target.tv_my_balance = null;
        target.recyclerView = null;
    }
}
