/*
 * Posts the country code and phone number and reads back one flag, registered, which tells whether
 * an account exists.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Asks whether a phone number already has an account (code 6).
 */
public class PhoneCheckApi {

    public static class Request extends BaseRequest {
        private String countryCode;
        private String phone;

        /**
         * Both values are stored as given; nothing here trims or checks them, and the fields have
         * no getters.
         */
        public Request(String countryCode, String phone) {
            this.countryCode = countryCode;
            this.phone = phone;
        }

        @Override
        public int getApiCode() {
            return 6;
        }

        @Override
        public String getUrl() {
            return ApiUrls.phoneCheckRegisterUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * Java's default false holds until the reply parser sets it, so a missing flag reads as
         * not registered.
         */
        private boolean registered;

        public boolean isRegistered() {
            return registered;
        }
    }
}
