/*
 * Fetches the block list with a plain GET that carries no parameters; the reply's data field holds
 * the blocked users as GameUserInfo entries.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.GameUserInfo;

import java.util.ArrayList;

/**
 * The users this user has blocked (GET ApiUrls.blacklistUrl).
 */
public class BlackListApi {

    public static class Request extends BaseRequest {
        @Override
        public int getApiCode() {
            return 193;
        }

        @Override
        public String getUrl() {
            return ApiUrls.blacklistUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Never assigned in this class, so it is null unless the reply parser fills it; check it
         * before looping.
         */
        private ArrayList<GameUserInfo> data;

        public ArrayList<GameUserInfo> getData() {
            return data;
        }
    }
}
