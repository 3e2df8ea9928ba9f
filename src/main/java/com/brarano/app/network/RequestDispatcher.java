/*
 * Each request runs as one task on a shared pool of four threads, so several can be in flight at
 * once and their answers may reach their workers in any order. The single instance owns the pool
 * and one Gson parser that every task shares. Every outcome, failure included, ends in exactly one
 * onAsynThread call on the pool thread that ran the request, unless no worker was given.
 */
package com.brarano.app.network;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.api.BaseRequest;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.thread.BaseWorker;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs API requests off the main thread: request(req, worker) fetches req.getUrl() (a POST sends
 * req.getBody()) with the headers X-Uid / X-Sid (ApiUrls.cachedUserId / cachedSessionId) and hands
 * worker.onAsynThread a Message: what = req.getApiCode(); data "req", "resp" (the reply parsed into
 * req.getResponseClass(), or null) and "result": 0 success, -1 no answer, -2 an unreadable reply,
 * else the HTTP status or the reply's own non-zero "code".
 */
public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();
    /**
     * Daemon threads, so a pending request never keeps the process alive; all four threads carry
     * the same name.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "request-dispatcher");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new Gson();

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void request(final BaseRequest req, final BaseWorker worker) {
        executor.execute(() -> {
            BaseResponse resp = null;
            int result;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
                // A connect over 10 s or a read gap over 15 s throws a timeout, which the generic
                // catch turns into -1.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                // The cached ids are read when the task runs, not when request is called, so an id
                // changed in between is already sent.
                conn.setRequestProperty("X-Uid", ApiUrls.cachedUserId);
                conn.setRequestProperty("X-Sid", ApiUrls.cachedSessionId);
                if (req.isPost()) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The body is written and its stream closed before getResponseCode, which is
                    // the call that sends the request.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(req.getBody().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = conn.getResponseCode();
                // Any status but 200, even another 2xx such as 204, becomes the result itself; the
                // body is not read and resp stays null.
                if (status != HttpURLConnection.HTTP_OK) {
                    result = status;
                } else {
                    String body = readAll(conn.getInputStream());
                    resp = gson.fromJson(body, req.getResponseClass());
                    // Gson yields null for an empty body, reported as -2; otherwise the reply's
                    // own code decides, 0 meaning success.
                    result = resp == null ? -2 : resp.getCode();
                }
                conn.disconnect();
            } catch (com.google.gson.JsonParseException e) {
                result = -2;
            } catch (Exception e) {
                result = -1;
            }

            Message msg = Message.obtain();
            msg.what = req.getApiCode();
            Bundle data = new Bundle();
            data.putSerializable("req", req);
            data.putSerializable("resp", resp);
            data.putInt("result", result);
            msg.setData(data);
            if (worker != null)
                worker.onAsynThread(msg);
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = is.read(b)) > 0)
                buf.write(b, 0, n);
            return buf.toString("UTF-8");
        }
    }
}
