/*
 * Reads one Discover video list with a GET whose type goes into the query; the reply lists
 * VideoItem entries in data.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.VideoItem;

import java.util.ArrayList;

/**
 * One Discover list of videos (GET ApiUrls.activityListUrl?type=): type 101 the hot list, 111
 * the new one.
 */
public class DynamicListApi {

    public static class Request extends BaseRequest {
        private final int type;

        public Request(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        @Override
        public int getApiCode() {
            // The code stays 230 for both lists; only the query tells them apart.
            return 230;
        }

        @Override
        public String getUrl() {
            // The type is appended unchecked, so 101 gives ?type=101 after activityListUrl, and
            // any other int is sent as it is.
            return ApiUrls.activityListUrl + "?type=" + type;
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
