/*
 * Posts a like for the video named by vid and expects only a bare BaseResponse; it mirrors
 * CancelLikeApi, with code 159 and videoLikeUrl.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Likes a video for the signed-in user (code 159).
 */
public class LikeApi {

    public static class Request extends BaseRequest {
        private String vid;

        public String getVid() {
            return vid;
        }

        /**
         * Set this before sending; the address does not carry the video id.
         */
        public void setVid(String vid) {
            this.vid = vid;
        }

        @Override
        public int getApiCode() {
            return 159;
        }

        @Override
        public String getUrl() {
            return ApiUrls.videoLikeUrl;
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
