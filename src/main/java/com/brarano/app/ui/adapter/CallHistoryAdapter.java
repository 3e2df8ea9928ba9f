/*
 * Shows call records of one call type, and reads CallHistoryManager's list for callType again each
 * time it counts or binds a row. A row shows the caller's avatar and name, an optional wealth
 * badge, either the call duration or an unanswered-call icon, the start time and the gid. In any
 * mode other than null or "normal", a checkbox adds the record to selectedRecords or removes it,
 * and the list is posted on EventBus after every change. Tapping a row opens the user's detail
 * page, and the slide-out delete button removes that single record through the manager.
 */
package com.brarano.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.core.MeowApp;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.DateUtils;
import com.brarano.app.util.ResourceUtils;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.videogame.CallHistoryManager;
import com.brarano.app.logic.videogame.GameManager;
import com.brarano.app.logic.videogame.UserInfoManager;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.widget.CCCircleImageView;
import com.brarano.app.ui.widget.SlideLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Holds the records picked in selection mode across all rows; contains and remove rely on
     * CallRecord equality.
     */
    private List<CallRecord> selectedRecords;

    /**
     * Defaults to 0 until setCallType runs; it picks which history list is read and changes badge
     * and icon choices during bind.
     */
    private int callType;

    /**
     * Null or "normal" hides the checkboxes during bind; any other value shows them.
     */
    private String mode;


    public CallHistoryAdapter() {
        selectedRecords = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((UserLevelViewHolder) viewHolder, position);
    }

    public UserLevelViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_history, parent, false);
        return new UserLevelViewHolder(view);
    }

    /**
     * Returns without touching the holder when the position is outside the current history list or
     * the record is null.
     */
    public void bindItemViewHolder(final UserLevelViewHolder userLevelViewHolder, final int position) {
        List<CallRecord> callRecords = CallHistoryManager.getInstance().getHistory(callType);
        if (position < 0 || callRecords == null || callRecords.size() <= position) {
            return;
        }
        final CallRecord callRecord = callRecords.get(position);
        if (callRecord == null) {
            return;
        }
        ImageLoader.getInstance().loadAvatar(userLevelViewHolder.ivHeader, callRecord.headUrl);
        userLevelViewHolder.tvName.setText(callRecord.nickName);
        GameUserInfo userInfo = GameManager.getInstance().getSelf();
        boolean isMemer = false;
        if (userInfo != null) {
            isMemer = userInfo.isMember();
        }
        // The badge check needs callType 0, a signed-in member and user type 0; userInfo cannot be
        // null here because isMemer stays false unless it was set.
        if (callType == 0 && isMemer && userInfo.getUserType() == 0) {
            // A rich state of 1 and a rich state of 2 each get their own badge drawable; any other
            // value clears the badge.
            int richState = UserInfoManager.getInstance().getRichState(callRecord.uId);
            //富
            if (richState == 1) {
                Drawable badge = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.is_rich_man);
                // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set
                // to its intrinsic size first; without this step the badge would have empty
                // bounds.
                badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
                userLevelViewHolder.tvName.setCompoundDrawables(null, null, badge, null);
            } else if (richState == 2) {
                Drawable badge = ContextCompat.getDrawable(MeowApp.getAppContext(), R.drawable.not_rich_man);
                badge.setBounds(0, 0, badge.getIntrinsicWidth(), badge.getIntrinsicHeight());
                userLevelViewHolder.tvName.setCompoundDrawables(null, null, badge, null);
            } else {
                // The badge is cleared explicitly because a recycled holder may still show one
                // from a previous row.
                userLevelViewHolder.tvName.setCompoundDrawables(null, null, null, null);
            }
        } else {
            userLevelViewHolder.tvName.setCompoundDrawables(null, null, null, null);
        }
        // An endType of "1", "2" or "3" counts as an unanswered call: the duration is hidden and
        // the icon row is shown, with the _s icon for call types 0 and 3 and the _n icon for all
        // others.
        if ("1".equals(callRecord.endType) || "2".equals(callRecord.endType) || "3".equals(callRecord.endType)) {
            userLevelViewHolder.tvCallTime.setVisibility(View.GONE);
            userLevelViewHolder.llUnCall.setVisibility(View.VISIBLE);
            if (callType == 0 || callType == 3) {
                userLevelViewHolder.ivUnCall.setImageDrawable(ResourceUtils.getDrawable(R.drawable.follow_icon_call_s));
            } else {
                userLevelViewHolder.ivUnCall.setImageDrawable(ResourceUtils.getDrawable(R.drawable.follow_icon_call_n));
            }
        } else {
            userLevelViewHolder.tvCallTime.setVisibility(View.VISIBLE);
            userLevelViewHolder.llUnCall.setVisibility(View.GONE);
            String min = DateUtils.getMinutes(callRecord.playTime);
            String sec = DateUtils.getSeconds(callRecord.playTime);
            // With min "2" and sec "5", the minutes-and-seconds format is used; with min "0", only
            // seconds are shown, even "0"; with min "3" and sec "0", only minutes are shown.
            if (!"0".equals(min) && !"0".equals(sec)) {
                userLevelViewHolder.tvCallTime.setText(ResourceUtils.formatString(R.string.call_time_format_min_sec, min, sec));
            } else if ("0".equals(min)) {
                userLevelViewHolder.tvCallTime.setText(ResourceUtils.formatString(R.string.call_time_format_sec, sec));
            } else {
                userLevelViewHolder.tvCallTime.setText(ResourceUtils.formatString(R.string.call_time_format_min, min));
            }
        }
        userLevelViewHolder.tvDate.setText(DateUtils.format(callRecord.startTime, "yyyy-MM-dd HH:mm:ss"));
        userLevelViewHolder.tvCallId.setText(callRecord.gid);

        // Both checked states are set explicitly because holders are reused and would otherwise
        // keep the state from an earlier row.
        if (mode != null && !mode.equals("normal")) {
            userLevelViewHolder.checkBox.setVisibility(View.VISIBLE);
            if (selectedRecords.contains(callRecord)) {
                userLevelViewHolder.checkBox.setChecked(true);
            } else {
                userLevelViewHolder.checkBox.setChecked(false);
            }
        } else {
            userLevelViewHolder.checkBox.setVisibility(View.GONE);
        }
        // A tick adds the record to the selection and a second one takes it out; the selection is
        // posted so the screen can show its OK button.
        userLevelViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedRecords.remove(callRecord)) {
                    selectedRecords.add(callRecord);
                }
                // The event carries the adapter's own selectedRecords list, not a copy.
                EventBus.getDefault().post(selectedRecords);
            }
        });
        userLevelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserDetail(callRecord.uId, "11");
            }
        });
        userLevelViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteRecords takes a list, so the one record is wrapped in a list; this handler
                // does not call notify itself, and it closes the slide panel afterwards.
                List<CallRecord> deleteRecords = new ArrayList<>();
                deleteRecords.add(callRecord);
                CallHistoryManager.getInstance().deleteRecords(callType, deleteRecords);
                userLevelViewHolder.slidLayout.close();
            }
        });

    }

    public static class UserLevelViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvCallTime)
        TextView tvCallTime;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvCallId)
        TextView tvCallId;
        @BindView(R.id.ivHeader)
        CCCircleImageView ivHeader;
        @BindView(R.id.checkBox)
        CheckBox checkBox;
        @BindView(R.id.llUnCall)
        LinearLayout llUnCall;
        @BindView(R.id.ivUnCall)
        ImageView ivUnCall;
        @BindView(R.id.btn_delete)
        TextView btnDelete;
        @BindView(R.id.slidLayout)
        SlideLayout slidLayout;

        public UserLevelViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public int getItemCount() {
        List<CallRecord> callRecords = CallHistoryManager.getInstance().getHistory(callType);
        // CollectionUtils.isEmpty covers both a null list and an empty one, giving a count of
        // zero.
        return CollectionUtils.isEmpty(callRecords) ? 0 : callRecords.size();
    }

    /**
     * This returns the live selection list, so the caller sees later changes to it and can change
     * it.
     */
    public List<CallRecord> getSelectedRecords() {
        return selectedRecords;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Leaving selection mode (null, empty or "normal") clears the selection; switching to any
     * other mode keeps it. notifyDataSetChanged then rebinds every row so that the checkboxes
     * appear or disappear.
     */
    public void setMode(String mode) {
        this.mode = mode;
        if("normal".equals(this.mode) || StringUtils.isEmpty(this.mode)) {
            if(selectedRecords != null) {
                selectedRecords.clear();
            }
        }
        notifyDataSetChanged();
    }
}
