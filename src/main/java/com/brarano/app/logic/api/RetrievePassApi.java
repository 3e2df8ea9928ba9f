/*
 * The request is a POST to ApiUrls.retrievePassUrl under code 10, and its reply is a bare
 * BaseResponse. Unlike the verification-code requests it takes no type, only the phone, the code
 * the user received and the new password.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Sets a new password for a phone number, proved by its verification code (code 10).
 */
public class RetrievePassApi {

    public static class Request extends BaseRequest {
        private String countryCode;
        private String phone;
        private String pincode;
        private String password;

        /**
         * The values are stored as given; nothing here checks the password's length or the phone's
         * format.
         */
        public Request(String countryCode, String phone, String pincode, String password) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.pincode = pincode;
            this.password = password;
        }

        @Override
        public int getApiCode() {
            return 10;
        }

        @Override
        public String getUrl() {
            return ApiUrls.retrievePassUrl;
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
