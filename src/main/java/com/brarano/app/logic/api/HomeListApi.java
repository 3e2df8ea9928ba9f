/*
 * Reads one page of hosts by number with a GET and returns them as an array of GameUserInfo.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.GameUserInfo;

/**
 * One page of the home list of hosts (code 420).
 */
public class HomeListApi {

    public static class Request extends BaseRequest {
        private final int page;

        public Request(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        @Override
        public int getApiCode() {
            return 420;
        }

        @Override
        public String getUrl() {
            // viewerMatchsPageUrl takes two values: a fixed 0 first and the page number second, so
            // page 3 fills the second place with 3.
            return String.format(ApiUrls.viewerMatchsPageUrl, 0, page);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private GameUserInfo[] data;

        public GameUserInfo[] getData() {
            return data;
        }
    }
}
