/*
 * As in RecordApi, one Request serves three lookups: the constructor's code is the api code and
 * also chooses the URL and the Response subclass through matching if chains. Recommendations come
 * back as UserInfo, search hits as GameUserInfo, and the invite code as a single string.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.user.UserInfo;
import com.brarano.app.logic.videogame.model.GameUserInfo;

import java.util.ArrayList;

/**
 * Finding people: the users the server recommends to follow (code 508), the users whose name or
 * id holds a keyword (509), and the signed-in user's invite code (510).
 */
public class UserSearchApi {
    public static final int RECOMMEND = 508;
    public static final int SEARCH = 509;
    public static final int INVITE_CODE = 510;

    public static class Request extends BaseRequest {
        private final int code;
        private final String keyword;

        /** keyword is only read by SEARCH. */
        public Request(int code, String keyword) {
            this.code = code;
            this.keyword = keyword;
        }

        @Override
        public int getApiCode() {
            return code;
        }

        @Override
        public String getUrl() {
            // The checks run RECOMMEND first, then SEARCH. Every other code, not just INVITE_CODE,
            // ends at the invite code URL.
            if (code == RECOMMEND)
                return ApiUrls.recommendUsersUrl;
            // Uri.encode escapes the keyword before it fills the template, so a space or & in a
            // name cannot split the query; for example "a b" goes in as a%20b.
            if (code == SEARCH)
                return String.format(ApiUrls.userSearchUrl, android.net.Uri.encode(keyword));
            return ApiUrls.inviteCodeUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            // This chain follows getUrl's order and fallback, so any unknown code is read as
            // InviteCodeResponse.
            if (code == RECOMMEND)
                return RecommendResponse.class;
            if (code == SEARCH)
                return SearchResponse.class;
            return InviteCodeResponse.class;
        }
    }

    public static class RecommendResponse extends BaseResponse {
        private ArrayList<UserInfo> data;

        public ArrayList<UserInfo> getData() {
            return data;
        }
    }

    public static class SearchResponse extends BaseResponse {
        private ArrayList<GameUserInfo> data;

        public ArrayList<GameUserInfo> getData() {
            return data;
        }
    }

    public static class InviteCodeResponse extends BaseResponse {
        private String inviteCode;

        public String getInviteCode() {
            return inviteCode;
        }
    }
}
