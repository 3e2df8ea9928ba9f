/*
 * The request builds its URL by appending the uid to ApiUrls.userProfileByIdUrl, and its Response
 * wraps one GameUserInfo. getUid lets a receiver match a reply to the user it asked about.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.GameUserInfo;

/**
 * One user's info by id (code 81).
 */
public class UserInfoApi {

    public static class Request extends BaseRequest {
        private final String uid;

        public Request(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        @Override
        public int getApiCode() {
            return 81;
        }

        @Override
        public String getUrl() {
            // The uid is appended as is, with no encoding; for example uid 123 yields
            // userProfileByIdUrl followed by 123.
            return ApiUrls.userProfileByIdUrl + uid;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private GameUserInfo data;

        public GameUserInfo getData() {
            return data;
        }
    }
}
