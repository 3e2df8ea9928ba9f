/*
 * Lists phone contacts with their name, number and photo, or a default avatar, and every row is
 * labelled as an invite. Tapping anywhere on a row sends an invite to that number, along with the
 * account's invite code from AccountManager. setContacts only replaces the list reference; nothing
 * in this adapter calls notify.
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

import com.brarano.app.R;
import com.brarano.app.util.AvatarUtils;
import com.brarano.app.util.InviteUtils;
import com.brarano.app.logic.AccountManager;
import com.brarano.app.logic.contact.Contact;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Contact> contacts;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list affect what the
     * rows show.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        this.contacts = contacts;
    }

    public ContactAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.friend_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // A null list gives a count of zero, so this guard matters only if the list is cleared
        // between the count and the bind.
        if (contacts == null) {
            return;
        }

        final Contact contact = contacts.get(position);
        if(contact == null){
            return;
        }

        viewHolder.tvUsername.setText(contact.getName());
        viewHolder.tvContactname.setText(contact.getPhoneNo());

        // A contact with no photo gets a default avatar picked from its phone number.
        if (contact.getPhoto() == null) {
            viewHolder.headerImage.setImageResource(AvatarUtils.getDefaultAvatar(contact.getPhoneNo()));
        } else {
            viewHolder.headerImage.setImageBitmap(contact.getPhoto());
        }
        // Each row shows only the invite label; the send button and status icon are hidden because
        // friend_item is a shared layout.
        viewHolder.btn_oprate.setText(this.context.getString(R.string.invite));
        viewHolder.btn_send.setVisibility(View.GONE);
        viewHolder.status.setVisibility(View.GONE);

        // The click goes on the whole row rather than on btn_oprate, so a tap anywhere sends the
        // invite.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.sendInvite(contact.getPhoneNo(), AccountManager.getInstance().getInviteCode());
            }
        });

    }


    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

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


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }
}
