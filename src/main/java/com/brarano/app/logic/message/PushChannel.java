/*
 * Keeps one WebSocket client per signed-in user and fans incoming frames out to the registered
 * listeners. connect() builds the URL from the user id and the cached session id, and replaces the
 * old client when the user changed or the client closed. send() serializes a Packet with the same
 * Gson that parses incoming frames. connect and send are synchronized on the instance, so send
 * never sees a half-replaced client.
 */
package com.brarano.app.logic.message;

import android.os.Handler;
import android.os.Looper;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push channel: a WebSocket to ApiUrls.wsUrlTemplate for the signed-in user, whose text frames
 * are Packet JSON. Each packet received is handed to the listeners on the main thread.
 */
public class PushChannel {

    public interface PacketListener {
        void onPacket(Packet packet);
    }

    private static final PushChannel instance = new PushChannel();

    /**
     * Copy-on-write, so the loop that runs on the main thread can iterate while another thread
     * adds a listener, without ConcurrentModificationException.
     */
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private WebSocketClient client;
    private String connectedUid;

    private PushChannel() {
    }

    public static PushChannel getInstance() {
        return instance;
    }

    public void addListener(PacketListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sends a packet to its receivers (the server acks it by sending it back); dropped while the socket is not open. */
    public synchronized void send(Packet packet) {
        if (client != null && client.isOpen()) {
            client.send(gson.toJson(packet));
        }
    }

    /** Opens the socket for the signed-in user unless it is open already; no-op while signed out. */
    public synchronized void connect() {
        String uid = MeowApp.getInstance().getUid();
        // A client that is still connecting is not closed, so a second connect for the same user
        // during the handshake returns here and does not open a second socket.
        if (uid.isEmpty() || (client != null && uid.equals(connectedUid) && !client.isClosed())) {
            return;
        }
        // The previous socket is closed before it is replaced, so an earlier user's socket does
        // not keep delivering packets to the listeners.
        if (client != null) {
            client.close();
        }
        connectedUid = uid;
        client = new WebSocketClient(URI.create(String.format(ApiUrls.wsUrlTemplate, uid, ApiUrls.cachedSessionId))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String text) {
                // Parsed on the socket's own thread; only the listener calls move to the main
                // thread, and every listener receives the same Packet object.
                final Packet packet = gson.fromJson(text, Packet.class);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (PacketListener listener : listeners) {
                            listener.onPacket(packet);
                        }
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }
}
