/*
 * Pairs players taken from a waiting queue that is filled by match-list replies, and runs a
 * countdown that ticks every 50 ms on a UI handler. startMatching removes the next usable pair,
 * skipping pairs with a forbidden uid, asks for more players when few remain, chooses two trigger
 * seconds and resets the countdown to 300 ticks. Each tick posts a CountdownEvent. When the
 * remaining time equals a trigger second and a player has not liked back, one such player is
 * prepared and a PlayerEvent is posted. Ticking stops once a player is liked both ways; when the
 * countdown drops below zero, the next pair is started.
 */
package com.brarano.app.logic;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.thread.UiHandler;
import com.brarano.app.util.CollectionUtils;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.api.MatchInteractionApi;
import com.brarano.app.logic.api.MatchListApi;
import com.brarano.app.logic.api.MatchVideoApi;
import com.brarano.app.logic.videogame.model.MatchPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

public class MatchQueue extends BaseWorker {
    /**
     * 300 ticks of 50 ms is 15000 ms, which matches the 15-second upper bound for the trigger
     * seconds.
     */
    final int maxSlot = 15;
    final int defaultCountdown = 300;
    final int tickMillis = 50;
    private static MatchQueue instance = new MatchQueue();
    private LinkedList<MatchPlayer> waitingQueue = new LinkedList<MatchPlayer>();
    private MatchPlayer[] players;
    /**
     * countdown is counted in ticks, while the two slots are seconds of remaining time; -1 means
     * no slot is chosen.
     */
    int countdown = defaultCountdown, firstMatchSlot = -1, secondMatchSlot = -1;
    /**
     * Message code 1 is the only tick message; it is what every start, stop and reset adds or
     * removes.
     */
    private UiHandler tickHandler = new UiHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Returning without scheduling another tick ends the chain once some player is liked
            // both ways.
            if (getReadyPlayer() != null)
                return;

            // The tick for countdown 0 has already run. If startMatching finds the queue empty, it
            // resets nothing, so the chain stays stopped until a list reply starts a new round.
            if (countdown < 0) {
                startMatching();
                return;
            }

            // 再发
            sendMessageDelayed(1, 0, 0, null, tickMillis);

            // The next tick is scheduled before the work below, so the chain keeps running even if
            // a later step returns early.
            CountdownEvent evt = new CountdownEvent();
            evt.remaining = countdown;

            // The slots are compared in whole milliseconds, so a slot fires on exactly one tick:
            // slot 9 matches when countdown is 180, since 180 × 50 = 9000.
            int remainingMillis = countdown * tickMillis;
            if (players != null) {
                boolean someOneNotReady = false;
                for (MatchPlayer p : players) {
                    if (!p.isHerLike()) {
                        someOneNotReady = true;
                        break;
                    }
                }

                if (someOneNotReady) {
                    if (remainingMillis == firstMatchSlot * 1000 || remainingMillis == secondMatchSlot * 1000) {
                        MatchPlayer who = null;
                        // 选中一个没机会的
                        for (MatchPlayer p : players) {
                            // A player already liked by this side but not liked back is preferred.
                            if (p.isMeLike() && !p.isHerLike()) {
                                p.prepare();
                                who = p;
                                break;
                            }
                        }

                        if (who == null) {
                            // Otherwise the clock's parity picks an index; if that player has
                            // already liked back, the other index is used. Only a player who has
                            // not liked back is prepared.
                            int idx = (int) (System.currentTimeMillis() % 2);
                            if (players[idx] != null && players[idx].isHerLike())
                                idx = 1 - idx;

                            if (players[idx] != null && !players[idx].isHerLike()) {
                                players[idx].prepare();
                                who = players[idx];
                            }
                        }

                        if (who != null)
                            EventBus.getDefault().post(new PlayerEvent(who));
                    }
                }
            }

            EventBus.getDefault().post(evt);

            countdown--;
        }
    };

    private MatchQueue() {
    }

    public static MatchQueue getInstance() {
        return instance;
    }

    /**
     * Runs when a round ends, when a list reply arrives with no current pair, and on direct calls.
     */
    public void startMatching() {
        if (CollectionUtils.isEmpty(waitingQueue)) {
            // The old pair is dropped, so the list response starts the next round.
            players = null;
            if (!loadingPlayers) {
                loadingPlayers = true;
                RequestDispatcher.getInstance().request(new MatchListApi.Request(), this);
            }

            return;
        }

        players = new MatchPlayer[2];

        boolean hasMember = false;
        // Players are removed two at a time until a pair has both entries non-null and neither uid
        // forbidden; pairs that fail are discarded, not put back.
        while (waitingQueue.size() > 0 && !hasMember) {
            players[0] = waitingQueue.get(0);
            waitingQueue.remove(0);

            if (waitingQueue.size() > 0) {
                players[1] = waitingQueue.get(0);
                waitingQueue.remove(0);
            }

            hasMember = players[0] != null && !ForbiddenUserManager.getInstance().isForbidden(players[0].uid)
                      && players[1] != null && !ForbiddenUserManager.getInstance().isForbidden(players[1].uid);
        }

        // More players are requested once two or fewer remain; loadingPlayers keeps it to one list
        // request at a time.
        if (waitingQueue.size() <= 2 && !loadingPlayers) {
            loadingPlayers = true;
            RequestDispatcher.getInstance().request(new MatchListApi.Request(), this);
        }

        if (!hasMember) {
            players = null;
            return;
        }

        // 算法找到match的时间
        secondMatchSlot = (int) (System.currentTimeMillis() % maxSlot);

        // The second slot is the clock mod 15, raised to at least 7. The first slot adds the clock
        // mod 6, adds 3 if that leaves the two equal, and is capped at 15. For example, 3 becomes
        // 7, and +0 gives 10; or 14 +4 gives 18, capped to 15. The first slot is therefore never
        // below the second and is reached earlier in the countdown.
        if (secondMatchSlot < maxSlot / 2)
            secondMatchSlot = maxSlot / 2;

        firstMatchSlot = secondMatchSlot + (int) (System.currentTimeMillis() % 6);

        if (firstMatchSlot == secondMatchSlot)
            firstMatchSlot = secondMatchSlot + 3;

        if (firstMatchSlot > maxSlot)
            firstMatchSlot = maxSlot;

        // Restarts the tick chain at once with a full countdown.
        resetCountdown();

        EventBus.getDefault().post(new DefaultCountdownEvent());
    }

    /**
     * Removes any pending tick, but leaves the countdown, players and slots as they are.
     */
    public void stopTicking() {
        tickHandler.removeMessages(1);
    }

    /** Idempotent: a running tick chain is replaced, so the countdown never runs twice as fast. */
    public void startTicking() {
        tickHandler.removeMessages(1);
        tickHandler.sendMessageDelayed(1, 0, 0, null, tickMillis);
    }

    public MatchPlayer[] getPlayers() {
        return players;
    }

    /**
     * Returns the first player who is liked both ways, or null if there is none or there are no
     * players.
     */
    public MatchPlayer getReadyPlayer() {
        if (players == null || players.length == 0)
            return null;

        for (MatchPlayer p : players) {
            if (p != null && p.isMeLike() && p.isHerLike())
                return p;
        }
        return null;
    }

    /**
     * Ignored when there is no pair or once a player is ready.
     */
    public void selectPlayer(String uid) {
        if (TextUtils.isEmpty(uid))
            return;

        if (players == null || players.length == 0 || getReadyPlayer() != null)
            return;

        for (MatchPlayer p : players) {
            if (p != null) {
                if (uid.equals(p.uid)) {
                    // 截断另一个slot
                    int remainingSec = countdown * tickMillis / 1000;
                    if (firstMatchSlot > remainingSec)
                        secondMatchSlot = remainingSec - 1;
                    else
                        firstMatchSlot = remainingSec - 1;

                    p.setSelected(true);
                    EventBus.getDefault().post(new PlayerEvent(p));
                    sendInteraction(p);
                } else {
                    p.setSelected(false);
                }
            }
        }
    }

    public int getDefaultCountdown() {return defaultCountdown;}

    /**
     * Unlike startTicking, the first tick is sent with no delay.
     */
    private void resetCountdown() {
        countdown = defaultCountdown;
        tickHandler.removeMessages(1);
        tickHandler.sendMessage(1, 0, 0, null);
    }

    public void requestMatchVideo(String videoId) {
        if (TextUtils.isEmpty(videoId))
            return;

        MatchVideoApi.Request req = new MatchVideoApi.Request();
        req.setVid(videoId);
        RequestDispatcher.getInstance().request(req, this);
    }

    private void sendInteraction(MatchPlayer player) {
        if (player == null)
            return;

        MatchInteractionApi.Request req = new MatchInteractionApi.Request();
        req.setVid(player.vid);
        req.setUid(player.uid);
        req.setVideoOwnerId(player.videoOwnerId);
        RequestDispatcher.getInstance().request(req, this);
    }

    @Override
    public void onAsynThread(Message msg) {
        // Replies with codes 203 and 204 stop here. All other replies go to the main thread, where
        // only code 202 is handled.
        switch (msg.what) {
            case 203:
            case 204:
                break;

            default:
                sendToMainThread(msg);
                break;
        }
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = null;
        if (msg != null) {
            data = msg.getData();
        }
        // With no data bundle, result is 1, which counts as failure.
        int result = data == null ? 1 : data.getInt("result");
        switch (msg.what) {
            case 202:
                MatchListApi.Request req = (MatchListApi.Request) data.getSerializable("req");
                MatchListApi.Response resp = (MatchListApi.Response) data.getSerializable("resp");
                // The flag is cleared before the null checks, so a reply without data does not
                // block the next list request.
                loadingPlayers = false;

                if (req == null || resp == null)
                    return;

                if (result == 0) {
                    // The queue is null after reset and is recreated here before players are
                    // added.
                    if (waitingQueue == null)
                        waitingQueue = new LinkedList<>();

                    MatchPlayer[] received = resp.getData();
                    if (received != null && received.length > 0) {
                        MatchPlayer forbiddenPlayer = null;
                        for (MatchPlayer player : received) {
                            // Forbidden players are kept out of the queue, but the last one seen
                            // is held back. For example, three allowed players and one forbidden
                            // player make an odd queue of 3, so the forbidden one is put at the
                            // front to make 4. The forbidden check in startMatching then discards
                            // the pair that contains it.
                            if (ForbiddenUserManager.getInstance().isForbidden(player.uid))
                                forbiddenPlayer = player;
                            else
                                waitingQueue.add(player);
                        }

                        // 保证一定是双数人
                        if (waitingQueue.size() % 2 != 0 && forbiddenPlayer != null)
                            waitingQueue.add(0, forbiddenPlayer);

                        // 新一轮撮合地狱
                        if (this.players == null)
                            startMatching();
                    }
                }
                break;
        }
    }

    /**
     * Set when a list request is sent; cleared by a 202 reply or by reset.
     */
    private boolean loadingPlayers = false;

    /**
     * waitingQueue becomes null here. The next list response recreates it before adding players.
     * A list request still out no longer holds back the next one.
     */
    public void reset() {
        players = null;
        loadingPlayers = false;
        waitingQueue = null;
        firstMatchSlot = secondMatchSlot = -1;
        // Removes pending ticks and restores the full countdown, but posts no event and does not
        // start a new round.
        tickHandler.removeMessages(1);
        countdown = defaultCountdown;
    }

    /**
     * remaining is the number of ticks left, not seconds; it counts down from 300 to 0.
     */
    public static class CountdownEvent extends BaseEvent {
        public int remaining;

        public CountdownEvent() {
        }
    }

    public static class DefaultCountdownEvent extends BaseEvent {
        public DefaultCountdownEvent() {
        }
    }

    /**
     * Posted both for the player chosen at a trigger second and for the player picked in
     * selectPlayer.
     */
    public static class PlayerEvent extends BaseEvent {
        public MatchPlayer player;

        public PlayerEvent(MatchPlayer player) {
            this.player = player;
        }
    }
}
