/*
 * Request posts a follow or unfollow for one user, putting the action word and the user's uid
 * inside the address. ListRequest reads the followed users, which come back as FollowRequest
 * entries, the same type the follow request takes.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.FollowDataWrapper.FollowRequest;

import java.util.ArrayList;

/**
 * Follows or unfollows a user (POST relation/{follow|unfollow}/{uid}, code 136) and lists the
 * users the signed-in user follows (relation/list, code 135).
 */
public class FollowApi {

    public static class Request extends BaseRequest {
        private final FollowRequest user;
        private final boolean follow;

        /** user.uid names the user to follow (follow true) or unfollow. */
        public Request(FollowRequest user, boolean follow) {
            this.user = user;
            this.follow = follow;
        }

        public FollowRequest getUser() {
            return user;
        }

        public boolean isFollow() {
            return follow;
        }

        @Override
        public int getApiCode() {
            // Follow and unfollow share code 136; only the address differs.
            return 136;
        }

        @Override
        public String getUrl() {
            // relationUrl is a pattern with two places: the action first, then the uid. Following
            // uid 42 fills them with follow and 42. A null user throws NullPointerException here,
            // and a null uid is written as the text null.
            return String.format(ApiUrls.relationUrl, follow ? "follow" : "unfollow", user.uid);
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

    public static class ListRequest extends BaseRequest {
        @Override
        public int getApiCode() {
            return 135;
        }

        @Override
        public String getUrl() {
            return ApiUrls.relationListUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return ListResponse.class;
        }
    }

    public static class ListResponse extends BaseResponse {
        private ArrayList<FollowRequest> data;

        public ArrayList<FollowRequest> getData() {
            return data;
        }
    }
}
