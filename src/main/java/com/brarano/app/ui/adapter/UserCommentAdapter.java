/*
 * Lists user comments with avatar, name, date and text from item_user_comment. setComments swaps
 * the list and redraws every row. The RecyclerView callbacks delegate to the public createHolder
 * and bindHolder, which do the actual work.
 */
package com.brarano.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarano.app.R;
import com.brarano.app.image.ImageLoader;
import com.brarano.app.logic.videogame.model.UserComment;

import java.util.List;

public class UserCommentAdapter extends RecyclerView.Adapter
{

    private List<UserComment> comments;

    public UserCommentAdapter()
    {
    }

    public void setComments(List<UserComment> comments)
    {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        // Every holder comes from createHolder, so this cast matches.
        UserCommentHolder holder = (UserCommentHolder) viewHolder;
        bindHolder(holder, position);
    }

    public void bindHolder(UserCommentHolder holder, int position)
    {
        // Out-of-range positions, a null list and a null entry leave the row as it was.
        if (position < 0 || comments == null || position >= comments.size())
            return;
        UserComment comment = comments.get(position);
        if (comment == null)
            return;
        ImageLoader.getInstance().loadImage(holder.ivHeader, comment.headImg);
        // Concatenating with an empty string turns nickName into a String for setText.
        holder.tvName.setText(comment.nickName + "");
        holder.tvDate.setText(comment.createTime);
        holder.tvComment.setText(comment.keys);
        // The divider is hidden only under the last comment. The else branch is needed because a
        // recycled row that was last before must be made visible again.
        if (position == comments.size() - 1) {
            holder.vSplider.setVisibility(View.INVISIBLE);
        } else {
            holder.vSplider.setVisibility(View.VISIBLE);
        }
    }


    public UserCommentHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_comment, parent, false);
        return new UserCommentHolder(view);
    }


    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return comments != null ? comments.size() : 0;
    }


    public static class UserCommentHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.ivHeader)
        ImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.vSplider)
        View vSplider;


        public UserCommentHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
