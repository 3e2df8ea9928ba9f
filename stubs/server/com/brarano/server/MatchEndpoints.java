package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * The match tab's pick-one-of-two: the players are the "users" with matchStatus 1 and a video,
 * other than the caller; "matchLikes" rows (uid hearted target over vid) make herLike; a viewed
 * preview counts up the video's "views".
 */
class MatchEndpoints {

    static void register(LocalServer s) {
        s.route(ApiUrls.viewerExchangeMatchsUrl, call -> {
            JsonArray players = new JsonArray();
            for (JsonObject u : call.data().rows("users")) {
                String uid = str(u, "uid");
                JsonObject video = call.data().find("videos", "uid", uid);
                if (!"1".equals(str(u, "matchStatus")) || video == null || uid.equals(call.uid()))
                    continue;
                JsonObject p = new JsonObject();
                p.addProperty("uid", uid);
                p.addProperty("vid", str(video, "id"));
                p.addProperty("videoOwnerId", uid);
                p.addProperty("videoUrl", str(video, "videoUrl"));
                p.addProperty("nickName", str(u, "nickname"));
                p.addProperty("gender", str(u, "gender"));
                p.addProperty("age", u.get("age").getAsInt());
                p.addProperty("herLike", !call.data().select("matchLikes",
                        l -> uid.equals(str(l, "uid")) && str(l, "target").equals(call.uid())).isEmpty());
                players.add(p);
            }
            JsonObject out = reply();
            out.add("data", players);
            return out;
        });
        s.route(ApiUrls.viewerViewUrl, call -> {
            JsonObject video = call.data().find("videos", "id", call.field("vid"));
            if (video == null)
                throw new LocalServer.Fail(2, "no video");
            video.addProperty("views", video.has("views") ? video.get("views").getAsInt() + 1 : 1);
            return reply();
        });
        s.route(ApiUrls.viewerLikeUrl, call -> {
            if (call.uid() == null)
                throw new LocalServer.Fail(401, "not signed in");
            JsonObject like = new JsonObject();
            like.addProperty("uid", call.uid());
            like.addProperty("target", call.field("uid"));
            like.addProperty("vid", call.field("vid"));
            call.data().add("matchLikes", like);
            return reply();
        });
    }
}
