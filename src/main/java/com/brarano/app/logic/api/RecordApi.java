/*
 * One Request class serves all four record lists. The code given to its constructor is both the
 * api code and the switch key that picks the URL and the Response subclass, so a reply can be
 * matched to its list by event type. The four Response subclasses differ only in the element type
 * of their data list.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.CallRecord;
import com.brarano.app.logic.videogame.model.DiamondRecord;
import com.brarano.app.logic.videogame.model.GameRecord;
import com.brarano.app.logic.videogame.model.GiftItem;

import java.util.ArrayList;

/**
 * The signed-in user's records, newest first, each in one reply: the diamond withdrawals (code
 * 501), the bill list (502), the gifts received, one row per gift with its count (503), and the
 * video replies sent (504).
 */
public class RecordApi {
    /**
     * These values are also the api codes the requests report, so each must differ from the codes
     * of the app's other requests.
     */
    public static final int WITHDRAWALS = 501;
    public static final int BILLS = 502;
    public static final int GIFTS = 503;
    public static final int VIDEOS = 504;

    public static class Request extends BaseRequest {
        private final int code;

        /** code is one of the four above. */
        public Request(int code) {
            this.code = code;
        }

        @Override
        public int getApiCode() {
            return code;
        }

        @Override
        public String getUrl() {
            // Any code other than 501, 502 or 503 falls to the default branch, so an unknown code
            // such as 500 asks for the video history rather than failing.
            switch (code) {
                case WITHDRAWALS:
                    return ApiUrls.withdrawHistoryUrl;
                case BILLS:
                    return ApiUrls.userCardHistoryUrl;
                case GIFTS:
                    return ApiUrls.giftHistoryUrl;
                default:
                    return ApiUrls.videoHistoryUrl;
            }
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            // This switch must stay in step with getUrl: both use the same cases and the same
            // default, so 504 or any unknown code is read as VideosResponse.
            switch (code) {
                case WITHDRAWALS:
                    return WithdrawalsResponse.class;
                case BILLS:
                    return BillsResponse.class;
                case GIFTS:
                    return GiftsResponse.class;
                default:
                    return VideosResponse.class;
            }
        }
    }

    public static class WithdrawalsResponse extends BaseResponse {
        private ArrayList<DiamondRecord> data;

        public ArrayList<DiamondRecord> getData() {
            return data;
        }
    }

    public static class BillsResponse extends BaseResponse {
        private ArrayList<CallRecord> data;

        public ArrayList<CallRecord> getData() {
            return data;
        }
    }

    public static class GiftsResponse extends BaseResponse {
        private ArrayList<GiftItem> data;

        public ArrayList<GiftItem> getData() {
            return data;
        }
    }

    public static class VideosResponse extends BaseResponse {
        private ArrayList<GameRecord> data;

        public ArrayList<GameRecord> getData() {
            return data;
        }
    }
}
