/*
 * Builds a GET for the statistics of several videos. The ids go URL-encoded into the query, and
 * the reply's data list holds LikeStatusApi.VideoStats entries.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

import java.net.URLEncoder;
import java.util.List;

/**
 * The counts of several videos at once (code 167); vids is a comma-separated list.
 */
public class BatchLikeStatusApi {

    public static class Request extends BaseRequest {
        private String vids;

        public void setVids(String vids) {
            this.vids = vids;
        }

        @Override
        public int getApiCode() {
            return 167;
        }

        @Override
        public String getUrl() {
            // setVids must be called first. Commas are encoded as %2C, so "12,34" becomes
            // ?vids=12%2C34.
            return ApiUrls.videoStatisticsUrl + "?vids=" + URLEncoder.encode(vids);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private List<LikeStatusApi.VideoStats> data;

        public List<LikeStatusApi.VideoStats> getData() {
            return data;
        }
    }
}
