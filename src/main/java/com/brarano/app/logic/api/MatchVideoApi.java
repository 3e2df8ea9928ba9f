/*
 * Posts that the video vid was viewed; vid is set through a setter with no getter, and the reply
 * is a bare BaseResponse.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Reports that a match player's preview video was viewed (code 203).
 */
public class MatchVideoApi {

    public static class Request extends BaseRequest {
        private String vid;

        /**
         * Not part of the address; an unset vid stays null.
         */
        public void setVid(String vid) {
            this.vid = vid;
        }

        @Override
        public int getApiCode() {
            return 203;
        }

        @Override
        public String getUrl() {
            return ApiUrls.viewerViewUrl;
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
