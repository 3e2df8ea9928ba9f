/*
 * The request has the same shape as PincodeApplyApi's: a POST to ApiUrls.pincodeAuthUrl whose
 * reply is a bare BaseResponse. Whether the code passed or failed is all the caller learns from
 * the reply.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Checks a verification code the user typed in (code 8).
 */
public class PincodeAuthApi {

    public static class Request extends BaseRequest {
        private String countryCode;
        private String phone;
        private String type;
        private String pincode;

        /**
         * type is kept unchanged next to the code the user typed. All four values are stored as
         * given.
         */
        public Request(String countryCode, String phone, String type, String pincode) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.type = type;
            this.pincode = pincode;
        }

        @Override
        public int getApiCode() {
            return 8;
        }

        @Override
        public String getUrl() {
            return ApiUrls.pincodeAuthUrl;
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
