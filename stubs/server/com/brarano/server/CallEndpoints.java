package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ProfileEndpoints.profile;
import static com.brarano.server.ProfileEndpoints.signedIn;
import static com.brarano.server.ProfileEndpoints.user;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Video calls: calling a host, ringing, taking, hanging up, paid time, ratings and comments, the
 * mini-games and gifts in a call. A call is a "rooms" row (gameId, hostUid, viewerUid, callType
 * 0 a call / 1 a random-match call / 2 a virtual call, seconds paid, status ringing/connected/closed, connectedAt). A
 * minute costs the host's callPrice in cards from the caller's balance (150101 when it does not
 * cover it); a host in an open room is busy (code 2, with other hosts to call). Ratings are
 * "appraisals" rows (uid -> tid, type 1 praise / 2 complaint, score of 10, keys the comment).
 * The call settings are the "callConfig" row. An upload is an "uploads" row (uid, name, content
 * in Base64) that LocalServer serves back at its url; one of type 2 also adds the uploader's video.
 * What the other party learns goes out as call-room packets on the push channel (channel 5,
 * header.type the notice, the first content's extras "room", "user", "game", "judge", "result"
 * as JSON text; see the app's GameManager).
 */
class CallEndpoints {
    static final int PAGE_SIZE = 10;
    private static final Random random = new Random();

    static void register(LocalServer s) {
        s.route(ApiUrls.viewerGameConfigUrl, call -> call.data().rows("callConfig").get(0).deepCopy());
        s.route(ApiUrls.jumpToAnchorUrl, call -> {
            JsonObject out = reply();
            out.add("data", profile(call, user(call, call.query("tid"))));
            return out;
        });
        s.route(ApiUrls.viewerCallUrl, call -> {
            JsonObject me = user(call, signedIn(call));
            JsonObject host = user(call, call.field("tid"));
            String tid = str(host, "uid");
            if (openRoom(call, tid) != null) {
                JsonObject notice = new JsonObject();
                notice.addProperty("title", str(host, "nickname") + " is busy");
                notice.addProperty("subTitle", "Call someone else?");
                JsonArray recommends = new JsonArray();
                for (JsonObject u : call.data().select("users", u -> u.has("matchStatus") && u.get("matchStatus").getAsInt() == 1
                        && !tid.equals(str(u, "uid")) && !str(u, "uid").equals(call.uid()) && openRoom(call, str(u, "uid")) == null))
                    recommends.add(profile(call, u));
                JsonObject data = new JsonObject();
                data.add("notice", notice);
                data.add("recommends", recommends);
                JsonObject out = reply();
                out.addProperty("code", 2);
                out.add("data", data);
                return out;
            }
            int price = intOf(host, "callPrice");
            int balance = intOf(me, "balance");
            if (balance < price) {
                JsonObject room = new JsonObject();
                room.addProperty("buyCardCnt", String.valueOf(price - balance));
                JsonObject data = new JsonObject();
                data.add("room", room);
                JsonObject out = reply();
                out.addProperty("code", 150101);
                out.add("data", data);
                return out;
            }
            me.addProperty("balance", balance - price);
            JsonObject room = newRoom(call, tid, call.uid(), 0);
            ring(s, tid, room, profile(call, me));
            JsonObject data = new JsonObject();
            data.add("room", room);
            JsonObject out = reply();
            out.add("data", data);
            return out;
        });
        s.route(ApiUrls.anchorCallUrl, call -> {
            JsonObject room = room(call);
            if ("1".equals(call.field("accept"))) {
                room.addProperty("status", "connected");
                room.addProperty("connectedAt", System.currentTimeMillis());
                push(s, str(room, "hostUid"), str(room, "viewerUid"), 3, "room", room);
            } else {
                close(s, call, room);
            }
            JsonObject data = new JsonObject();
            data.add("room", room);
            JsonObject out = reply();
            out.add("data", data);
            return out;
        });
        s.route(ApiUrls.viewerCloseUrl, call -> closed(s, call, room(call)));
        s.route(ApiUrls.anchorQuitUrl, call -> closed(s, call, room(call)));
        s.route(ApiUrls.matchQuitUrl, call -> {
            if (intOf(room(call), "callType") != 1)
                throw new LocalServer.Fail(4, "not a random match");
            return reply();
        });
        s.route(ApiUrls.viewerAddTimeUrl, call -> {
            JsonObject room = room(call);
            JsonObject me = user(call, signedIn(call));
            int minutes = Integer.parseInt(call.field("minutes"));
            int cost = intOf(user(call, str(room, "hostUid")), "callPrice") * minutes;
            int balance = intOf(me, "balance");
            if (balance < cost)
                throw new LocalServer.Fail(150101, "balance too low");
            me.addProperty("balance", balance - cost);
            room.addProperty("seconds", intOf(room, "seconds") + 60 * minutes);
            JsonObject added = new JsonObject();
            added.addProperty("seconds", 60 * minutes);
            push(s, call.uid(), str(room, "hostUid"), 22, "room", added);
            JsonObject out = reply();
            out.addProperty("seconds", 60 * minutes);
            return out;
        });
        s.route(ApiUrls.viewerAppraiseUrl, call -> {
            JsonObject me = user(call, signedIn(call));
            boolean good = "1".equals(call.field("good"));
            JsonObject row = new JsonObject();
            row.addProperty("uid", call.uid());
            row.addProperty("tid", call.field("tid"));
            row.addProperty("gid", call.field("gid"));
            row.addProperty("type", good ? 1 : 2);
            row.addProperty("score", good ? "10" : "4");
            row.addProperty("keys", "");
            row.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            call.data().add("appraisals", row);
            JsonObject judge = new JsonObject();
            judge.addProperty("nickName", str(me, "nickname"));
            judge.addProperty("avatar", str(me, "avatar"));
            judge.add("tags", new JsonArray());
            judge.addProperty("comment", "");
            judge.addProperty("score", good ? 10 : 4);
            push(s, call.uid(), call.field("tid"), 16, "judge", judge);
            return reply();
        });
        s.route(ApiUrls.tagAppriseListUrl, call -> {
            JsonArray tags = new JsonArray();
            for (JsonObject a : appraisals(call, call.arg(1))) {
                if (!str(a, "keys").isEmpty())
                    tags.add(str(a, "keys"));
            }
            JsonObject out = reply();
            out.add("data", tags);
            return out;
        });
        s.route(ApiUrls.userCommentPageUrl, call -> {
            List<JsonObject> all = appraisals(call, call.arg(1));
            int page = Integer.parseInt(call.query("page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, all.size()); i++) {
                JsonObject a = all.get(i);
                JsonObject from = user(call, str(a, "uid"));
                JsonObject c = a.deepCopy();
                c.addProperty("nickName", str(from, "nickname"));
                c.addProperty("headImg", str(from, "avatar"));
                c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(a, "createTime")))));
                list.add(c);
            }
            JsonObject out = reply();
            out.add("data", list);
            out.addProperty("hasMore", page * PAGE_SIZE < all.size());
            return out;
        });
        s.route(ApiUrls.playGameUrl, call -> {
            JsonObject room = room(call);
            String me = signedIn(call);
            String nick = str(user(call, me), "nickname");
            int type = Integer.parseInt(call.field("type"));
            String[] players = {str(room, "hostUid"), str(room, "viewerUid")};
            if (call.field("choice") != null || call.field("action") != null) {
                JsonObject move = game(room, me, type, false);
                move.addProperty("text", nick + (call.field("choice") != null ? " played " + call.field("choice") : " opened the dice"));
                for (String p : players)
                    push(s, me, p, 31, "game", move);
                return reply();
            }
            JsonArray[] dice = {roll(), roll()};
            for (int i = 0; i < 2; i++) {
                JsonObject start = game(room, me, type, true);
                start.addProperty("text", nick + " started a game");
                if (type == 0 || type == 4) {
                    start.add("myGameData", dice[i]);
                    start.add("otherGameData", dice[1 - i]);
                } else if (type == 1 || type == 2) {
                    start.addProperty("question", type == 1 ? "What made you laugh today?" : "Sing a line of a song");
                }
                push(s, me, players[i], 30, "game", start);
            }
            return reply();
        });
        s.route(ApiUrls.giftAskUrl, call -> {
            JsonObject gift = call.data().find("gifts", "giftId", call.field("giftId"));
            if (gift == null)
                throw new LocalServer.Fail(2, "no gift");
            JsonObject ask = game(room(call), signedIn(call), 0, false);
            ask.addProperty("giftId", str(gift, "giftId"));
            ask.addProperty("imageUrl", str(gift, "imageUrl"));
            ask.addProperty("timer", 10);
            push(s, call.uid(), call.field("tid"), 20, "game", ask);
            return reply();
        });
        s.route(ApiUrls.anchorUserStateUrl, call -> {
            user(call, signedIn(call)).addProperty("callState", Integer.parseInt(call.field("state")));
            return reply();
        });
        s.route(ApiUrls.changeCoverUrl, call -> {
            user(call, signedIn(call)).addProperty("cover", call.field("url"));
            return reply();
        });
        s.route(ApiUrls.reportUserUrl, call -> {
            JsonObject row = ProfileEndpoints.pair("uid", signedIn(call), "tid", call.field("tid"));
            row.addProperty("source", call.field("source"));
            call.data().add("reports", row);
            return reply();
        });
        s.route(ApiUrls.uploadFileUrl, call -> {
            String id = call.data().newId();
            JsonObject row = ProfileEndpoints.pair("uid", signedIn(call), "name", call.field("name"));
            row.addProperty("id", id);
            row.addProperty("content", call.field("content"));
            call.data().add("uploads", row);
            String url = "http://" + System.getProperty("brarano.api.host") + "/uploads/" + id + "/" + call.field("name");
            if ("2".equals(call.field("type"))) {
                JsonObject video = ProfileEndpoints.pair("id", "u" + id, "uid", call.uid());
                video.addProperty("thumbUrl", "");
                video.addProperty("coverUrl", "");
                video.addProperty("videoUrl", url);
                video.addProperty("shareNum", 0);
                video.addProperty("private", "true".equals(call.field("isPrivate")));
                call.data().add("videos", video);
            }
            JsonObject out = reply();
            out.addProperty("url", url);
            return out;
        });
    }

    /**
     * A call the server starts itself (its random matching: callType 1, a virtual call: 2): a new
     * room of host "from" rings "to".
     */
    static void serverCall(LocalServer s, String from, String to, int callType) {
        LocalServer.Call call = new LocalServer.Call(null, null, null, to, s.data());
        ring(s, to, newRoom(call, from, to, callType), profile(call, user(call, from)));
    }

    /**
     * A gift was sent from "from" to "to" (ProfileEndpoints): when they are in a call together,
     * both see it in the call.
     */
    static void giftSent(LocalServer s, LocalServer.Call call, JsonObject from, JsonObject to, JsonObject gift, int diamonds) {
        JsonObject room = openRoom(call, str(from, "uid"));
        if (room == null || !str(to, "uid").equals(other(room, str(from, "uid"))))
            return;
        JsonObject message = game(room, str(from, "uid"), 0, false);
        message.addProperty("giftId", str(gift, "giftId"));
        message.addProperty("imageUrl", str(gift, "imageUrl"));
        message.addProperty("offset", diamonds);
        push(s, str(from, "uid"), str(to, "uid"), 11, "game", message);
        push(s, str(to, "uid"), str(from, "uid"), 11, "game", message);
    }

    private static JsonObject newRoom(LocalServer.Call call, String hostUid, String viewerUid, int callType) {
        String id = call.data().newId();
        JsonObject room = new JsonObject();
        room.addProperty("gameId", "r" + id);
        room.addProperty("channelKey", "key" + id);
        room.addProperty("hostUid", hostUid);
        room.addProperty("viewerUid", viewerUid);
        room.addProperty("callType", callType);
        room.addProperty("seconds", 60);
        room.addProperty("status", "ringing");
        call.data().add("rooms", room);
        return room;
    }

    /** Rings "to" for the room, from the caller described by profile. */
    private static void ring(LocalServer s, String to, JsonObject room, JsonObject profile) {
        JsonObject packet = packet(other(room, to), to, 1);
        extras(packet).addProperty("room", room.toString());
        extras(packet).addProperty("user", profile.toString());
        s.push(to, packet.toString());
    }

    /** The room of the request's "gid"; else the answer is code 4. */
    private static JsonObject room(LocalServer.Call call) {
        JsonObject room = call.data().find("rooms", "gameId", call.field("gid"));
        if (room == null)
            throw new LocalServer.Fail(4, "no call " + call.field("gid"));
        return room;
    }

    /** The room uid rings or talks in, or null. */
    private static JsonObject openRoom(LocalServer.Call call, String uid) {
        for (JsonObject r : call.data().rows("rooms")) {
            if (!"closed".equals(str(r, "status")) && (uid.equals(str(r, "hostUid")) || uid.equals(str(r, "viewerUid"))))
                return r;
        }
        return null;
    }

    /** Closes the room for the caller of the request; the other party learns how the call went. */
    private static JsonObject closed(LocalServer s, LocalServer.Call call, JsonObject room) {
        int duration = close(s, call, room);
        JsonObject out = reply();
        out.addProperty("seconds", duration);
        return out;
    }

    private static int close(LocalServer s, LocalServer.Call call, JsonObject room) {
        boolean connected = "connected".equals(str(room, "status"));
        int duration = connected ? (int) ((System.currentTimeMillis() - room.get("connectedAt").getAsLong()) / 1000) : 0;
        room.addProperty("status", "closed");
        JsonObject result = new JsonObject();
        result.addProperty("success", connected);
        result.addProperty("duration", duration);
        push(s, call.uid(), other(room, call.uid()), 2, "result", result);
        return duration;
    }

    private static List<JsonObject> appraisals(LocalServer.Call call, String tid) {
        return call.data().select("appraisals", a -> tid.equals(str(a, "tid")));
    }

    private static JsonObject game(JsonObject room, String from, int type, boolean playing) {
        JsonObject game = new JsonObject();
        game.addProperty("gid", str(room, "gameId"));
        game.addProperty("fid", from);
        game.addProperty("gT", type);
        game.addProperty("bSmallGamePlaying", playing);
        return game;
    }

    private static JsonArray roll() {
        JsonArray dice = new JsonArray();
        for (int i = 0; i < 5; i++)
            dice.add(1 + random.nextInt(6));
        return dice;
    }

    private static String other(JsonObject room, String uid) {
        return uid.equals(str(room, "hostUid")) ? str(room, "viewerUid") : str(room, "hostUid");
    }

    private static int intOf(JsonObject row, String field) {
        JsonElement el = row.get(field);
        return el == null || el.isJsonNull() ? 0 : el.getAsInt();
    }

    /** Sends "to" a call-room packet of the type from "from" whose extra key is value's JSON. */
    private static void push(LocalServer s, String from, String to, int type, String key, JsonObject value) {
        JsonObject packet = packet(from, to, type);
        extras(packet).addProperty(key, value.toString());
        s.push(to, packet.toString());
    }

    private static JsonObject packet(String from, String to, int type) {
        JsonObject header = new JsonObject();
        header.addProperty("type", type);
        JsonObject content = new JsonObject();
        content.add("sender", ProfileEndpoints.pair("uid", from, "nickName", null));
        content.add("receiver", ProfileEndpoints.pair("uid", to, "nickName", null));
        content.add("extra_params", new JsonObject());
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject body = new JsonObject();
        body.addProperty("size", 1);
        body.add("contents", contents);
        JsonObject packet = new JsonObject();
        packet.addProperty("channel", 5);
        packet.add("header", header);
        packet.add("body", body);
        return packet;
    }

    private static JsonObject extras(JsonObject packet) {
        return packet.getAsJsonObject("body").getAsJsonArray("contents").get(0).getAsJsonObject()
                .getAsJsonObject("extra_params");
    }
}
