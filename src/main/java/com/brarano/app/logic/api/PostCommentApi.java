/*
 * The request is built with setters rather than a constructor, so the caller fills in vid, uid,
 * text, authorId and targetId one by one before sending it. Any field left unset stays null, and
 * the reply is a bare BaseResponse.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Posts a comment on a video (code 158); targetId names the comment it replies to, if any.
 */
public class PostCommentApi {

    public static class Request extends BaseRequest {
        private String vid;
        private String uid;
        private String text;
        private String authorId;
        private String targetId;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        /**
         * The code stays 158 whether or not targetId is set, so replies and top-level comments
         * share it.
         */
        @Override
        public int getApiCode() {
            return 158;
        }

        @Override
        public String getUrl() {
            return ApiUrls.videoCommentSaveUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return BaseResponse.class;
        }
    }
}
