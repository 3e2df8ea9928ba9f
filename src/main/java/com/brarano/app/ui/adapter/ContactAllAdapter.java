/*
 * Shows all contacts grouped under sticky letter headers, or a single "nobody" placeholder row
 * when the list is null or empty. View type 2 stands for that placeholder and 1 for a contact, and
 * getItemCount reports 1 for an empty list so that the placeholder gets a slot. The
 * StickyHeaderAdapter decoration groups rows by getHeaderId and draws each header through the
 * header create and bind methods, showing the first pinyin letter. In a contact row, the invite
 * button sends an invite, while a tap on the rest of the row goes to itemClickListener if one is
 * set.
 */
package com.brarano.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.brarano.app.R;
import com.brarano.app.util.AvatarUtils;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.util.InviteUtils;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.contact.Contact;

import java.util.ArrayList;

public class ContactAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    private ArrayList<Contact> contacts;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Receives the adapter position captured when the row was bound, along with the clicked view.
     */
    public static interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * While this is null, a tap on the row body does nothing; the invite button works either way.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Stores the caller's list reference; a null or empty list produces the placeholder row.
     */
    public ContactAllAdapter(Context context, ArrayList<Contact> contacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the placeholder layout; any other type inflates a contact row.
        if (viewType != 2) {
            View view = inflater.inflate(R.layout.friend_item, parent, false);
            return new ContactViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_nobody, parent, false);
            return new EmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only contact rows are bound; the placeholder has no data to fill in.
        if (holder instanceof ContactViewHolder) {
            final Contact contact = contacts.get(position);
            if (contact == null) {
                return;
            }
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            viewHolder.tvUsername.setText(contact.getName());
            viewHolder.tvContactname.setText(contact.getPhoneNo());

            if (contact.getPhoto() == null) {
                viewHolder.headerImage.setImageResource(AvatarUtils.getDefaultAvatar(contact.getPhoneNo()));
            } else {
                viewHolder.headerImage.setImageBitmap(contact.getPhoto());
            }
            viewHolder.btn_oprate.setText(context.getString(R.string.invite));
            viewHolder.btn_send.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.GONE);
            // The invite is attached to the button here, so the row body stays free for
            // itemClickListener.
            viewHolder.btn_oprate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InviteUtils.sendInvite(contact.getPhoneNo(), AccountManager.getInstance().getInviteCode());
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position is the value passed in at bind time, captured by this listener.
                        itemClickListener.onItemClick(position, v);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // An empty or null list still yields one row, for the placeholder; five contacts yield
        // five rows.
        if (CollectionUtils.isEmpty(contacts)) {
            return 1;
        } else {
            return contacts.size();
        }
    }

    // The header id is the first pinyin letter, so rows of one letter share a header
    @Override
    public long getHeaderId(int position) {
        // pinyin must be non-empty or charAt throws.
        if (contacts != null && contacts.size() > 0) {
            // The char widens to a long, so a pinyin starting with 'B' gives the id 66, and all
            // rows with that first letter share a header.
            return contacts.get(position).pinyin.charAt(0);
        }
        // The placeholder row gets header id 0.
        return 0;
    }

    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        // HeaderViewHolder casts the root of this layout to a TextView, so the root must be one.
        View view = inflater.inflate(R.layout.item_country_code_head, parent,false);
        return new HeaderViewHolder(view);
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
    	if (contacts != null && contacts.size() > 0) {
    		// Adding "" turns the first pinyin char into a one-letter string for the header.
    		holder.title.setText(contacts.get(position).pinyin.charAt(0) + "");
    	}
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the same condition as getItemCount, so the single placeholder row gets type 2
        // exactly when the list is null or empty.
        if (CollectionUtils.isEmpty(contacts)) {
            return 2;
        } else {
            return 1;
        }
    }


	static class ContactViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.account_name)
        TextView tvUsername;
        @BindView(R.id.edit_view)
        TextView tvContactname;
        @BindView(R.id.status)
        ImageButton status;
        @BindView(R.id.btn_oprate)
        TextView btn_oprate;
        @BindView(R.id.btn_send)
        ImageView btn_send;
        @BindView(R.id.photo)
        ImageView headerImage;


        ContactViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View view) {
            super(view);
            // The inflated root itself is the title, so no ButterKnife binding is needed here.
            title = (TextView) view;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
