/*
 * Reads a video's statistics with a GET that names the video in the query. The reply holds a
 * top-level isLike flag and a VideoStats with the like and share counts, a videoComments string
 * and its own isLike flag.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * A video's counts and whether the signed-in user likes it (code 160).
 */
public class LikeStatusApi {

    public static class Request extends BaseRequest {
        private String vid;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        @Override
        public int getApiCode() {
            return 160;
        }

        @Override
        public String getUrl() {
            // vid must be set first, since URLEncoder.encode throws NullPointerException on null;
            // encoding keeps a space or & in the id from breaking the query.
            return ApiUrls.videoStatisticsUrl + "?vid=" + URLEncoder.encode(vid);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private boolean isLike;
        private VideoStats data;

        public boolean getIsLike() {
            return isLike;
        }

        public VideoStats getData() {
            return data;
        }
    }

    public static class VideoStats implements Serializable {
        private String vid;
        private String videoComments;
        private int likeNum;
        private int shareNum;
        private boolean isLike;

        public String getVid() {
            return vid;
        }

        public String getVideoComments() {
            return videoComments;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public boolean getIsLike() {
            return isLike;
        }

        /**
         * The only setter in VideoStats, so a caller can flip the stored like flag without
         * fetching again; likeNum is not changed with it.
         */
        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }
    }
}
