/*
 * Posts an unlike for the video named by vid and expects only a bare BaseResponse.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Takes back the signed-in user's like of a video (code 162).
 */
public class CancelLikeApi {

    public static class Request extends BaseRequest {
        private String vid;

        public String getVid() {
            return vid;
        }

        /**
         * Set this before sending; getUrl does not include it, so the address alone does not name
         * the video.
         */
        public void setVid(String vid) {
            this.vid = vid;
        }

        @Override
        public int getApiCode() {
            return 162;
        }

        @Override
        public String getUrl() {
            return ApiUrls.videoDislikeUrl;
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
