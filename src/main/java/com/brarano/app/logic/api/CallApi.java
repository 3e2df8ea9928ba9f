/*
 * One generic request type serves every call-room request. The caller passes the answer code, the
 * address, GET or POST and the reply class, then chains put calls to add fields. getBody turns the
 * collected fields into a JSON object whose values are all strings. The reply class the caller
 * picked decides which of the response types below is filled.
 */
package com.brarano.app.logic.api;

import com.brarano.app.logic.protocol.bean.RoomData;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.logic.videogame.model.UserComment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The call room's requests (GameManager, GameSessionManager): each names its answer code, its
 * ApiUrls address and the reply's class; a POST sends its fields as a JSON object of strings.
 */
public class CallApi {

    public static class Request extends BaseRequest {
        private final int code;
        private final String url;
        private final boolean post;
        private final Class<? extends BaseResponse> responseClass;
        /**
         * Every value is kept as its String.valueOf text, so the JSON body always has string
         * values: put("seconds", 30) sends "30", not 30. A later put with the same key replaces
         * the earlier value.
         */
        private final HashMap<String, String> fields = new HashMap<>();

        public Request(int code, String url, boolean post, Class<? extends BaseResponse> responseClass) {
            this.code = code;
            this.url = url;
            this.post = post;
            this.responseClass = responseClass;
        }

        /** Adds a POST field; null values are left out. */
        public Request put(String key, Object value) {
            // Skipping null keeps the key out of the body entirely; without the check,
            // String.valueOf would store the text null.
            if (value != null) {
                fields.put(key, String.valueOf(value));
            }
            return this;
        }

        public String get(String key) {
            return fields.get(key);
        }

        @Override
        public int getApiCode() {
            return code;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isPost() {
            return post;
        }

        @Override
        public String getBody() {
            // A new Gson is made on each call; with no fields the body is an empty JSON object.
            return new Gson().toJson(fields);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return responseClass;
        }
    }

    /** A call's answer: the room, or why the host cannot take it. */
    public static class RoomResponse extends BaseResponse {
        private RoomData data;

        public RoomData getData() {
            return data;
        }
    }

    public static class UserResponse extends BaseResponse {
        private GameUserInfo data;

        public GameUserInfo getData() {
            return data;
        }
    }

    public static class ConfigResponse extends BaseResponse {
        /** Seconds a caller waits before the call button comes back. */
        private int maxDelayTime;

        public int getMaxDelayTime() {
            return maxDelayTime;
        }
    }

    /** Seconds of a call: those added (add time), or the call's length (hang up). */
    public static class TimeResponse extends BaseResponse {
        private int seconds;

        public int getSeconds() {
            return seconds;
        }
    }

    /** One page of a host's comments. */
    public static class CommentsResponse extends BaseResponse {
        private ArrayList<UserComment> data;
        private boolean hasMore;

        public ArrayList<UserComment> getData() {
            return data;
        }

        public boolean hasMore() {
            return hasMore;
        }
    }
}
