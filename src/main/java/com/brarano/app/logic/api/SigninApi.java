/*
 * The request is a POST of account and password to ApiUrls.signinUrl. Its Response adds uid and
 * sid to BaseResponse, and the caller reads both off the reply.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Signs in with an account (phone number or user name) and password (code 20). The reply carries
 * the user's id and the session id sent with later requests.
 */
public class SigninApi {

    public static class Request extends BaseRequest {
        private String account;
        private String password;

        public Request(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public int getApiCode() {
            return 20;
        }

        @Override
        public String getUrl() {
            return ApiUrls.signinUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    /**
     * Either field stays null when the reply does not carry it.
     */
    public static class Response extends BaseResponse {
        private String uid;
        private String sid;

        public String getUid() {
            return uid;
        }

        public String getSid() {
            return sid;
        }
    }
}
