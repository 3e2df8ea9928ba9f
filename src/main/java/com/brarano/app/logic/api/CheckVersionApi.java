/*
 * Asks with a parameterless GET for the newest version and hands back the server's answer as an
 * UpdateManager.UpdateInfo in data.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.UpdateManager;

/**
 * The newest app version the server offers (code 421).
 */
public class CheckVersionApi {

    public static class Request extends BaseRequest {
        @Override
        public int getApiCode() {
            return 421;
        }

        @Override
        public String getUrl() {
            return ApiUrls.checkVersionUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * The class never sets it, so it is null unless the reply parser fills it.
         */
        private UpdateManager.UpdateInfo data;

        public UpdateManager.UpdateInfo getData() {
            return data;
        }
    }
}
