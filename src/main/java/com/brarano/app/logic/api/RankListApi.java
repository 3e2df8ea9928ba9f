/*
 * The request picks both its URL template and its api code from its own fields. Its Response
 * carries one page of GameUserInfo rows plus a hasMore flag that says whether a further page
 * exists. The getters let a receiver tell which list, period and page a reply answers.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.videogame.model.GameUserInfo;

import java.util.ArrayList;

/**
 * One page of a ranking: the primary one (contribution list) or the secondary one (rich list),
 * for a period type (1 day, 2 week, 3 total). Page 1 answers as code 199, later pages as 200.
 */
public class RankListApi {

    public static class Request extends BaseRequest {
        private final boolean primary;
        private final int type;
        private final int page;
        private final int size;

        public Request(boolean primary, int type, int page, int size) {
            this.primary = primary;
            this.type = type;
            this.page = page;
            this.size = size;
        }

        public boolean isPrimary() {
            return primary;
        }

        public int getType() {
            return type;
        }

        public int getPage() {
            return page;
        }

        @Override
        public int getApiCode() {
            // Only page 1 gets 199; every other value gets 200, including 0 and negatives, so page
            // 3 gives 200.
            return page == 1 ? 199 : 200;
        }

        @Override
        public String getUrl() {
            // The chosen template is filled with type, page and size in that order; for example
            // type 2, page 1, size 20 passes 2, 1, 20.
            return String.format(primary ? ApiUrls.contributionListUrl : ApiUrls.richListUrl, type, page, size);
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return Response.class;
        }
    }

    public static class Response extends BaseResponse {
        private ArrayList<GameUserInfo> data;
        private boolean hasMore;

        public ArrayList<GameUserInfo> getData() {
            return data;
        }

        public boolean hasMore() {
            return hasMore;
        }
    }
}
