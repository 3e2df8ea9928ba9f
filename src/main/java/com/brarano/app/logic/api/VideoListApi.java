/*
 * The request keeps uid, type and page as strings and joins them straight into a query string on
 * ApiUrls.videoListUrl. Code 178 is the same for every list and page, so the getters are how a
 * receiver tells which user, list and page a reply answers.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.VideoItem;

import java.util.ArrayList;

/**
 * One page of a user's videos (code 178): type "1" the private ones, "2" the public ones; a null
 * page asks for all of them.
 */
public class VideoListApi {

    public static class Request extends BaseRequest {
        private final String uid;
        private final String type;
        private final String page;

        public Request(String uid, String type, String page) {
            this.uid = uid;
            this.type = type;
            this.page = page;
        }

        public String getUid() {
            return uid;
        }

        public String getType() {
            return type;
        }

        public String getPage() {
            return page;
        }

        @Override
        public int getApiCode() {
            return 178;
        }

        @Override
        public String getUrl() {
            // uid and type are joined without encoding, and the page parameter is left out when
            // page is null; for example uid 7, type "2" and a null page give
            // videoListUrl?uid=7&type=2.
            return ApiUrls.videoListUrl + "?uid=" + uid + "&type=" + type + (page == null ? "" : "&page=" + page);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private ArrayList<VideoItem> data;

        public ArrayList<VideoItem> getData() {
            return data;
        }
    }
}
