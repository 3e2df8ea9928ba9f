/*
 * Posts the pick of a match player. The caller sets vid, uid and videoOwnerId through setters,
 * none of which can be read back, and the reply is a bare BaseResponse.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Tells the server that the user picked (hearted) a match player and that player's video (code
 * 204).
 */
public class MatchInteractionApi {

    public static class Request extends BaseRequest {
        private String vid;
        private String uid;
        private String videoOwnerId;

        /**
         * There are setters only and no constructor arguments, so an unset field stays null;
         * nothing here checks that all three were set before sending.
         */
        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVideoOwnerId(String videoOwnerId) {
            this.videoOwnerId = videoOwnerId;
        }

        @Override
        public int getApiCode() {
            return 204;
        }

        @Override
        public String getUrl() {
            return ApiUrls.viewerLikeUrl;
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
