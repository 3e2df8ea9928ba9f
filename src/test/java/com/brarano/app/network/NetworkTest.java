/*
 * Checks how failures come back from the request layer. CommentManager reports its results as
 * CommentEvents on the default EventBus; the test collects them and waits for them by event type.
 * A bare BaseRequest goes through RequestDispatcher to a BaseWorker, which passes its message from
 * onAsynThread to onMainThread, where it is captured. Each test starts the local server and sets
 * cached user id "100" as the default caller.
 */
package com.brarano.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.api.BaseRequest;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.thread.BaseWorker;
import com.brarano.server.LocalServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The request dispatcher's failure results: a request the server refuses leaves the app's state
 * as it was; no answer or an HTTP error gives a non-zero result.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private LocalServer server;
    /**
     * Filled by onComment and never cleared, so it holds every CommentEvent of the test in arrival
     * order.
     */
    private final List<CommentManager.CommentEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        ApiUrls.cachedUserId = "100";
        // register() needs at least one @Subscribe method on this class, here onComment.
        // Unregistering in tearDown stops this instance from receiving events during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onComment(CommentManager.CommentEvent e) {
        events.add(e);
    }

    private CommentManager.CommentEvent awaitEvent(int what) {
        // Waits until an event of the given type has arrived, then reduces the matches to the last
        // one, so a repeated type returns its newest result.
        assertTrue(LocalServer.idleUntil(() -> events.stream().anyMatch(e -> e.getEventType() == what)));
        return events.stream().filter(e -> e.getEventType() == what).reduce((a, b) -> b).get();
    }

    @Test
    public void refusedLikeLeavesStateAndFreesTheNextRequest() {
        // With the cached user id cleared, the like comes back with result 401 and is not recorded
        // locally, as the next two assertions show.
        ApiUrls.cachedUserId = "";
        CommentManager cm = CommentManager.getInstance();
        cm.likeVideo("v104");
        assertEquals(401, awaitEvent(159).getResultCode());
        assertFalse(cm.isLiked("v104"));

        // Sent after the refused like, so it shows that the refusal did not block later requests:
        // it gets its own result, 2, and no comment for "nope" is stored on the server.
        cm.postComment("nope", "100", "hi", null, null);
        assertEquals(2, awaitEvent(158).getResultCode());
        assertTrue(server.data().find("comments", "vid", "nope") == null);
    }

    @Test
    public void failedHttpGivesNonZeroResult() throws Exception {
        int closedPort;
        // Port 0 makes the system pick a free loopback port, and the try-with-resources closes it
        // right away. A connection to that port then finds nothing listening, and the result is
        // -1.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        assertEquals(-1, resultOf(base + closedPort + "/x"));
        // A path the local server does not serve yields its HTTP status, 404, as the result.
        assertEquals(404, resultOf(base + server.port() + "/no/such/endpoint"));
    }

    /** The "result" a worker gets for a GET of url. */
    private int resultOf(String url) {
        // A one-element array, so the anonymous worker can store the message it receives.
        final Message[] got = new Message[1];
        BaseWorker worker = new BaseWorker() {
            @Override
            public void onAsynThread(Message msg) {
                // Forwards the message unchanged to the main thread; idleUntil below runs the
                // looper until onMainThread has stored it.
                sendToMainThread(msg);
            }

            @Override
            public void onMainThread(Message msg) {
                got[0] = msg;
            }
        };
        RequestDispatcher.getInstance().request(new BaseRequest() {
            @Override
            public int getApiCode() {
                // The api code comes back as the message's what, which resultOf asserts to be 1.
                return 1;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public Class<? extends BaseResponse> getResponseClass() {
                return BaseResponse.class;
            }
        }, worker);
        assertTrue(LocalServer.idleUntil(() -> got[0] != null));
        assertEquals(1, got[0].what);
        // The dispatcher puts the request itself under "req" in the message data and the outcome
        // under "result"; only the latter is returned.
        assertNotNull(got[0].getData().getSerializable("req"));
        return got[0].getData().getInt("result");
    }
}
