/*
 * Binds the row views of a UserCommentAdapter.UserCommentHolder when constructed and releases them
 * in unbind.
 */
package com.brarano.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarano.app.R;

public class UserCommentAdapter$UserCommentHolder_ViewBinding implements Unbinder {
    private UserCommentAdapter.UserCommentHolder target;

    /**
     * Every view must exist in the row layout with the declared type, or this throws with the
     * field name.
     */
    public UserCommentAdapter$UserCommentHolder_ViewBinding(UserCommentAdapter.UserCommentHolder target, View source) {
        this.target = target;

        // ivHeader here only has to be a plain ImageView.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        // vSplider uses findRequiredView with no type, so any View at that id is accepted. Only
        // its presence is checked.
        target.vSplider = Utils.findRequiredView(source, R.id.vSplider, "field 'vSplider'");
    }

    @Override
    public void unbind() {
        UserCommentAdapter.UserCommentHolder target = this.target;
        // A null target means the bindings were already cleared, so this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvName = null;
        target.tvDate = null;
        target.tvComment = null;
        // After this the holder no longer refers to any row view.
        target.vSplider = null;
    }
}
