/*
 * Builds the request that blocks or unblocks one user. The caller picks TYPE_BLOCK or TYPE_REMOVE,
 * and the request turns that choice into its answer code. It always posts to the same address and
 * takes a bare BaseResponse as its reply.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;

/**
 * Blocks a user or takes the block back (POST ApiUrls.blackHandleUrl).
 */
public class BlackHandleApi {
    public static final int TYPE_BLOCK = 1;
    public static final int TYPE_REMOVE = 2;

    public static class Request extends BaseRequest {
        /** The user blocked or unblocked. */
        private final String tid;
        /**
         * Any value other than TYPE_BLOCK counts as a removal in getApiCode, so type 2, 0 or 7 all
         * give 194.
         */
        private final int type;

        public Request(String tid, int type) {
            this.tid = tid;
            this.type = type;
        }

        public String getTid() {
            return tid;
        }

        /** 192 for a block, 194 for a removal (BlockManager.BlackListEvent's type). */
        @Override
        public int getApiCode() {
            return type == TYPE_BLOCK ? 192 : 194;
        }

        @Override
        public String getUrl() {
            return ApiUrls.blackHandleUrl;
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
    }
}
