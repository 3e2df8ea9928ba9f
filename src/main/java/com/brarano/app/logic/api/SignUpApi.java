/*
 * The request is a POST to ApiUrls.signupUrl under code 9 that carries the verification code along
 * with the account details. Its reply is a bare BaseResponse, so unlike SigninApi's reply it gives
 * no uid or sid.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Creates an account for a verified phone number (code 9).
 */
public class SignUpApi {

    public static class Request extends BaseRequest {
        private String countryCode;
        private String phone;
        private String pincode;
        private String password;
        /** yyyyMMdd. */
        private String birthday;

        /**
         * birthday is stored as given; the constructor does not check it against the yyyyMMdd
         * form.
         */
        public Request(String countryCode, String phone, String pincode, String password, String birthday) {
            this.countryCode = countryCode;
            this.phone = phone;
            this.pincode = pincode;
            this.password = password;
            this.birthday = birthday;
        }

        @Override
        public int getApiCode() {
            return 9;
        }

        @Override
        public String getUrl() {
            return ApiUrls.signupUrl;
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
