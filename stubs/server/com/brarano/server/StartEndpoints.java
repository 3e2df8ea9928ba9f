package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * What the app needs at its start: sign-in (phone number or user name and password, checked
 * against "users"), one user's public info, the home list of hosts (users with matchStatus 1,
 * 20 a page), the newest app version (the last "versions" row) and the calls waiting for the
 * caller ("calls" rows: uid calls target).
 */
class StartEndpoints {

    private static final int PAGE_SIZE = 20;

    static void register(LocalServer s) {
        s.route(ApiUrls.signinUrl, call -> {
            String account = call.field("account");
            List<JsonObject> users = call.data().select("users",
                u -> account != null && (account.equals(str(u, "phone")) || account.equals(str(u, "username"))));
            if (users.isEmpty() || !str(users.get(0), "password").equals(call.field("password")))
                throw new LocalServer.Fail(1, "wrong account or password");
            JsonObject out = reply();
            out.addProperty("uid", str(users.get(0), "uid"));
            out.addProperty("sid", call.data().newId());
            return out;
        });
        s.route(ApiUrls.userProfileByIdUrl, call -> {
            String uid = call.query("userId") != null ? call.query("userId") : call.uid();
            JsonObject user = call.data().find("users", "uid", uid);
            if (user == null)
                throw new LocalServer.Fail(2, "no such user");
            JsonObject out = reply();
            out.add("data", ProfileEndpoints.profile(call, user));
            return out;
        });
        s.route(ApiUrls.viewerMatchsPageUrl, call -> {
            int page = Integer.parseInt(call.query("page"));
            List<JsonObject> hosts = call.data().select("users",
                u -> "1".equals(str(u, "matchStatus")) && !str(u, "uid").equals(call.uid()));
            JsonArray data = new JsonArray();
            for (int i = page * PAGE_SIZE; i < Math.min(hosts.size(), (page + 1) * PAGE_SIZE); i++)
                data.add(publicInfo(hosts.get(i)));
            JsonObject out = reply();
            out.add("data", data);
            return out;
        });
        s.route(ApiUrls.checkVersionUrl, call -> {
            List<JsonObject> versions = call.data().rows("versions");
            if (versions.isEmpty())
                throw new LocalServer.Fail(2, "no version");
            JsonObject out = reply();
            out.add("data", versions.get(versions.size() - 1));
            return out;
        });
        s.route(ApiUrls.callStatusUrl, call -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : call.data().select("calls", c -> str(c, "target").equals(call.uid()))) {
                JsonObject caller = call.data().find("users", "uid", str(c, "uid"));
                if (caller != null)
                    data.add(publicInfo(caller));
            }
            JsonObject out = reply();
            out.add("data", data);
            return out;
        });
    }

    /** A user row without what only the server may see. */
    private static JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("phone");
        return info;
    }
}
