package com.brarano.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.logic.CommentManager;
import com.brarano.app.logic.MatchQueue;
import com.brarano.app.logic.api.BaseRequest;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.CommentApi;
import com.brarano.app.logic.videogame.model.MatchPlayer;
import com.brarano.app.thread.BaseWorker;
import com.brarano.server.LocalServer;
import com.brarano.server.ServerData;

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
 * CommentManager's and MatchQueue's requests answered by the local replacement server, and the
 * dispatcher's failure results.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private LocalServer server;
    private final List<CommentManager.CommentEvent> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.startForTests();
        ApiUrls.cachedUserId = "100";
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        MatchQueue.getInstance().reset();
    }

    @Subscribe
    public void onComment(CommentManager.CommentEvent e) {
        events.add(e);
    }

    private CommentManager.CommentEvent awaitEvent(int what) {
        assertTrue(LocalServer.idleUntil(() -> events.stream().anyMatch(e -> e.getEventType() == what)));
        return events.stream().filter(e -> e.getEventType() == what).reduce((a, b) -> b).get();
    }

    @Test
    public void postedCommentIsListedAfterRefresh() {
        CommentManager cm = CommentManager.getInstance();
        cm.refreshComments("v101");
        awaitEvent(157);
        List<CommentApi.CommentItem> list = cm.getComments("v101");
        assertEquals(2, list.size());
        assertEquals("Thank you", list.get(0).getText());
        assertEquals("Nice dance", list.get(0).getTargetText());

        cm.postComment("v101", "100", "Great video", "101", null);
        assertEquals(0, awaitEvent(158).getResultCode());
        events.clear();
        cm.refreshComments("v101");
        awaitEvent(157);
        assertEquals(3, cm.getComments("v101").size());
        assertEquals("Tester", cm.getComments("v101").get(0).getAuthorName());
        assertEquals("3", cm.getCommentCountText("v101"));
    }

    @Test
    public void likeIsCountedAndTakenBack() {
        CommentManager cm = CommentManager.getInstance();
        cm.likeVideo("v103");
        awaitEvent(159);
        assertTrue(cm.isLiked("v103"));
        assertEquals(1, server.data().select("likes", l -> "v103".equals(ServerData.str(l, "vid"))).size());

        cm.queryBatchLikeStatus("v101,v103");
        awaitEvent(167);
        assertEquals(2, cm.getLikeCount("v101"));
        assertEquals(1, cm.getShareCount("v103"));

        cm.cancelLike("v103");
        awaitEvent(162);
        cm.queryLikeStatus("v103");
        awaitEvent(160);
        assertFalse(cm.isLiked("v103"));
        assertEquals(0, cm.getLikeCount("v103"));
    }

    @Test
    public void matchQueuePairsServerPlayersAndSendsTheHeart() {
        MatchQueue mq = MatchQueue.getInstance();
        mq.startMatching();
        assertTrue(LocalServer.idleUntil(() -> mq.getPlayers() != null));
        MatchPlayer[] pair = mq.getPlayers();
        assertEquals("101", pair[0].uid);
        assertEquals("102", pair[1].uid);
        // 102 hearted this user earlier, so picking her makes her the ready player
        assertTrue(pair[1].isHerLike());
        mq.selectPlayer("102");
        assertEquals(pair[1], mq.getReadyPlayer());
        assertTrue(LocalServer.idleUntil(() -> server.data().find("matchLikes", "uid", "100") != null));
        assertEquals("102", ServerData.str(server.data().find("matchLikes", "uid", "100"), "target"));
    }

    @Test
    public void refusedLikeLeavesStateAndFreesTheNextRequest() {
        ApiUrls.cachedUserId = "";
        CommentManager cm = CommentManager.getInstance();
        cm.likeVideo("v104");
        assertEquals(401, awaitEvent(159).getResultCode());
        assertFalse(cm.isLiked("v104"));

        cm.postComment("nope", "100", "hi", null, null);
        assertEquals(2, awaitEvent(158).getResultCode());
        assertTrue(server.data().find("comments", "vid", "nope") == null);
    }

    @Test
    public void failedHttpGivesNonZeroResult() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
        assertEquals(-1, resultOf(base + closedPort + "/x"));
        assertEquals(404, resultOf(base + server.port() + "/no/such/endpoint"));
    }

    /** The "result" a worker gets for a GET of url. */
    private int resultOf(String url) {
        final Message[] got = new Message[1];
        BaseWorker worker = new BaseWorker() {
            @Override
            public void onAsynThread(Message msg) {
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
        assertNotNull(got[0].getData().getSerializable("req"));
        return got[0].getData().getInt("result");
    }
}
