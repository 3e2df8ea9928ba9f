package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Chat messages, kept in "messages" as Packet.Message2 JSON rows (sender.uid, receiver.uid,
 * msgid, timeline, medias ...) with a "read" flag. A message posted to messageSendUrl is stored,
 * given its msgid and timeline, and pushed to its receiver; the history with a user marks that
 * user's messages read; syncUrl lists the last message of each conversation with its unread count
 * (extra_params.unread). Every answer's data is a Packet on channel 2.
 * The call history ("callHistory": one row per call and party, owner, gid, uId, startTime,
 * playTime, endType, direction "out"/"in") is listed by type (0 all, 1 made, 2 received, 3 not
 * connected: endType 1-3) a page at a time, and the owner's calls are deleted by gid.
 */
class MessageEndpoints {

    static void register(LocalServer s) {
        s.route(ApiUrls.messageSendUrl, call -> {
            if (call.uid() == null)
                throw new LocalServer.Fail(401, "not signed in");
            JsonObject packet = call.body();
            for (JsonElement el : packet.getAsJsonObject("body").getAsJsonArray("contents")) {
                JsonObject msg = el.getAsJsonObject();
                if (!call.uid().equals(str(msg.getAsJsonObject("sender"), "uid")))
                    throw new LocalServer.Fail(403, "not the sender");
                msg.addProperty("msgid", Long.parseLong(call.data().newId()));
                msg.addProperty("timeline", System.currentTimeMillis());
                JsonObject row = msg.deepCopy();
                row.addProperty("read", false);
                call.data().add("messages", row);
            }
            for (JsonElement el : packet.getAsJsonObject("body").getAsJsonArray("contents"))
                s.push(str(el.getAsJsonObject().getAsJsonObject("receiver"), "uid"), packet.toString());
            JsonObject out = reply();
            out.add("data", packet);
            return out;
        });
        s.route(ApiUrls.messageHistoryUrl, call -> {
            String me = call.uid();
            String other = call.arg(1);
            long before = call.query("before") == null ? 0 : Long.parseLong(call.query("before"));
            int size = call.query("size") == null ? 20 : Integer.parseInt(call.query("size"));
            List<JsonObject> rows = call.data().select("messages", m -> between(m, me, other)
                    && (before <= 0 || m.get("msgid").getAsLong() < before));
            rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("msgid").getAsLong()).reversed());
            List<JsonObject> page = new ArrayList<>(rows.subList(0, Math.min(size, rows.size())));
            for (JsonObject m : rows) {
                if (other.equals(uidOf(m, "sender")))
                    m.addProperty("read", true);
            }
            return packetReply(call.data(), page, null);
        });
        s.route(ApiUrls.syncUrl, call -> {
            String me = call.uid();
            Map<String, JsonObject> last = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JsonObject m : call.data().rows("messages")) {
                boolean sent = me != null && me.equals(uidOf(m, "sender"));
                if (!sent && (me == null || !me.equals(uidOf(m, "receiver"))))
                    continue;
                String other = sent ? uidOf(m, "receiver") : uidOf(m, "sender");
                JsonObject prev = last.get(other);
                if (prev == null || prev.get("timeline").getAsLong() <= m.get("timeline").getAsLong())
                    last.put(other, m);
                int count = unread.getOrDefault(other, 0);
                unread.put(other, !sent && !m.get("read").getAsBoolean() ? count + 1 : count);
            }
            List<JsonObject> list = new ArrayList<>(last.values());
            list.sort(Comparator.comparingLong((JsonObject m) -> m.get("timeline").getAsLong()).reversed());
            return packetReply(call.data(), list, unread);
        });
        s.route(ApiUrls.callHistoryUrl, call -> {
            int type = Integer.parseInt(call.arg(1));
            int page = Integer.parseInt(call.query("page"));
            int size = Integer.parseInt(call.query("size"));
            List<JsonObject> rows = call.data().select("callHistory", c -> call.uid() != null
                    && call.uid().equals(str(c, "owner")) && ofType(c, type));
            rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("startTime").getAsLong()).reversed());
            JsonArray records = new JsonArray();
            for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
                JsonObject record = rows.get(i).deepCopy();
                JsonObject user = call.data().find("users", "uid", str(record, "uId"));
                record.addProperty("nickName", str(user, "nickname"));
                record.addProperty("headUrl", str(user, "avatar"));
                records.add(record);
            }
            JsonObject out = reply();
            out.add("data", records);
            return out;
        });
        s.route(ApiUrls.deleteCallHistoryUrl, call -> {
            JsonArray gids = call.body().getAsJsonArray("gids");
            call.data().remove("callHistory", c -> call.uid() != null && call.uid().equals(str(c, "owner"))
                    && gids.contains(c.get("gid")));
            return reply();
        });
    }

    private static boolean ofType(JsonObject call, int type) {
        String end = str(call, "endType");
        switch (type) {
            case 1:
                return "out".equals(str(call, "direction"));
            case 2:
                return "in".equals(str(call, "direction"));
            case 3:
                return "1".equals(end) || "2".equals(end) || "3".equals(end);
            default:
                return true;
        }
    }

    private static String uidOf(JsonObject msg, String member) {
        return str(msg.getAsJsonObject(member), "uid");
    }

    private static boolean between(JsonObject m, String a, String b) {
        String from = uidOf(m, "sender");
        String to = uidOf(m, "receiver");
        return a != null && (a.equals(from) && b.equals(to) || b.equals(from) && a.equals(to));
    }

    /** The messages as a Packet, with the users' names and avatars; unread by the other user. */
    private static JsonObject packetReply(ServerData data, List<JsonObject> messages, Map<String, Integer> unread) {
        JsonArray contents = new JsonArray();
        for (JsonObject row : messages) {
            JsonObject msg = row.deepCopy();
            msg.remove("read");
            for (String member : new String[]{"sender", "receiver"}) {
                JsonObject user = data.find("users", "uid", uidOf(msg, member));
                if (user != null) {
                    msg.getAsJsonObject(member).addProperty("nickName", str(user, "nickname"));
                    msg.getAsJsonObject(member).addProperty("avatarUrl", str(user, "avatar"));
                }
            }
            if (unread != null) {
                JsonObject extra = new JsonObject();
                String other = unread.containsKey(uidOf(msg, "sender")) ? uidOf(msg, "sender") : uidOf(msg, "receiver");
                extra.addProperty("unread", String.valueOf(unread.get(other)));
                msg.add("extra_params", extra);
            }
            contents.add(msg);
        }
        JsonObject body = new JsonObject();
        body.addProperty("size", contents.size());
        body.add("contents", contents);
        JsonObject packet = new JsonObject();
        packet.addProperty("channel", 2);
        packet.add("header", new JsonObject());
        packet.add("body", body);
        JsonObject out = reply();
        out.add("data", packet);
        return out;
    }
}
