/*
 * Three requests share one Response whose data is a Packet. SendRequest posts a Packet as its JSON
 * body, and HistoryRequest pages back through the messages with one user using a before id and a
 * size. SyncRequest reads the conversation list with a bare GET.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.message.Packet;
import com.google.gson.Gson;

/**
 * Chat messages on the server, each answered with a Packet: send one (code 300), a page of the
 * history with a user (301), the conversation list (302: the last message of each conversation,
 * its unread count in the message's extra param "unread").
 */
public class MessageApi {

    public static class SendRequest extends BaseRequest {
        private final Packet packet;

        public SendRequest(Packet packet) {
            this.packet = packet;
        }

        @Override
        public int getApiCode() {
            return 300;
        }

        @Override
        public String getUrl() {
            return ApiUrls.messageSendUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public String getBody() {
            // A new Gson serializes the whole Packet, so the body uses the Packet's own field
            // names; a null packet gives the JSON text null.
            return new Gson().toJson(packet);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    /** The messages with uid older than the message id before (0: the newest), newest first. */
    public static class HistoryRequest extends BaseRequest {
        private final String uid;
        private final long before;
        private final int size;

        public HistoryRequest(String uid, long before, int size) {
            this.uid = uid;
            this.before = before;
            this.size = size;
        }

        public String getUid() {
            return uid;
        }

        @Override
        public int getApiCode() {
            return 301;
        }

        @Override
        public String getUrl() {
            // The uid fills the pattern and paging goes into the query: uid u1, before 0 and size
            // 20 give the formatted address followed by ?before=0&size=20, the newest page. The
            // uid is not URL-encoded here.
            return String.format(ApiUrls.messageHistoryUrl, uid) + "?before=" + before + "&size=" + size;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class SyncRequest extends BaseRequest {
        @Override
        public int getApiCode() {
            return 302;
        }

        @Override
        public String getUrl() {
            return ApiUrls.syncUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        /**
         * All three requests read their answer from this one Packet.
         */
        private Packet data;

        public Packet getData() {
            return data;
        }
    }
}
