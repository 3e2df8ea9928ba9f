/*
 * Fetches the pending calls with a parameterless GET on callStatusUrl; the reply lists them as a
 * CallInfo array.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.CallInfo;

/**
 * The calls waiting for the signed-in user to answer (code 168).
 */
public class PendingCallsApi {

    public static class Request extends BaseRequest {
        @Override
        public int getApiCode() {
            return 168;
        }

        @Override
        public String getUrl() {
            return ApiUrls.callStatusUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Never assigned in this class, so it is null unless the reply parser fills it; check it
         * before use.
         */
        private CallInfo[] data;

        public CallInfo[] getData() {
            return data;
        }
    }
}
