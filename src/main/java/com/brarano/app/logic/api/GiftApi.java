/*
 * ListRequest reads the gift catalogue as GiftItem entries. SendRequest posts a count of the gift
 * giftId to user tid, optionally tied to a call or chat by gid. The sender learns of a short
 * balance only through the answer 150101.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.GiftItem;

import java.util.ArrayList;

/**
 * The gifts on offer (code 144) and sending one (POST, code 145; the server answers 150101 when
 * the sender's balance does not cover it).
 */
public class GiftApi {

    public static class ListRequest extends BaseRequest {
        @Override
        public int getApiCode() {
            return 144;
        }

        @Override
        public String getUrl() {
            return ApiUrls.getGiftsUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return ListResponse.class;
        }
    }

    public static class ListResponse extends BaseResponse {
        private ArrayList<GiftItem> data;

        public ArrayList<GiftItem> getData() {
            return data;
        }
    }

    public static class SendRequest extends BaseRequest {
        /** The call or chat the gift is sent in; may be null. */
        private final String gid;
        private final String giftId;
        private final String tid;
        /**
         * The count is a String, so the caller formats the number, such as "3", and this class
         * does no range check.
         */
        private final String count;

        /**
         * The parameter order is gid, giftId, tid, count, all of them Strings, so swapped
         * arguments compile without warning.
         */
        public SendRequest(String gid, String giftId, String tid, String count) {
            this.gid = gid;
            this.giftId = giftId;
            this.tid = tid;
            this.count = count;
        }

        @Override
        public int getApiCode() {
            return 145;
        }

        @Override
        public String getUrl() {
            return ApiUrls.giftSendUrl;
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
