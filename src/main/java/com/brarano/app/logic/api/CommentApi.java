/*
 * Fetches one page of a video's comments. vid and startId are set on the request and placed into
 * the address. The reply gives the comments as CommentItem entries, whether more pages follow, and
 * a videoComments string.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

/**
 * One page of a video's comments (code 157), after the comment with id startId ("0" = first page).
 */
public class CommentApi {

    public static class Request extends BaseRequest {
        private String vid;
        private String startId;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getStartId() {
            return startId;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        @Override
        public int getApiCode() {
            return 157;
        }

        @Override
        public String getUrl() {
            // Both parts are URL-encoded, and vid must be set first because URLEncoder.encode
            // throws NullPointerException on null. A null startId becomes "0", so a fresh request
            // asks for the first page. A startId such as "a b" is sent as a+b.
            return ApiUrls.videoCommentListUrl + URLEncoder.encode(vid) + "?startId="
                    + URLEncoder.encode(startId == null ? "0" : startId);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Java's default false holds until the reply parser sets it, so a missing flag reads as no
         * more pages.
         */
        private boolean hasMore;
        private String videoComments;
        private List<CommentItem> data;

        public boolean hasMore() {
            return hasMore;
        }

        public String getVideoComments() {
            return videoComments;
        }

        public List<CommentItem> getData() {
            return data;
        }
    }

    /**
     * A comment; a reply names the comment it answers (targetId) with that one's author and text.
     * createTime is in milliseconds.
     */
    public static class CommentItem implements Serializable {
        /**
         * All fields are private with getters only, so a CommentItem is filled by the reply parser
         * and is read-only afterwards.
         */
        private String id;
        /**
         * Kept as a string of milliseconds, so a caller must parse it, for example with
         * Long.parseLong, before building a date.
         */
        private String createTime;
        private String authorName;
        private String authorUrl;
        private String text;
        private String targetId;
        private String targetName;
        private String targetText;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorUrl() {
            return authorUrl;
        }

        public String getText() {
            return text;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        public String getTargetText() {
            return targetText;
        }
    }
}
