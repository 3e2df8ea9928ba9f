/*
 * Binds the ivVideoThumb, ibPlay and ivMask views of a VgPhotoListAdpater.VgPhotoHolder and clears
 * them in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

import com.github.mmin18.widget.RealtimeBlurView;

public class VgPhotoListAdpater$VgPhotoHolder_ViewBinding implements Unbinder {
    private VgPhotoListAdpater.VgPhotoHolder target;

    public VgPhotoListAdpater$VgPhotoHolder_ViewBinding(VgPhotoListAdpater.VgPhotoHolder target, View source) {
        this.target = target;

        // The field ivVideoThumb is bound from the id iVideoThumb, spelled differently, so search
        // the layout for the id, not the field name.
        target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iVideoThumb, "field 'ivVideoThumb'", ImageView.class);
        // ibPlay only has to be an ImageView, while ivMask must be a RealtimeBlurView.
        target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'ibPlay'", ImageView.class);
        target.ivMask = Utils.findRequiredViewAsType(source, R.id.ivMask, "field 'ivMask'", RealtimeBlurView.class);
    }

    @Override
    public void unbind() {
        VgPhotoListAdpater.VgPhotoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivVideoThumb = null;
        target.ibPlay = null;
        target.ivMask = null;
    }
}
