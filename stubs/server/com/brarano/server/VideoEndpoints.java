package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Video comments and likes: tables "videos" (id, uid = owner, shareNum), "comments" (id, vid,
 * uid, text, targetId, createTime) and "likes" (vid, uid); authors come from "users".
 */
class VideoEndpoints {
    static final int PAGE = 10;

    static void register(LocalServer s) {
        s.route(ApiUrls.videoCommentListUrl, VideoEndpoints::comments);
        s.route(ApiUrls.videoCommentSaveUrl, VideoEndpoints::postComment);
        s.route(ApiUrls.videoLikeUrl, call -> {
            String vid = video(call, call.field("vid"));
            if (likeOf(signedIn(call), vid) == null) {
                JsonObject like = new JsonObject();
                like.addProperty("vid", vid);
                like.addProperty("uid", call.uid());
                call.data().add("likes", like);
            }
            return reply();
        });
        s.route(ApiUrls.videoDislikeUrl, call -> {
            String vid = video(call, call.field("vid"));
            call.data().rows("likes").remove(likeOf(signedIn(call), vid));
            return reply();
        });
        s.route(ApiUrls.videoStatisticsUrl, call -> {
            JsonObject out = reply();
            if (call.query("vids") != null) {
                JsonArray list = new JsonArray();
                for (String vid : call.query("vids").split(","))
                    list.add(stats(call, video(call, vid)));
                out.add("data", list);
            } else {
                String vid = video(call, call.query("vid"));
                out.addProperty("isLike", likeOf(call, vid) != null);
                out.add("data", stats(call, vid));
            }
            return out;
        });
    }

    /** The newest comments first, PAGE at a time after the comment startId ("0" = from the top). */
    static JsonObject comments(LocalServer.Call call) {
        String vid = video(call, call.arg(1));
        List<JsonObject> all = new ArrayList<>(call.data().select("comments", c -> vid.equals(str(c, "vid"))));
        Collections.reverse(all);
        int from = 0;
        String startId = call.query("startId");
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i), "id").equals(startId))
                from = i + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE, all.size()); i++) {
            JsonObject c = all.get(i);
            JsonObject author = call.data().find("users", "uid", str(c, "uid"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(c, "id"));
            item.addProperty("createTime", str(c, "createTime"));
            item.addProperty("authorName", str(author, "nickname"));
            item.addProperty("authorUrl", str(author, "avatar"));
            item.addProperty("text", str(c, "text"));
            JsonObject target = call.data().find("comments", "id", str(c, "targetId"));
            if (target != null) {
                item.addProperty("targetId", str(target, "id"));
                item.addProperty("targetName", str(call.data().find("users", "uid", str(target, "uid")), "nickname"));
                item.addProperty("targetText", str(target, "text"));
            }
            page.add(item);
        }
        JsonObject out = reply();
        out.addProperty("hasMore", from + PAGE < all.size());
        out.addProperty("videoComments", String.valueOf(all.size()));
        out.add("data", page);
        return out;
    }

    static JsonObject postComment(LocalServer.Call call) {
        String vid = video(call, call.field("vid"));
        String text = call.field("text");
        if (text == null || text.trim().isEmpty())
            throw new LocalServer.Fail(1, "empty comment");
        JsonObject c = new JsonObject();
        c.addProperty("id", call.data().newId());
        c.addProperty("vid", vid);
        c.addProperty("uid", call.field("uid"));
        c.addProperty("text", text);
        c.addProperty("targetId", call.field("targetId"));
        c.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        call.data().add("comments", c);
        return reply();
    }

    static JsonObject stats(LocalServer.Call call, String vid) {
        JsonObject s = new JsonObject();
        s.addProperty("vid", vid);
        s.addProperty("videoComments", String.valueOf(call.data().select("comments", c -> vid.equals(str(c, "vid"))).size()));
        s.addProperty("likeNum", call.data().select("likes", l -> vid.equals(str(l, "vid"))).size());
        s.addProperty("shareNum", call.data().find("videos", "id", vid).get("shareNum").getAsInt());
        return s;
    }

    /** vid itself when that video exists; else the answer is code 2. */
    static String video(LocalServer.Call call, String vid) {
        if (call.data().find("videos", "id", vid) == null)
            throw new LocalServer.Fail(2, "no video " + vid);
        return vid;
    }

    static LocalServer.Call signedIn(LocalServer.Call call) {
        if (call.uid() == null)
            throw new LocalServer.Fail(401, "not signed in");
        return call;
    }

    /** The caller's like of vid, or null. */
    static JsonObject likeOf(LocalServer.Call call, String vid) {
        List<JsonObject> likes = call.data().select("likes", l -> vid.equals(str(l, "vid")) && call.uid() != null && call.uid().equals(str(l, "uid")));
        return likes.isEmpty() ? null : likes.get(0);
    }
}
