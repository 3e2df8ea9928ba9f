package com.brarano.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * The push channel (ApiUrls.wsUrlTemplate, ?uid=&sid=): text frames carry logic/message/Packet
 * JSON. Each message in body.contents gets a msgid and timeline if it has none and the packet goes
 * to the socket of each message's receiver.uid (kept until that user connects); the sender gets
 * the packet back with "result": {"ret": "0"} as its ack. A packet without contents is only acked.
 */
public class PushServer extends WebSocketServer {
    private final Map<String, Set<WebSocket>> sockets = new HashMap<>();
    private final Map<String, List<String>> waiting = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long nextMsgId = 1;
    private Exception startError;

    public PushServer(InetSocketAddress address) {
        super(address);
        setReuseAddr(true);
        setDaemon(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS))
            throw new IllegalStateException("push server did not start");
        if (startError != null)
            throw new IllegalStateException("push server did not start", startError);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uid = null;
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("uid="))
                uid = pair.substring(4);
        }
        conn.setAttachment(uid);
        sockets.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(conn);
        List<String> kept = waiting.remove(uid);
        if (kept != null) {
            for (String json : kept)
                conn.send(json);
        }
    }

    @Override
    public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Set<WebSocket> set = sockets.get((String) conn.getAttachment());
        if (set != null)
            set.remove(conn);
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        JsonObject packet = JsonParser.parseString(text).getAsJsonObject();
        JsonObject body = packet.getAsJsonObject("body");
        JsonArray contents = body == null ? null : body.getAsJsonArray("contents");
        Set<String> receivers = new LinkedHashSet<>();
        if (contents != null) {
            for (JsonElement el : contents) {
                JsonObject msg = el.getAsJsonObject();
                if (!msg.has("msgid") || msg.get("msgid").getAsLong() == 0)
                    msg.addProperty("msgid", nextMsgId++);
                if (!msg.has("timeline") || msg.get("timeline").getAsLong() == 0)
                    msg.addProperty("timeline", System.currentTimeMillis());
                String to = ServerData.str(msg.getAsJsonObject("receiver"), "uid");
                if (to != null)
                    receivers.add(to);
            }
        }
        for (String to : receivers)
            send(to, packet.toString());

        JsonObject result = new JsonObject();
        result.addProperty("ret", "0");
        packet.add("result", result);
        conn.send(packet.toString());
    }

    /** Sends json to uid's sockets, or keeps it until uid connects. */
    public synchronized void send(String uid, String json) {
        Set<WebSocket> set = sockets.get(uid);
        if (set == null || set.isEmpty()) {
            waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(json);
            return;
        }
        for (WebSocket s : set)
            s.send(json);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && started.getCount() > 0) {
            startError = ex;
            started.countDown();
        }
    }
}
