/*
 * Builds the store's requests. CardsRequest reads either VIP cards or card packages into one
 * CardsResponse, and ChannelRequest asks which ways a package can be paid. OrderRequest posts a
 * new order for a chosen CardItem and gets back an order id.
 */
package com.brarano.app.logic.api;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.model.PayChannelData;
import com.brarano.app.logic.videogame.model.CardItem;

/**
 * The store's packages and orders on the app's server: VIP cards with the user's VIP level
 * (code 156), card packages (102), the pay channels of a package (103) and a new order (79).
 */
public class PayApi {

    /** The VIP cards (vip true) or the card packages. */
    public static class CardsRequest extends BaseRequest {
        private final boolean vip;

        public CardsRequest(boolean vip) {
            this.vip = vip;
        }

        @Override
        public int getApiCode() {
            // The one flag picks both the code and the address: vip true gives 156 with
            // vipPackagesUrl, and false gives 102 with pricePackageUrl. Both fill the same
            // response type.
            return vip ? 156 : 102;
        }

        @Override
        public String getUrl() {
            return vip ? ApiUrls.vipPackagesUrl : ApiUrls.pricePackageUrl;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return CardsResponse.class;
        }
    }

    public static class CardsResponse extends BaseResponse {
        private CardItem[] data;
        /** The signed-in user's VIP level, 0 for none (VIP cards only). */
        private int vipLevel;

        public CardItem[] getData() {
            return data;
        }

        public int getVipLevel() {
            return vipLevel;
        }
    }

    public static class ChannelRequest extends BaseRequest {
        private final String goodsId;

        public ChannelRequest(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        public int getApiCode() {
            return 103;
        }

        @Override
        public String getUrl() {
            // goodsId is appended without URL-encoding, so an id with spaces or & would change the
            // query.
            return ApiUrls.paymentChannelUrl + "?goodsId=" + goodsId;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            // The reply is read straight into PayChannelData, which must therefore extend
            // BaseResponse itself.
            return PayChannelData.class;
        }
    }

    public static class OrderRequest extends BaseRequest {
        /**
         * Held as an int here, while ChannelRequest takes the goods id as a String.
         */
        private final int goodsId;
        private final String sku;
        private final String payType;
        private final String eType;
        private final String forUserId;
        private final String sceneType;

        /**
         * goodsId and sku are copied from the card at construction, so later changes to the card
         * do not reach the order; a null card throws NullPointerException here.
         */
        public OrderRequest(CardItem card, String payType, String eType, String forUserId, String sceneType) {
            this.goodsId = card.getId();
            this.sku = card.getSku();
            this.payType = payType;
            this.eType = eType;
            this.forUserId = forUserId;
            this.sceneType = sceneType;
        }

        public String getSceneType() {
            return sceneType;
        }

        @Override
        public int getApiCode() {
            return 79;
        }

        @Override
        public String getUrl() {
            return ApiUrls.orderCreateUrl;
        }

        @Override
        public boolean isPost() {
            return true;
        }

        @Override
        public Class<? extends BaseResponse> getResponseClass() {
            return OrderResponse.class;
        }
    }

    public static class OrderResponse extends BaseResponse {
        /**
         * Never assigned here, so it is null unless the reply parser fills it.
         */
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
