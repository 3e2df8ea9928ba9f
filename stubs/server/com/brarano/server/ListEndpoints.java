package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ProfileEndpoints.data;
import static com.brarano.server.ProfileEndpoints.signedIn;
import static com.brarano.server.ProfileEndpoints.user;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * The lists of the app's ItemListActivity: recommended users ("recommendUsers" rows naming a
 * uid), the user search and the invite code (the user's "inviteCode"), daily tasks ("tasks" per
 * uid; claiming a done one adds its diamonds to the user), levels ("levels"), withdrawals ("withdrawals" per uid), bills
 * ("bills" per owner), received gifts (the "giftLog" rows to the caller with a giftId, counted
 * per gift) and the video replies sent ("videoReplies" per uid, "to" the recipient).
 */
class ListEndpoints {

    static void register(LocalServer s) {
        s.route(ApiUrls.recommendUsersUrl, call -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : call.data().rows("recommendUsers")) {
                JsonObject u = user(call, str(r, "uid"));
                JsonObject item = ProfileEndpoints.pair("uid", str(u, "uid"), "name", str(u, "nickname"));
                item.addProperty("username", str(u, "uid"));
                item.addProperty("avatarUrl", str(u, "avatar"));
                list.add(item);
            }
            return data(list);
        });
        s.route(ApiUrls.inviteCodeUrl, call -> {
            JsonObject out = reply();
            out.addProperty("inviteCode", str(user(call, signedIn(call)), "inviteCode"));
            return out;
        });
        s.route(ApiUrls.userSearchUrl, call -> {
            String keyword = call.arg(1).toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonObject u : call.data().select("users", u -> keyword.equals(str(u, "uid"))
                    || str(u, "nickname").toLowerCase(Locale.ROOT).contains(keyword)))
                list.add(ProfileEndpoints.profile(call, u));
            return data(list);
        });
        s.route(ApiUrls.taskConfigUrl, call -> {
            String me = signedIn(call);
            JsonObject tasks = new JsonObject();
            tasks.add("tasks", ServerData.array(call.data().select("tasks", t -> me.equals(str(t, "uid")))));
            JsonObject out = reply();
            out.add("data", tasks);
            return out;
        });
        s.route(ApiUrls.taskRewardUrl, call -> {
            String me = signedIn(call);
            List<JsonObject> done = call.data().select("tasks", t -> me.equals(str(t, "uid"))
                    && str(t, "taskId").equals(call.field("taskId")) && t.get("status").getAsInt() == 1);
            if (done.isEmpty())
                throw new LocalServer.Fail(2, "task not done");
            done.get(0).addProperty("status", 2);
            done.get(0).getAsJsonObject("button").addProperty("text", "Done");
            JsonObject u = user(call, me);
            u.addProperty("diamond", (u.has("diamond") ? u.get("diamond").getAsInt() : 0) + done.get(0).get("diamond").getAsInt());
            return reply();
        });
        s.route(ApiUrls.lvConfigUrl, call -> data(ServerData.array(call.data().rows("levels"))));
        s.route(ApiUrls.withdrawHistoryUrl, call -> data(newest(call, "withdrawals", "uid", "startTime")));
        s.route(ApiUrls.userCardHistoryUrl, call -> {
            JsonArray list = newest(call, "bills", "owner", "startTime");
            for (int i = 0; i < list.size(); i++) {
                JsonObject other = user(call, str(list.get(i).getAsJsonObject(), "uId"));
                list.get(i).getAsJsonObject().addProperty("nickName", str(other, "nickname"));
                list.get(i).getAsJsonObject().addProperty("headUrl", str(other, "avatar"));
            }
            return data(list);
        });
        s.route(ApiUrls.giftHistoryUrl, call -> {
            String me = signedIn(call);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject g : call.data().select("giftLog", g -> me.equals(str(g, "to")) && g.has("giftId")))
                counts.merge(str(g, "giftId"), g.has("count") ? g.get("count").getAsInt() : 1, Integer::sum);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject item = call.data().find("gifts", "giftId", e.getKey()).deepCopy();
                item.addProperty("sum", String.valueOf(e.getValue()));
                list.add(item);
            }
            return data(list);
        });
        s.route(ApiUrls.videoHistoryUrl, call -> {
            JsonArray list = new JsonArray();
            for (Object o : newest(call, "videoReplies", "uid", "time")) {
                JsonObject v = (JsonObject) o;
                JsonObject item = ProfileEndpoints.pair("hId", str(v, "id"), "videoUrl", str(v, "videoUrl"));
                item.add("startTime", v.get("time"));
                item.addProperty("nickName", str(user(call, str(v, "to")), "nickname"));
                list.add(item);
            }
            return data(list);
        });
    }

    /** Copies of the caller's rows of table (owner field ownerField), the latest timeField first. */
    static JsonArray newest(LocalServer.Call call, String table, String ownerField, String timeField) {
        String me = signedIn(call);
        List<JsonObject> rows = new ArrayList<>(call.data().select(table, r -> me.equals(str(r, ownerField))));
        rows.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject r : rows)
            list.add(r.deepCopy());
        return list;
    }
}
