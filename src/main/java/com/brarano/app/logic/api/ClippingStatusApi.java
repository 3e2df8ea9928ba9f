/*
 * Posts the recording state of this user towards tid; the request has no getters, and the reply is
 * a bare BaseResponse.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Tells the server whether this user is recording a video reply to tid (POST
 * ApiUrls.clippingStatusUrl; state 1 recording, 0 not).
 */
public class ClippingStatusApi {

    public static class Request extends BaseRequest {
        private final String uid;
        private final String tid;
        /**
         * Stored as given: the constructor does not check that it is 0 or 1.
         */
        private final int state;

        public Request(String uid, String tid, int state) {
            this.uid = uid;
            this.tid = tid;
            this.state = state;
        }

        /**
         * Code 231 is fixed and does not vary with state, so starting and stopping share one code.
         */
        @Override
        public int getApiCode() {
            return 231;
        }

        @Override
        public String getUrl() {
            return ApiUrls.clippingStatusUrl;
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
