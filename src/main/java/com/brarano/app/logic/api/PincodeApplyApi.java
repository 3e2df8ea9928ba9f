/*
 * Each of the four overrides fills one of BaseRequest's hooks: a fixed api code, the URL from
 * ApiUrls, POST as the method, and plain BaseResponse as the reply type. The reply therefore
 * carries nothing beyond what BaseResponse holds.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Asks the server to text a verification code to a phone number (code 7).
 */
public class PincodeApplyApi {

    public static class Request extends BaseRequest {
        private String countryCode;
        private String phone;
        /** SmsCodeManager.TYPE_SIGNUP or TYPE_FIND_PASSWORD. */
        private String type;

        /**
         * All three values are stored exactly as given; nothing here checks them for null or
         * format.
         */
        public Request(String countryCode, String phone, String type) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.type = type;
        }

        @Override
        public int getApiCode() {
            return 7;
        }

        @Override
        public String getUrl() {
            return ApiUrls.pincodeApplyUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return BaseResponse.class;
        }
    }
}
