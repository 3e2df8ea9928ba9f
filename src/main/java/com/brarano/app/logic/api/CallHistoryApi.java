/*
 * Two requests work on the call history. ListRequest reads a page of calls of one type, and
 * DeleteRequest posts the gids of chosen records to remove them from that type's list. Both put
 * the type into the address by running String.format on an ApiUrls pattern.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The call history by type (0 all, 1 made, 2 received, 3 missed): a page of it (code 82), or
 * the removal of some calls (code 115).
 */
public class CallHistoryApi {
    public static final int PAGE_SIZE = 20;

    public static class ListRequest extends BaseRequest {
        private final int type;
        private final int page;

        public ListRequest(int type, int page) {
            this.type = type;
            this.page = page;
        }

        public int getType() {
            return type;
        }

        public int getPage() {
            return page;
        }

        @Override
        public int getApiCode() {
            return 82;
        }

        @Override
        public String getUrl() {
            // The type fills the pattern and paging is appended as a query, so page 2 of missed
            // calls gives the address formatted with 3, followed by ?page=2&size=20.
            return String.format(ApiUrls.callHistoryUrl, type) + "?page=" + page + "&size=" + PAGE_SIZE;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return ListResponse.class;
        }
    }

    public static class ListResponse extends BaseResponse {
        private ArrayList<CallRecord> data;

        public List<CallRecord> getData() {
            return data;
        }
    }

    public static class DeleteRequest extends BaseRequest {
        /**
         * transient makes Java serialization and Gson's default rules skip type, so it goes only
         * into the address and not into any serialized form of the request; gids stays
         * serializable.
         */
        private final transient int type;
        private final ArrayList<String> gids = new ArrayList<>();

        public DeleteRequest(int type, List<CallRecord> records) {
            this.type = type;
            // Only each record's gid is kept. An empty list gives an empty gids, and a null list
            // throws NullPointerException here.
            for (CallRecord record : records) {
                gids.add(record.gid);
            }
        }

        public List<String> getGids() {
            return gids;
        }

        @Override
        public int getApiCode() {
            return 115;
        }

        @Override
        public String getUrl() {
            return String.format(ApiUrls.deleteCallHistoryUrl, type);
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
