/*
 * Shows a video's comments and lets the user like the video and post comments. The screen only
 * sends requests to CommentManager, keyed by vid, and redraws when CommentManager posts a
 * CommentEvent. One event type redraws the list, the post result clears the box and reloads the
 * first page, and every other type redraws the like button. A UserMentionEvent sets replyToId, so
 * the next post is sent as a reply.
 */
package com.brarano.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarano.app.R;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.ui.adapter.VideoCommentAdapter;
import com.brarano.app.ui.base.BaseActivity;
import com.brarano.app.ui.event.UserMentionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A video's comments and likes (extras "vid" and "uid", the video's owner): the list, paged as it
 * is scrolled to its end, the like button with the count, and a box to post a comment; tapping a
 * comment makes the next post a reply to it.
 */
public class VideoCommentActivity extends BaseActivity {
    private String vid;
    private String ownerId;
    /** The comment the next post answers, or null. */
    private String replyToId;
    /**
     * Built with vid; it renders the comments CommentManager holds for that video, so
     * notifyDataSetChanged is enough to show new ones.
     */
    private VideoCommentAdapter adapter;
    private TextView tvLike;
    private EditText etComment;

    @Override
    protected int getLayoutId() {
        return R.layout.video_comment_activity;
    }

    @Override
    protected void getExtra() {
        vid = getIntent().getStringExtra("vid");
        ownerId = getIntent().getStringExtra("uid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvLike = findViewById(R.id.tv_like);
        etComment = findViewById(R.id.et_comment);
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter needs vid, so it is built after the extras are read.
        adapter = new VideoCommentAdapter(vid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // false is passed through to getVideoState. A video with no state yet yields null,
                // and no page is requested.
                CommentManager.VideoCommentState state = CommentManager.getInstance().getVideoState(vid, false);
                // canScrollVertically(1) is false when the list cannot scroll further down, so the
                // next page is asked for only at the bottom and only while hasMore reports more.
                if (!view.canScrollVertically(1) && state != null && state.hasMore())
                    CommentManager.getInstance().loadMoreComments(vid);
            }
        });
        // The tap only sends the request; the icon changes when the answering CommentEvent reaches
        // showLike.
        tvLike.setOnClickListener(v -> {
            if (CommentManager.getInstance().isLiked(vid))
                CommentManager.getInstance().cancelLike(vid);
            else
                CommentManager.getInstance().likeVideo(vid);
        });
        // The text is trimmed. replyToId is read at tap time, so it is null for a top-level
        // comment and a comment id after a mention.
        findViewById(R.id.btn_send_comment).setOnClickListener(v -> CommentManager.getInstance().postComment(vid,
                MeowApp.getInstance().getUid(), etComment.getText().toString().trim(), ownerId, replyToId));
        // Draws the like state CommentManager already holds, before queryLikeStatus answers.
        showLike();
        CommentManager.getInstance().refreshComments(vid);
        CommentManager.getInstance().queryLikeStatus(vid);
    }

    private void showLike() {
        Drawable icon = ContextCompat.getDrawable(this,
                CommentManager.getInstance().isLiked(vid) ? R.drawable.dynamic_up_s : R.drawable.dynamic_up_n);
        // setCompoundDrawables uses the drawable's bounds, so without setting them the icon would
        // take no space.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        tvLike.setCompoundDrawables(icon, null, null, null);
        // The count text comes ready-made from CommentManager.
        tvLike.setText(CommentManager.getInstance().getLikeCountText(vid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentManager.CommentEvent event) {
        // Event type 157 redraws the list, and 158 handles the post result.
        switch (event.getEventType()) {
            case 157:
                adapter.notifyDataSetChanged();
                break;
            case 158:
                // A posted comment is shown by loading the first page again.
                if (event.getResultCode() == 0) {
                    // The box, the hint and the reply target are reset only on success, so a
                    // failed post keeps the text for another try.
                    etComment.setText("");
                    etComment.setHint(R.string.comment_hint);
                    replyToId = null;
                    CommentManager.getInstance().refreshComments(vid);
                }
                break;
            default:
                // Every other event type, including the like results, redraws the icon and count.
                showLike();
        }
    }

    @Subscribe
    public void onMention(UserMentionEvent event) {
        // The mentioned comment becomes the target of the next post, and the hint names its author
        // until a post succeeds.
        replyToId = event.commentId;
        etComment.setHint(getString(R.string.comment_reply_hint, event.name));
    }
}
