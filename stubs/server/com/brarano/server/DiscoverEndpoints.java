package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * The Discover tab's video lists ("type" 101 hot: most liked first; 111 new: last added first):
 * the public "videos", each with its likeNum and owner, leaving out the owners the caller blocked
 * ("blocks" uid -> tid). The record screen's "clipping" rows (uid -> tid) say who is recording a
 * video reply to whom.
 */
class DiscoverEndpoints {

    static void register(LocalServer s) {
        s.route(ApiUrls.activityListUrl, call -> {
            String type = call.query("type");
            List<JsonObject> videos = new ArrayList<>(call.data().select("videos",
                    v -> !"true".equals(str(v, "private")) && call.data().select("blocks",
                            b -> str(b, "uid").equals(call.uid()) && str(b, "tid").equals(str(v, "uid"))).isEmpty()));
            if ("101".equals(type)) {
                videos.sort(Comparator.comparingInt((JsonObject v) -> -likes(call, v)));
            } else if ("111".equals(type)) {
                Collections.reverse(videos);
            } else {
                throw new LocalServer.Fail(2, "no list type " + type);
            }
            JsonArray list = new JsonArray();
            for (JsonObject v : videos) {
                JsonObject item = v.deepCopy();
                item.addProperty("likeNum", String.valueOf(likes(call, v)));
                JsonObject owner = call.data().find("users", "uid", str(v, "uid"));
                JsonObject user = new JsonObject();
                user.addProperty("uid", str(owner, "uid"));
                user.addProperty("nickname", str(owner, "nickname"));
                user.addProperty("avatar", str(owner, "avatar"));
                item.add("user", user);
                list.add(item);
            }
            JsonObject out = reply();
            out.add("data", list);
            return out;
        });
        s.route(ApiUrls.clippingStatusUrl, call -> {
            call.data().remove("clipping", c -> str(c, "uid").equals(call.field("uid"))
                    && str(c, "tid").equals(call.field("tid")));
            if ("1".equals(call.field("state"))) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", call.field("uid"));
                row.addProperty("tid", call.field("tid"));
                call.data().add("clipping", row);
            }
            return reply();
        });
    }

    private static int likes(LocalServer.Call call, JsonObject video) {
        return call.data().select("likes", l -> str(l, "vid").equals(str(video, "id"))).size();
    }
}
