package com.brarano.server;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server: a small working replacement on this machine's loopback (HTTP on
 * an ephemeral port, the push WebSocket on another), its data in memory (ServerData, seeded from
 * stubs/data/seed.json), every answer made from what earlier requests changed. Usage:
 * <pre>
 *   // Robolectric tests: ServerPlugin has already started it, reloaded the seed data and set
 *   // brarano.api.host / brarano.ws.host (ApiUrls' setting) before the app was set up.
 *   LocalServer server = LocalServer.startForTests();   // the running server
 *   ApiUrls.cachedUserId = "100";                       // the caller (header X-Uid)
 *   ... app code calls RequestDispatcher ...; LocalServer.idleUntil(() -> done); // runs the main looper
 *   server.data().find("likes", "vid", "v101")         // what the requests changed
 *   // Any Robolectric run (tests, the start command) has it from ServerPlugin; outside
 *   // Robolectric: new LocalServer().start() before the app touches ApiUrls.
 * </pre>
 * Add an endpoint: in your area's class (like VideoEndpoints) call
 * {@code s.route(ApiUrls.fooUrl, call -> { JsonObject out = reply(); ...; return out; })} from a
 * static register(LocalServer s) and list that class in routes() below. The key is the ApiUrls
 * path; %s/%d parts and a trailing "/" become call.arg(i); the query is call.query(name), the
 * POST JSON call.body()/field(name), the caller's id call.uid(). Return a JsonObject of the reply's fields ("code" 0 is added), or
 * throw new Fail(code, msg). Seed rows go in seed.json's tables. The push side (PushServer)
 * relays Packet JSON; push(uid, json) sends one from an endpoint.
 */
public class LocalServer {

    /** One endpoint: the reply's fields from the call. */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** An answer with a non-zero "code". */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One HTTP request as a handler sees it. */
    public static class Call {
        private final Matcher match;
        private final Map<String, String> query;
        private final JsonObject body;
        private final String uid;
        private final ServerData data;

        Call(Matcher match, Map<String, String> query, JsonObject body, String uid, ServerData data) {
            this.match = match;
            this.query = query;
            this.body = body;
            this.uid = uid;
            this.data = data;
        }

        /** The i-th (from 1) templated part of the path. */
        public String arg(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        public String query(String name) {
            return query.get(name);
        }

        public JsonObject body() {
            return body;
        }

        /** A string field of the POST body, or null. */
        public String field(String name) {
            return ServerData.str(body, name);
        }

        /** The caller's user id (header X-Uid); null when not signed in. */
        public String uid() {
            return uid;
        }

        public ServerData data() {
            return data;
        }
    }

    private static LocalServer shared;

    private final Map<String, Pattern> patterns = new LinkedHashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final ServerData data = new ServerData();
    private HttpServer http;
    private PushServer push;

    /** Registers every area's endpoints. */
    private void routes() {
        VideoEndpoints.register(this);
        MatchEndpoints.register(this);
        DiscoverEndpoints.register(this);
        SignUpEndpoints.register(this);
        StartEndpoints.register(this);
        ProfileEndpoints.register(this);
        PayEndpoints.register(this);
        MessageEndpoints.register(this);
        ListEndpoints.register(this);
        CallEndpoints.register(this);
    }

    /**
     * Starts the shared server (first call), reloads the seed data and points ApiUrls at it.
     * ApiUrls reads the setting once, so the first call must come before ApiUrls is used.
     */
    public static synchronized LocalServer startForTests() {
        if (shared == null) {
            shared = new LocalServer();
            shared.start();
        }
        if (!ApiUrls.signinUrl.contains(":" + shared.port() + "/"))
            throw new IllegalStateException("ApiUrls was used before LocalServer.startForTests() set it up: "
                    + ApiUrls.signinUrl);
        shared.data.load();
        return shared;
    }

    /**
     * Runs the main looper until cond holds (answers reach onMainThread through it); false after
     * 5 seconds.
     */
    public static boolean idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Binds HTTP and the WebSocket on the loopback (the ports the setting names if it is set,
     * else ephemeral ones), sets the setting and registers the endpoints.
     */
    public void start() {
        try {
            InetAddress lo = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(lo, portOf("brarano.api.host")), 0);
            http.createContext("/", this::serve);
            http.createContext("/uploads/", this::serveUpload);
            http.start();
            push = new PushServer(new InetSocketAddress(lo, portOf("brarano.ws.host")));
            push.startAndWait();
            String host = lo instanceof Inet6Address ? "[" + lo.getHostAddress() + "]" : lo.getHostAddress();
            System.setProperty("brarano.api.host", host + ":" + http.getAddress().getPort());
            System.setProperty("brarano.ws.host", host + ":" + push.getPort());
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start", e);
        }
        data.load();
        routes();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int pushPort() {
        return push.getPort();
    }

    public ServerData data() {
        return data;
    }

    /** Sends a packet (JSON) to uid's push socket, or keeps it until uid connects. */
    public void push(String uid, String json) {
        push.send(uid, json);
    }

    /** Rings "to" for a call the server starts itself (callType 1 a random match, 2 a virtual call). */
    public void ring(String from, String to, int callType) {
        synchronized (data) {
            CallEndpoints.serverCall(this, from, to, callType);
        }
    }

    /** Registers handler for the ApiUrls address url; a later call for the same path replaces it. */
    public void route(String url, Handler handler) {
        String path = url.substring(url.indexOf('/', url.indexOf("://") + 3));
        int q = path.indexOf('?');
        if (q >= 0)
            path = path.substring(0, q);
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("%(\\d+\\$)?[sd]").matcher(path);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        if (path.endsWith("/"))
            regex.append("([^/]+)");
        patterns.put(path, Pattern.compile(regex.toString()));
        handlers.put(path, handler);
    }

    public static JsonObject reply() {
        return new JsonObject();
    }

    private static int portOf(String property) {
        String host = System.getProperty(property);
        return host == null ? 0 : Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            String path = ex.getRequestURI().getRawPath();
            Handler handler = null;
            Matcher match = null;
            for (Map.Entry<String, Pattern> e : patterns.entrySet()) {
                Matcher m = e.getValue().matcher(path);
                if (m.matches()) {
                    handler = handlers.get(e.getKey());
                    match = m;
                    break;
                }
            }
            if (handler == null) {
                status = 404;
                out = reply();
                out.addProperty("code", 404);
                out.addProperty("msg", "no endpoint " + path);
            } else {
                JsonObject body = new JsonObject();
                String text = readAll(ex.getRequestBody());
                if (!text.isEmpty()) {
                    JsonElement el = JsonParser.parseString(text);
                    if (el.isJsonObject())
                        body = el.getAsJsonObject();
                }
                String uid = ex.getRequestHeaders().getFirst("X-Uid");
                Call call = new Call(match, parseQuery(ex.getRequestURI().getRawQuery()), body,
                        uid == null || uid.isEmpty() ? null : uid, data);
                try {
                    synchronized (data) {
                        out = handler.handle(call);
                    }
                    if (!out.has("code"))
                        out.addProperty("code", 0);
                } catch (Fail f) {
                    out = reply();
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                }
            }
        } catch (Exception e) {
            status = 500;
            out = reply();
            out.addProperty("code", 500);
            out.addProperty("msg", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The bytes of an upload (CallEndpoints), by the id in its path /uploads/id/name. */
    private void serveUpload(HttpExchange ex) throws IOException {
        JsonObject row;
        synchronized (data) {
            row = data.find("uploads", "id", ex.getRequestURI().getPath().split("/")[2]);
        }
        byte[] bytes = row == null ? new byte[0] : Base64.getDecoder().decode(ServerData.str(row, "content"));
        ex.sendResponseHeaders(row == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }
}
