/*
 * Fetches the next match players with a parameterless GET; the reply gives them as a MatchPlayer
 * array.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.MatchPlayer;

/**
 * The next players for the match tab's pick-one-of-two queue (code 202).
 */
public class MatchListApi {

    public static class Request extends BaseRequest {
        @Override
        public int getApiCode() {
            return 202;
        }

        @Override
        public String getUrl() {
            return ApiUrls.viewerExchangeMatchsUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * An array rather than a list. It is never assigned here, so it is null unless the reply
         * parser fills it; check it before reading its length.
         */
        private MatchPlayer[] data;

        public MatchPlayer[] getData() {
            return data;
        }
    }
}
