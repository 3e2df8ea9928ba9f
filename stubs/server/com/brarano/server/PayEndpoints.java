package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Paying: the VIP cards ("vipCards", with the caller's vipLevel from "users"), the card packages
 * ("cardPackages"), the pay channels ("payChannels") and new orders ("orders", status "created").
 * Whether an order gets paid is the store's business, which this server does not reach, so no
 * order changes a VIP level or balance here.
 */
class PayEndpoints {

    static void register(LocalServer s) {
        s.route(ApiUrls.vipPackagesUrl, call -> {
            JsonObject me = ProfileEndpoints.user(call, ProfileEndpoints.signedIn(call));
            JsonObject out = ProfileEndpoints.data(ServerData.array(call.data().rows("vipCards")));
            out.addProperty("vipLevel", me.has("vipLevel") ? me.get("vipLevel").getAsInt() : 0);
            return out;
        });
        s.route(ApiUrls.pricePackageUrl, call -> ProfileEndpoints.data(ServerData.array(call.data().rows("cardPackages"))));
        s.route(ApiUrls.paymentChannelUrl, call -> ProfileEndpoints.data(ServerData.array(call.data().rows("payChannels"))));
        s.route(ApiUrls.orderCreateUrl, call -> {
            String me = ProfileEndpoints.signedIn(call);
            String goodsId = call.field("goodsId");
            if (call.data().find("vipCards", "id", goodsId) == null && call.data().find("cardPackages", "id", goodsId) == null)
                throw new LocalServer.Fail(4, "no package " + goodsId);
            JsonObject order = call.body().deepCopy();
            order.addProperty("id", call.data().newId());
            order.addProperty("uid", me);
            order.addProperty("status", "created");
            call.data().add("orders", order);
            JsonObject out = reply();
            out.addProperty("orderId", str(order, "id"));
            return out;
        });
    }
}
