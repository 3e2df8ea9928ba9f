/*
 * Keeps per-video comment, like and share state in an LruCache keyed by video id, and sends API
 * requests through RequestDispatcher with itself as the callback. Each reply reaches onAsynThread,
 * is passed to the main thread, and handleResponse updates the cached state for that message code,
 * then posts a CommentEvent on EventBus. A pending flag for each request kind drops repeated calls
 * until its reply comes back. Comment paging is guarded by the loading flags on each video's state
 * instead. Most getters read the cache without creating entries and fall back to "0", 0 or false.
 */
package com.brarano.app.logic;

import android.os.Message;

import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.cache.LruCache;
import com.brarano.app.logic.api.BatchLikeStatusApi;
import com.brarano.app.logic.api.CancelLikeApi;
import com.brarano.app.logic.api.CommentApi;
import com.brarano.app.logic.api.LikeApi;
import com.brarano.app.logic.api.LikeStatusApi;
import com.brarano.app.logic.api.PostCommentApi;
import com.brarano.app.logic.videogame.model.VideoItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommentManager extends BaseWorker {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance once
     * another thread has published it.
     */
    private static volatile CommentManager instance = null;
    /**
     * Created on the first lookup with a non-empty vid, with 20 passed as the cache size.
     */
    private LruCache<String, VideoCommentState> commentCache = null;
    /**
     * Each of these five flags is set when its request is sent and cleared in handleResponse when
     * the matching message code returns, whatever the result; nothing else clears them, and while
     * one is set a new call of that kind is ignored for every vid.
     */
    private boolean commentPending = false;
    private boolean likeStatusPending = false;
    private boolean batchStatusPending = false;
    private boolean likeRequestPending = false;
    private boolean cancelLikePending = false;

    private CommentManager() {
    }

    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null)
                    instance = new CommentManager();
            }
        }
        return instance;
    }

    /**
     * Forwards every reply unchanged, so cache updates and event posting all happen on the main
     * thread.
     */
    @Override
    public void onAsynThread(Message msg) {
        sendToMainThread(msg);
    }

    @Override
    public void onMainThread(Message msg) {
        int what = msg.what;
        int result;
        Object req = null;
        Object resp = null;
        // Without a data bundle, req and resp stay null and result is 1; only result 0 counts as
        // success below.
        if (msg.getData() != null) {
            req = msg.getData().getSerializable("req");
            resp = msg.getData().getSerializable("resp");
            result = msg.getData().getInt("result");
        } else {
            result = 1;
        }

        handleResponse(what, result, req, resp);
    }

    /**
     * The message code is matched to a request kind by the cast applied to req or resp: 157
     * comment list, 158 post comment, 159 like, 160 like status, 162 cancel like, 167 batch
     * status.
     */
    private void handleResponse(int what, final int result, Object req, Object resp) {
        CommentEvent evt = new CommentEvent();
        String vid = null;

        switch (what) {
            case 159:
                likeRequestPending = false;
                if (result == 0) {
                    if (req != null) {
                        LikeApi.Request likeReq = (LikeApi.Request) req;
                        vid = likeReq.getVid();
                        // Uses create true, so a like reply for a video with no cached entry makes
                        // a fresh one; its count goes from 0 to 1. A cached count of 4 becomes 5.
                        VideoCommentState state = getVideoState(vid, true);
                        if (state != null) {
                            state.setLikeCount(state.getLikeCountValue() + 1);
                            state.setLikedByUser(true);
                        }
                    }
                }
                break;

            case 162:
                cancelLikePending = false;
                if (result == 0) {
                    if (req != null) {
                        CancelLikeApi.Request cancelReq = (CancelLikeApi.Request) req;
                        vid = cancelReq.getVid();
                        VideoCommentState state = getVideoState(vid, true);
                        if (state != null) {
                            // A cached count of 0 yields -1 here, which setLikeCount ignores, so
                            // the count stays 0 while liked becomes false.
                            state.setLikeCount(state.getLikeCountValue() - 1);
                            state.setLikedByUser(false);
                        }
                    }
                }
                break;

            case 158:
                // Only the flag is cleared; the posted comment is not added to the cached list,
                // and the event carries a null vid.
                commentPending = false;
                break;

            case 157: {
                // Both early returns skip the event entirely. With create false, a state that is
                // no longer cached is not recreated, so the reply is dropped.
                if (req == null)
                    return;

                CommentApi.Request commentReq = (CommentApi.Request) req;
                VideoCommentState state = getVideoState(commentReq.getVid(), false);
                if (state == null)
                    return;

                // Both loading flags are cleared even when the request failed, so the next refresh
                // or load-more call is not blocked.
                state.setLoading(false);
                state.setLoadingMore(false);

                if (result == 0 && resp != null) {
                    CommentApi.Response commentResp = (CommentApi.Response) resp;
                    state.setHasMore(commentResp.hasMore());
                    state.setCommentCountText(commentResp.getVideoComments());
                    List<CommentApi.CommentItem> comments = commentResp.getData();
                    // A start id that is empty or "0" marks a first page, and the cached list is
                    // replaced. Any other start id, such as the last id from the previous page,
                    // appends to it.
                    if (StringUtils.isEmpty(commentReq.getStartId()) || commentReq.getStartId().equals("0"))
                        state.setCommentList(comments);
                    else
                        state.appendComments(comments);

                    // The last item's id becomes the cursor for the next load-more call. An empty
                    // page leaves the old cursor unchanged.
                    if (comments != null && comments.size() > 0) {
                        int last = comments.size() - 1;
                        String id = commentResp.getData().get(last).getId();
                        state.setLastCommentId(id);
                    }
                }
                break;
            }

            case 160:
                likeStatusPending = false;
                // If req is missing, vid stays null, getVideoState returns null and nothing is
                // stored, but the event is still posted.
                if (req != null) {
                    LikeStatusApi.Request statusReq = (LikeStatusApi.Request) req;
                    vid = statusReq.getVid();
                }
                if (result == 0 && resp != null) {
                    LikeStatusApi.Response statusResp = (LikeStatusApi.Response) resp;
                    if (statusResp.getData() != null) {
                        // The top-level isLike value is copied into the stats object, so the liked
                        // flag is read from the same object as the counts.
                        statusResp.getData().setIsLike(statusResp.getIsLike());
                        VideoCommentState state = getVideoState(vid, true);
                        if (state != null) {
                            LikeStatusApi.VideoStats stats = statusResp.getData();
                            state.setCommentCountText(stats.getVideoComments());
                            state.setLikedByUser(stats.getIsLike());
                            // setLikeCount ignores negative values and setShareCount ignores zero
                            // and negative ones, so a reported share count of 0 never overwrites a
                            // positive cached value.
                            state.setLikeCount(stats.getLikeNum());
                            state.setShareCount(stats.getShareNum());
                        }
                    }
                }
                break;

            case 167:
                batchStatusPending = false;
                if (result == 0 && resp != null) {
                    BatchLikeStatusApi.Response batchResp = (BatchLikeStatusApi.Response) resp;
                    if (batchResp.getData() != null) {
                        // Each entry goes through applyStats, which, unlike the single-video case,
                        // leaves the liked flag alone.
                        for (LikeStatusApi.VideoStats stats : batchResp.getData())
                            applyStats(stats);
                    }
                }
                break;
        }

        // vid is filled only for codes 159, 160 and 162; other codes post a null vid.
        evt.vid = vid;
        evt.setWhat(what);
        evt.setResult(result);
        EventBus.getDefault().post(evt);
    }

    /**
     * Updates counts for the video id carried in the stats, creating the entry if needed; null
     * stats are skipped.
     */
    private void applyStats(LikeStatusApi.VideoStats stats) {
        if (stats == null)
            return;

        VideoCommentState state = getVideoState(stats.getVid(), true);
        if (state != null) {
            state.setCommentCountText(stats.getVideoComments());
            state.setLikeCount(stats.getLikeNum());
            state.setShareCount(stats.getShareNum());
        }
    }

    /**
     * An empty or null vid returns null even with create true, so callers must handle null.
     * Otherwise the cache is created lazily, and create true inserts a new state whose vid is set
     * and whose cursor is "0".
     */
    public VideoCommentState getVideoState(String vid, boolean create) {
        VideoCommentState state = null;
        if (!StringUtils.isEmpty(vid)) {
            if (commentCache == null)
                commentCache = new LruCache<String, VideoCommentState>(20);

            state = commentCache.get(vid);
            if (state == null && create) {
                state = new VideoCommentState();
                state.setVid(vid);
                commentCache.put(vid, state);
            }
        }
        return state;
    }

    /**
     * Skips if either loading flag is set, so a refresh and a load-more never overlap for one
     * video. Before any page has arrived the cursor is still "0", so a load-more sends "0" and its
     * reply replaces the list, just as a refresh does.
     */
    private void requestComments(String vid, boolean loadMore) {
        VideoCommentState state = getVideoState(vid, true);
        if (state == null || state.isLoading() || state.isLoadingMore())
            return;

        String start_id = "0";
        if (loadMore) {
            start_id = state.getLastCommentId();
            state.setLoadingMore(true);
        } else {
            state.setLoading(true);
        }

        CommentApi.Request req = new CommentApi.Request();
        req.setStartId(start_id);
        req.setVid(vid);
        RequestDispatcher.getInstance().request(req, this);
    }

    public void refreshComments(String vid) {
        requestComments(vid, false);
    }

    public void loadMoreComments(String vid) {
        requestComments(vid, true);
    }

    public List<CommentApi.CommentItem> getComments(String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.getCommentList() : null;
    }

    public String getCommentCountText(final String vid) {
        VideoCommentState state = getVideoState(vid, false);
        if (state == null || StringUtils.isEmpty(state.commentCountText))
            return "0";

        return state.getCommentCountTextValue();
    }

    /**
     * Parses the cached count text: "15" gives 15, "-3" gives 0, and text that does not parse
     * throws, which is caught, so the result is 0.
     */
    public int getCommentCount(final String vid) {
        int int_comment_count = 0;
        VideoCommentState state = getVideoState(vid, false);
        if (state == null || StringUtils.isEmpty(state.commentCountText))
            return int_comment_count;

        try {
            int parsed = Integer.parseInt(state.commentCountText);
            if (parsed > 0)
                int_comment_count = parsed;
        } catch (Exception e) {
        }
        return int_comment_count;
    }

    /**
     * The cached count is clamped at 0 by getLikeCountValue before it is turned into text.
     */
    public String getLikeCountText(final String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.getLikeCountValue() + "" : "0";
    }

    public int getLikeCount(final String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.getLikeCountValue() : 0;
    }

    public String getShareCountText(final String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.getShareCountValue() + "" : "0";
    }

    public int getShareCount(final String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.getShareCountValue() : 0;
    }

    public boolean isLiked(String vid) {
        VideoCommentState state = getVideoState(vid, false);
        return state != null ? state.isLikedByUser() : false;
    }

    public boolean hasMoreComments(String vid) {
        VideoCommentState state = getVideoState(vid, false);
        if (state != null)
            return state.hasMore();
        return false;
    }

    /**
     * Unlike the other getters, this one creates an entry. If the cached count is 0, the video's
     * own count is used and stored: a cached 0 and a video value of 12 give "12", and a later
     * successful like reply makes it 13. An exception from getLikeNum is swallowed, leaving 0.
     */
    public String getLikeCountOf(VideoItem video) {
        if (video == null || StringUtils.isEmpty(video.id))
            return "0";

        int int_like_count = 0;
        VideoCommentState state = getVideoState(video.id, true);
        int_like_count = state.getLikeCountValue();
        if (int_like_count <= 0) {
            try {
                int_like_count = video.getLikeNum();
                state.setLikeCount(int_like_count);
            } catch (Exception e) {
            }
        }
        return int_like_count + "";
    }

    /**
     * vid, uid and text must be non-empty; author_id and target_id are passed as given. The
     * pending flag is set only after validation, so a rejected call does not block later ones.
     */
    public void postComment(String vid, String uid, String text, String author_id, String target_id) {
        if (commentPending)
            return;

        if (StringUtils.isEmpty(vid) || StringUtils.isEmpty(uid) || StringUtils.isEmpty(text))
            return;

        commentPending = true;

        PostCommentApi.Request req = new PostCommentApi.Request();
        req.setVid(vid);
        req.setUid(uid);
        req.setText(text);
        req.setAuthorId(author_id);
        req.setTargetId(target_id);
        RequestDispatcher.getInstance().request(req, this);
    }

    public void queryLikeStatus(String vid) {
        if (likeStatusPending)
            return;

        if (StringUtils.isEmpty(vid))
            return;

        likeStatusPending = true;
        LikeStatusApi.Request req = new LikeStatusApi.Request();
        req.setVid(vid);
        RequestDispatcher.getInstance().request(req, this);
    }

    /**
     * vids is sent as one string, and the flag blocks further batch queries until the 167 reply
     * arrives.
     */
    public void queryBatchLikeStatus(String vids) {
        if (batchStatusPending)
            return;

        if (StringUtils.isEmpty(vids))
            return;

        batchStatusPending = true;
        BatchLikeStatusApi.Request req = new BatchLikeStatusApi.Request();
        req.setVids(vids);
        RequestDispatcher.getInstance().request(req, this);
    }

    public void likeVideo(String vid) {
        if (likeRequestPending)
            return;

        if (StringUtils.isEmpty(vid))
            return;

        likeRequestPending = true;
        LikeApi.Request req = new LikeApi.Request();
        req.setVid(vid);
        RequestDispatcher.getInstance().request(req, this);
    }

    public void cancelLike(String vid) {
        if (cancelLikePending)
            return;

        if (StringUtils.isEmpty(vid))
            return;

        cancelLikePending = true;
        CancelLikeApi.Request req = new CancelLikeApi.Request();
        req.setVid(vid);
        RequestDispatcher.getInstance().request(req, this);
    }

    /**
     * what and result are set through the BaseEvent setters in handleResponse, and vid may be
     * null.
     */
    public static class CommentEvent extends BaseEvent {
        public String vid;
    }

    /**
     * All state is changed on the main thread by handleResponse, the request methods and
     * getLikeCountOf; it has no locking of its own.
     */
    public static class VideoCommentState {
        private boolean loading = false;
        private boolean loadingMore = false;
        private boolean hasMore = false;
        private String vid;
        /**
         * "0" is the cursor value that the reply handler treats as a first page.
         */
        private String lastCommentId = "0";
        private String commentCountText = "0";
        private List<CommentApi.CommentItem> comments;
        private boolean liked = false;
        private int likeCount = 0;
        private int shareCount = 0;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public boolean isLoadingMore() {
            return loadingMore;
        }

        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore = loadingMore;
        }

        public boolean hasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public String getLastCommentId() {
            return lastCommentId;
        }

        /**
         * Maps an empty id back to "0", so the cursor is never left empty.
         */
        public void setLastCommentId(String lastCommentId) {
            if (StringUtils.isEmpty(lastCommentId))
                this.lastCommentId = "0";
            else
                this.lastCommentId = lastCommentId;
        }

        public String getCommentCountTextValue() {
            return commentCountText;
        }

        public void setCommentCountText(String value) {
            commentCountText = value;
        }

        public List<CommentApi.CommentItem> getCommentList() {
            return comments;
        }

        public void setCommentList(List<CommentApi.CommentItem> value) {
            comments = value;
        }

        /**
         * With no list yet, the given list is adopted as is. Otherwise its items are added to the
         * list object already held, which came from an earlier reply.
         */
        public void appendComments(List<CommentApi.CommentItem> value) {
            if (comments == null)
                setCommentList(value);
            else if (value != null)
                comments.addAll(value);
        }

        public boolean isLikedByUser() {
            return liked;
        }

        public void setLikedByUser(boolean value) {
            liked = value;
        }

        /**
         * Clamps to 0, so callers never see a negative count.
         */
        public int getLikeCountValue() {
            return likeCount > 0 ? likeCount : 0;
        }

        /**
         * Negative values are ignored, but 0 is accepted.
         */
        public void setLikeCount(int value) {
            if (value >= 0)
                likeCount = value;
        }

        public int getShareCountValue() {
            return shareCount;
        }

        /**
         * Zero and negative values are ignored, so once the share count is positive it cannot be
         * reset to 0 here.
         */
        public void setShareCount(int value) {
            if (value > 0)
                shareCount = value;
        }
    }
}
