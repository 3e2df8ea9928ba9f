package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Profiles and the social side: what a profile shows (profile(): a "users" row with
 * followerCount and friend worked out from "follows" rows uid -> tid, vip from vipLevel),
 * follow/unfollow and the follow list, blocks ("blocks" uid -> tid) and the block list, a user's videos ("videos"; private ones
 * are unlocked for a viewer by "unlocks" rows uid/vid), gifts ("gifts" on offer, "giftLog" rows
 * from -> to with diamonds and daysAgo or time) and the rankings worked out from the gift log.
 */
class ProfileEndpoints {
    static final long DAY = 24L * 3600 * 1000;

    static void register(LocalServer s) {
        s.route(ApiUrls.relationUrl, call -> {
            String me = signedIn(call);
            String tid = str(user(call, call.arg(2)), "uid");
            call.data().remove("follows", f -> me.equals(str(f, "uid")) && tid.equals(str(f, "tid")));
            if ("follow".equals(call.arg(1)))
                call.data().add("follows", pair("uid", me, "tid", tid));
            return reply();
        });
        s.route(ApiUrls.relationListUrl, call -> {
            String me = signedIn(call);
            JsonArray list = new JsonArray();
            for (JsonObject f : call.data().select("follows", f -> me.equals(str(f, "uid")))) {
                JsonObject u = user(call, str(f, "tid"));
                JsonObject item = pair("uid", str(u, "uid"), "nickName", str(u, "nickname"));
                item.addProperty("headerUrl", str(u, "avatar"));
                item.addProperty("gender", str(u, "gender"));
                item.addProperty("age", u.get("age").getAsInt());
                list.add(item);
            }
            return data(list);
        });
        s.route(ApiUrls.blackHandleUrl, call -> {
            String me = signedIn(call);
            String tid = str(user(call, call.field("tid")), "uid");
            call.data().remove("blocks", b -> me.equals(str(b, "uid")) && tid.equals(str(b, "tid")));
            if ("1".equals(call.field("type")))
                call.data().add("blocks", pair("uid", me, "tid", tid));
            return reply();
        });
        s.route(ApiUrls.blacklistUrl, call -> {
            String me = signedIn(call);
            JsonArray list = new JsonArray();
            for (JsonObject b : call.data().select("blocks", b -> me.equals(str(b, "uid"))))
                list.add(profile(call, user(call, str(b, "tid"))));
            return data(list);
        });
        s.route(ApiUrls.videoListUrl, call -> {
            String uid = call.query("uid");
            boolean wantPrivate = "1".equals(call.query("type"));
            JsonArray list = new JsonArray();
            for (JsonObject v : call.data().select("videos", v -> uid.equals(str(v, "uid"))
                    && wantPrivate == "true".equals(str(v, "private")))) {
                String vid = str(v, "id");
                JsonObject item = v.deepCopy();
                item.addProperty("likeNum", String.valueOf(call.data().select("likes", l -> vid.equals(str(l, "vid"))).size()));
                item.addProperty("unlocked", !call.data().select("unlocks",
                        u -> vid.equals(str(u, "vid")) && str(u, "uid").equals(call.uid())).isEmpty());
                list.add(item);
            }
            // One page holds every video ("page" 1, or no page); later pages are empty.
            return data(call.query("page") == null || "1".equals(call.query("page")) ? list : new JsonArray());
        });
        s.route(ApiUrls.getGiftsUrl, call -> data(ServerData.array(call.data().rows("gifts"))));
        s.route(ApiUrls.giftSendUrl, call -> {
            JsonObject me = user(call, signedIn(call));
            JsonObject to = user(call, call.field("tid"));
            JsonObject gift = call.data().find("gifts", "giftId", call.field("giftId"));
            if (gift == null)
                throw new LocalServer.Fail(2, "no gift");
            int count = call.field("count") == null ? 1 : Integer.parseInt(call.field("count"));
            int cost = gift.get("price").getAsInt() * count;
            int balance = me.has("balance") ? me.get("balance").getAsInt() : 0;
            if (cost > balance)
                throw new LocalServer.Fail(150101, "balance too low");
            me.addProperty("balance", balance - cost);
            JsonObject log = pair("from", str(me, "uid"), "to", str(to, "uid"));
            log.addProperty("diamonds", cost);
            log.addProperty("giftId", str(gift, "giftId"));
            log.addProperty("count", count);
            log.addProperty("time", System.currentTimeMillis());
            call.data().add("giftLog", log);
            CallEndpoints.giftSent(s, call, me, to, gift, cost);
            return reply();
        });
        s.route(ApiUrls.contributionListUrl, call -> ranking(call, signedIn(call)));
        s.route(ApiUrls.richListUrl, call -> ranking(call, null));
    }

    /**
     * The users ranked by the diamonds of their gifts within the period (path 1 a day, 2 a week,
     * 3 all time): given to "to", or to anybody when to is null. Rows are profiles with "diamond".
     */
    static JsonObject ranking(LocalServer.Call call, String to) {
        int type = Integer.parseInt(call.arg(1));
        int page = Integer.parseInt(call.query("page"));
        int size = Integer.parseInt(call.query("size"));
        long now = System.currentTimeMillis();
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject g : call.data().rows("giftLog")) {
            long age = g.has("daysAgo") ? g.get("daysAgo").getAsLong() * DAY : now - g.get("time").getAsLong();
            if ((to == null || to.equals(str(g, "to"))) && (type == 3 || age < (type == 1 ? DAY : 7 * DAY)))
                sums.merge(str(g, "from"), g.get("diamonds").getAsInt(), Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, ranked.size()); i++) {
            JsonObject row = profile(call, user(call, ranked.get(i).getKey()));
            row.addProperty("diamond", ranked.get(i).getValue());
            list.add(row);
        }
        JsonObject out = data(list);
        out.addProperty("hasMore", page * size < ranked.size());
        return out;
    }

    /** What a profile shows of u to the caller. */
    static JsonObject profile(LocalServer.Call call, JsonObject u) {
        String uid = str(u, "uid");
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("phone");
        p.addProperty("followerCount", call.data().select("follows", f -> uid.equals(str(f, "tid"))).size());
        p.addProperty("friend", follows(call, call.uid(), uid) && follows(call, uid, call.uid()));
        p.addProperty("vip", u.has("vipLevel") && u.get("vipLevel").getAsInt() > 0);
        p.addProperty("privateVideos", !call.data().select("videos", v -> uid.equals(str(v, "uid"))
                && "true".equals(str(v, "private"))).isEmpty());
        if (u.has("balance"))
            p.add("cardNum", u.get("balance")); // the wallet's card count is the balance
        return p;
    }

    static boolean follows(LocalServer.Call call, String uid, String tid) {
        return !call.data().select("follows", f -> str(f, "uid").equals(uid) && str(f, "tid").equals(tid)).isEmpty();
    }

    /** The user row of uid; else the answer is code 3. */
    static JsonObject user(LocalServer.Call call, String uid) {
        JsonObject u = call.data().find("users", "uid", uid);
        if (u == null)
            throw new LocalServer.Fail(3, "no user " + uid);
        return u;
    }

    static String signedIn(LocalServer.Call call) {
        if (call.uid() == null)
            throw new LocalServer.Fail(401, "not signed in");
        return call.uid();
    }

    static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    static JsonObject data(JsonArray list) {
        JsonObject out = reply();
        out.add("data", list);
        return out;
    }
}
