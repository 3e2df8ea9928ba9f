/*
 * Connects each field of CallHistoryAdapter.UserLevelViewHolder to its view when constructed, and
 * releases all of those fields in unbind. Utils.findRequiredViewAsType throws if an id is absent
 * from the layout or the view has the wrong class; the quoted field name appears in that error.
 * Binding and unbinding form a single cycle: after unbind, the stored target is null, so a second
 * unbind throws.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;
import com.brarano.app.ui.widget.CCCircleImageView;
import com.brarano.app.ui.widget.SlideLayout;

public class CallHistoryAdapter$UserLevelViewHolder_ViewBinding implements Unbinder {
    private CallHistoryAdapter.UserLevelViewHolder target;

    /**
     * Every listed id must be present in the passed view, or construction fails on the first one
     * that is missing.
     */
    public CallHistoryAdapter$UserLevelViewHolder_ViewBinding(CallHistoryAdapter.UserLevelViewHolder target, View view) {
        this.target = target;
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvCallTime = Utils.findRequiredViewAsType(view, R.id.tvCallTime, "field 'tvCallTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(view, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvCallId = Utils.findRequiredViewAsType(view, R.id.tvCallId, "field 'tvCallId'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(view, R.id.ivHeader, "field 'ivHeader'", CCCircleImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(view, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.llUnCall = Utils.findRequiredViewAsType(view, R.id.llUnCall, "field 'llUnCall'", LinearLayout.class);
        target.ivUnCall = Utils.findRequiredViewAsType(view, R.id.ivUnCall, "field 'ivUnCall'", ImageView.class);
        target.btnDelete = Utils.findRequiredViewAsType(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        target.slidLayout = Utils.findRequiredViewAsType(view, R.id.slidLayout, "field 'slidLayout'", SlideLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local first so the field can be nulled before the view
        // references are cleared through that local.
        CallHistoryAdapter.UserLevelViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target makes this the only unbind that succeeds; any later call takes the
        // IllegalStateException branch above.
        this.target = null;

        target.tvName = null;
        target.tvCallTime = null;
        target.tvDate = null;
        target.tvCallId = null;
        target.ivHeader = null;
        target.checkBox = null;
        target.llUnCall = null;
        target.ivUnCall = null;
        target.btnDelete = null;
        target.slidLayout = null;
    }
}
