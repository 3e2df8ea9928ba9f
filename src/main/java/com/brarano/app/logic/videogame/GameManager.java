/*
 * Holds the state of one video call at a time: the room, the other party, the call result, the
 * mini-game and a per-second timer. Server requests go through RequestDispatcher with the inner
 * worker. Their answers reach onAnswer on the main thread, which updates that state and posts a
 * GameStatusEvent whose type is the request code. Packets from the push channel reach onRoomPacket
 * through pushListener, which updates the same fields and posts GameNoticeEvent or MessageEvent.
 * init must run before room packets can arrive; selectHost and call run it themselves. endCall
 * resets the per-call state.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.BlockManager;
import com.brarano.app.logic.UpdateManager;
import com.brarano.app.logic.api.BaseResponse;
import com.brarano.app.logic.api.CallApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.message.Packet;
import com.brarano.app.logic.message.PushChannel;
import com.brarano.app.logic.protocol.bean.GameMessage;
import com.brarano.app.logic.protocol.bean.RoomData;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.ui.Navigator;
import com.brarano.app.ui.event.AskGiftEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video-call game: the signed-in user, the call in progress and the call room.
 */
public class GameManager {
    /** Report source of a player reported from the match tab. */
    public static final int REPORT_TYPE_MATCH = 10;
    /** Report sources (Navigator.openReport) of a chat, a match call, a call and a call's profile. */
    public static final int REPORT_SOURCE = 12;
    public static final int REPORT_FROM_MATCH = 14;
    public static final int REPORT_FROM_CALL = 15;
    public static final int REPORT_FROM_PROFILE = 16;

    private static final GameManager instance = new GameManager();

    /**
     * Set only when a call is taken (answer 95 or packet 3). endCall clears it.
     */
    private boolean inCall;

    private GameManager() {
    }

    public static GameManager getInstance() {
        return instance;
    }

    /** Start hook of the main screen; no call settings are kept between runs. */
    public void loadSettings() {
    }

    /**
     * Runs a second after the main screen was created: checks for a newer app version and, for a
     * signed-in user, for calls that wait to be answered, for unread messages and for the users
     * blocked (so they stay forbidden).
     */
    public void onMainStarted() {
        UpdateManager.getInstance().checkVersion();
        if (UserInfoManager.getInstance().isLoggedIn()) {
            CallManager.getInstance().requestPendingCalls();
            MessageManager.getInstance().refreshUnreadCount();
            BlockManager.getInstance().requestBlockList();
        }
    }

    /** The signed-in user's info as last received, or null. */
    public GameUserInfo getSelf() {
        return UserInfoManager.getInstance().getMyInfo();
    }

    /** True while a call is going on. */
    public boolean isInCall() {
        return inCall;
    }

    /** Asks the server for the signed-in user's info again (the Me tab shows it). */
    public void refreshMeInfo() {
        UserInfoManager.getInstance().requestMyUserInfo();
    }

    /** Why a call is hung up: the user left it, or cancelled it while it rang. */
    public static final int HANGUP_REASON_EXIT = 1;
    public static final int HANGUP_REASON_CANCEL = 2;

    /**
     * The push channel's channel of call-room packets. header.type is the notice: 1 a call comes
     * in, 2 the call ended, 3 it was taken, 11 a gift, 16 a rating, 20 a gift asked for, 21 a
     * text, 22 time was added (the room's seconds: those added), 30 a mini-game started, 31 a
     * mini-game's move. The first content's extras carry JSON: "room" (RoomInfo), "user" (the
     * other party), "game" (GameMessage), "judge" (JudgeInfo), "result" (CallResult).
     */
    private static final int ROOM_CHANNEL = 5;

    private final Gson gson = new Gson();
    /**
     * Set by a successful answer 85 or by packets 1 and 3, and nulled by endCall. answerCall,
     * judge, onAskGift and the room packets take the game id from it, and without it they send
     * nothing or send a null gid.
     */
    private RoomData.RoomInfo roomInfo;
    /** The other party of the call: the host for a caller, the caller for a host. */
    private GameUserInfo callHost;
    /**
     * Kept across calls. Answer 85 reuses it as callHost when its uid matches the tid that was
     * called, which saves a lookup.
     */
    private GameUserInfo targetHost;
    /**
     * Set by packets 1, 2 and 3. endCall does not clear it, so getCallResult still returns the
     * last result after the call has ended.
     */
    private CallResult callResult;
    private JudgeInfo judgeInfo;
    private GameMessage smallGame;
    /**
     * Cleared at the start of a call (answer 85, packet 1) and by endCall, and added to by every
     * mini-game packet. getChatMessages hands out this same list.
     */
    private final ArrayList<GameMessage> chatMessages = new ArrayList<>();
    /**
     * Stays 10 until a successful config answer (83) replaces it.
     */
    private int maxDelayTime = 10;
    /** TimerEvent's type and value: 1 the paid seconds left (counting down), 2 the seconds rung (up). */
    private int timerType;
    private int timerSeconds;
    /**
     * Non-null from startTimer until stopTimer. A finished countdown leaves it set but with no
     * tick pending.
     */
    private Handler timerHandler;

    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            // Type 2 counts up and type 1 counts down. For example, startTimer(1, 3) posts 2, 1
            // and 0 one second apart, then stops.
            timerSeconds += timerType == 2 ? 1 : -1;
            EventBus.getDefault().post(new TimerEvent(timerType, timerSeconds));
            // The check runs after the post, so a countdown posts its zero exactly once. A
            // count-up keeps going until stopTimer.
            if (timerType == 2 || timerSeconds > 0) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    private final PushChannel.PacketListener pushListener = new PushChannel.PacketListener() {
        @Override
        public void onPacket(Packet packet) {
            onRoomPacket(packet);
        }
    };

    /**
     * Receives the answer to every request this class sends, because request() always passes this
     * worker.
     */
    private final BaseWorker worker = new BaseWorker() {
        @Override
        public void onMainThread(Message msg) {
            onAnswer(msg);
        }
    };

    /** Listens to the push channel for call-room packets and opens it for the signed-in user. */
    public void init() {
        PushChannel.getInstance().addListener(pushListener);
        PushChannel.getInstance().connect();
        // Guarded because init runs again on each selectHost and call, and EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Asks for the call settings (an event of type 83 follows). */
    public void loadConfig() {
        // The first argument is the code that comes back as msg.what in onAnswer and becomes the
        // GameStatusEvent type.
        request(new CallApi.Request(83, ApiUrls.viewerGameConfigUrl, false, CallApi.ConfigResponse.class));
    }

    /** Picks uid as the host to call; their info arrives with an event of type 84. */
    public void selectHost(String uid) {
        init();
        // String.format puts the uid into the URL template.
        request(new CallApi.Request(84, String.format(ApiUrls.jumpToAnchorUrl, uid), false, CallApi.UserResponse.class));
    }

    /** The host picked by {@link #selectHost(String)}, or null. */
    public GameUserInfo getTargetHost() {
        return targetHost;
    }

    /**
     * Calls the host uid; the answer is an event of type 85: the room (the host's phone rings), or
     * a notice with other hosts to call (data) when the host cannot take it.
     */
    public void call(String uid, String extra, String videoOwnerId, int callFrom) {
        init();
        // The answer (85) reads "tid" back from this request, so the uid given here decides who
        // callHost becomes.
        request(new CallApi.Request(85, ApiUrls.viewerCallUrl, true, CallApi.RoomResponse.class)
                .put("tid", uid).put("extra", extra).put("videoOwnerId", videoOwnerId).put("callFrom", callFrom));
    }

    /** Ends or cancels the call with the host uid (an event of type 86 follows). */
    public void hangup(String uid, String gameId, int reason) {
        request(new CallApi.Request(86, ApiUrls.viewerCloseUrl, true, CallApi.TimeResponse.class)
                .put("tid", uid).put("gid", gameId).put("reason", reason));
    }

    /** The host ends the call with uid (an event of type 86 follows). */
    public void hostExit(String uid, String gameId) {
        // Shares code 86 with hangup, so onAnswer ends the call the same way for both.
        request(new CallApi.Request(86, ApiUrls.anchorQuitUrl, true, CallApi.TimeResponse.class)
                .put("tid", uid).put("gid", gameId));
    }

    /** The host takes the call that rings (an event of type 95 follows). */
    public void acceptCall() {
        answerCall(95, 1);
    }

    /** The host turns down the call that rings. */
    public void cancelIncomingCall() {
        answerCall(96, 0);
    }

    private void answerCall(int code, int accept) {
        // Stops the ringing timer (type 2) before answering. On acceptance, answer 95 starts the
        // countdown.
        stopTimer();
        // With no room, nothing is sent and no event follows.
        if (roomInfo != null) {
            request(new CallApi.Request(code, ApiUrls.anchorCallUrl, true, CallApi.RoomResponse.class)
                    .put("gid", roomInfo.getGameId()).put("accept", accept));
        }
    }

    /** Leaves the random match of the call gameId (an event of type 94 follows). */
    public void quitMatch(String gameId) {
        request(new CallApi.Request(94, ApiUrls.matchQuitUrl, true, BaseResponse.class).put("gid", gameId));
    }

    /** Buys minutes more of the call with the host uid (an event of type 88 follows; its seconds are added). */
    public void addTimeWithStream(String gameId, String uid, String minutes, String stream) {
        request(new CallApi.Request(88, ApiUrls.viewerAddTimeUrl, true, CallApi.TimeResponse.class)
                .put("gid", gameId).put("tid", uid).put("minutes", minutes).put("stream", stream));
    }

    /** Rates the host of the call: good or bad (an event of type 129 follows). */
    public void judge(boolean good) {
        // With no room or no other party, nothing is sent and no event follows.
        if (roomInfo != null && callHost != null) {
            request(new CallApi.Request(129, ApiUrls.viewerAppraiseUrl, true, BaseResponse.class)
                    .put("gid", roomInfo.getGameId()).put("tid", callHost.getUid()).put("good", good ? 1 : 0));
        }
    }

    /** Starts the mini-game gameType (see GameMessage.gT) with uid (an event of type 106 follows). */
    public void sendGameChoice(String gameId, String uid, int gameType) {
        request(playRequest(gameType).put("gid", gameId).put("tid", uid));
    }

    /** Plays choice (1 rock, 2 scissors, 3 paper) in the rock-paper-scissors game. */
    public void sendStoneChoice(int choice) {
        // Sent as game type 5. The room's gid and tid are filled in by roomPlayRequest.
        request(roomPlayRequest(5).put("choice", choice));
    }

    /** Shows both players' dice in the brag game. */
    public void openDice() {
        // Sent as game type 0 with the "open" action.
        request(roomPlayRequest(0).put("action", "open"));
    }

    /** The dice were shown: the dice game is over. */
    public void finishDice() {
        if (smallGame != null) {
            // Only clears the flag. The game object stays in smallGame and in chatMessages.
            smallGame.bSmallGamePlaying = false;
        }
    }

    private CallApi.Request playRequest(int gameType) {
        return new CallApi.Request(106, ApiUrls.playGameUrl, true, BaseResponse.class).put("type", gameType);
    }

    private CallApi.Request roomPlayRequest(int gameType) {
        // Outside a room, or with no other party, gid and tid are sent as null.
        return playRequest(gameType).put("gid", roomInfo == null ? null : roomInfo.getGameId())
                .put("tid", callHost == null ? null : callHost.getUid());
    }

    /** The host sets whether they take calls (1) or not (an event of type 130 follows). */
    public void setCallState(int state) {
        request(new CallApi.Request(130, ApiUrls.anchorUserStateUrl, true, BaseResponse.class).put("state", state));
    }

    /** Makes the uploaded picture at url the user's cover (an event of type 120 follows). */
    public void submitPhoto(String url) {
        request(new CallApi.Request(120, ApiUrls.changeCoverUrl, true, BaseResponse.class).put("url", url));
    }

    /** Sends a text, with its translation or null, to the other party of the call. */
    public void sendText(String text, String translation) {
        GameMessage message = new GameMessage();
        message.text = text;
        message.transText = translation;
        // Type 21 is the packet type that onRoomPacket turns into a MessageEvent. The text goes
        // over the push channel, not through a request, so no answer event follows.
        sendRoomPacket(21, message);
    }

    /** Asks the other party of the call for the gift picked in the gift panel's ask mode. */
    @Subscribe
    public void onAskGift(AskGiftEvent event) {
        if (roomInfo != null) {
            // The gift's receiver is the uid in the event, not callHost.
            request(new CallApi.Request(110, ApiUrls.giftAskUrl, true, BaseResponse.class)
                    .put("gid", roomInfo.getGameId()).put("giftId", event.giftId).put("tid", event.uid));
        }
    }

    private void sendRoomPacket(int type, GameMessage message) {
        GameUserInfo self = getSelf();
        // The game id, sender uid and nickname are taken from the current room and from the
        // signed-in user. Each becomes null when that source is missing.
        message.gid = roomInfo == null ? null : roomInfo.getGameId();
        message.fid = MeowApp.getInstance().getUid();
        message.nickName = self == null ? null : self.getNickname();
        Packet.Message2 content = new Packet.Message2();
        content.sender = new Packet.Member();
        content.sender.uid = message.fid;
        content.receiver = new Packet.Member();
        // The receiver is the other party of the call. With no callHost, its uid is null.
        content.receiver.uid = callHost == null ? null : callHost.getUid();
        // The message goes as JSON under "game", the same key onRoomPacket decodes with fromExtra.
        content.addExtraParam("game", gson.toJson(message));
        Packet packet = new Packet();
        packet.channel = ROOM_CHANNEL;
        packet.header = new Packet.Header();
        packet.header.type = (short) type;
        packet.body = new Packet.Body();
        // The size matches the single content in the array below.
        packet.body.size = 1;
        packet.body.contents = new Packet.Message2[]{content};
        PushChannel.getInstance().send(packet);
    }

    public RoomData.RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** The other party of the call: the host for a caller, the caller for a host; or null. */
    public GameUserInfo getCallHost() {
        return callHost;
    }

    /** True when the signed-in user is the host of the call (or, out of a call, a host). */
    public boolean isHost() {
        if (roomInfo != null) {
            // During a call, comparing the signed-in uid with the room's host uid decides the
            // result, and the profile's host flag is not consulted.
            return MeowApp.getInstance().getUid().equals(roomInfo.getHostUid());
        }
        GameUserInfo self = getSelf();
        return self != null && self.isHost();
    }

    public CallResult getCallResult() {
        return callResult;
    }

    /** The last rating received and not yet shown, or null. */
    public JudgeInfo getJudgeInfo() {
        return judgeInfo;
    }

    public void setJudgeInfo(JudgeInfo judgeInfo) {
        this.judgeInfo = judgeInfo;
    }

    /** The mini-game of the call, or null. */
    public GameMessage getSmallGame() {
        return smallGame;
    }

    /** The mini-games' messages of the call. */
    public ArrayList<GameMessage> getChatMessages() {
        return chatMessages;
    }

    /** Seconds a caller waits before the call button comes back. */
    public int getMaxDelayTime() {
        return maxDelayTime;
    }

    private void request(CallApi.Request req) {
        RequestDispatcher.getInstance().request(req, worker);
    }

    private void startTimer(int type, int seconds) {
        // Stopping first ensures that an earlier tick cannot keep running beside the new one. Each
        // start makes a fresh Handler on the main looper, so ticks always run on the main thread.
        stopTimer();
        timerType = type;
        timerSeconds = seconds;
        timerHandler = new Handler(Looper.getMainLooper());
        timerHandler.postDelayed(timerTick, 1000);
    }

    private void stopTimer() {
        if (timerHandler != null) {
            // Removing the pending tick ends the chain, since each tick schedules the next.
            // Setting the handler to null marks the timer as stopped.
            timerHandler.removeCallbacks(timerTick);
            timerHandler = null;
        }
    }

    /** The call is over: no room, no timer, no mini-game. */
    private void endCall() {
        // callHost, targetHost, callResult and judgeInfo survive this reset.
        stopTimer();
        inCall = false;
        roomInfo = null;
        smallGame = null;
        chatMessages.clear();
    }

    private void onAnswer(Message msg) {
        Bundle data = msg.getData();
        // 0 means success. Any other code is also passed to the event as a string error code.
        int result = data.getInt("result");
        Object resp = data.getSerializable("resp");
        GameStatusEvent event = new GameStatusEvent();
        event.setWhat(msg.what);
        event.setResult(result);
        if (result != 0) {
            event.setErrorCode(String.valueOf(result));
        }
        switch (msg.what) {
            case 83:
                if (result == 0) {
                    maxDelayTime = ((CallApi.ConfigResponse) resp).getMaxDelayTime();
                }
                break;
            case 84:
                if (result == 0) {
                    targetHost = ((CallApi.UserResponse) resp).getData();
                }
                break;
            case 85: {
                // room is null when there is no response object.
                RoomData room = resp == null ? null : ((CallApi.RoomResponse) resp).getData();
                // Success needs result 0, response data and a room inside it.
                if (result == 0 && room != null && room.room != null) {
                    roomInfo = room.room;
                    // The tid is read back from the request that travels with the answer.
                    String tid = ((CallApi.Request) data.getSerializable("req")).get("tid");
                    // Falls back to UserInfoManager's cached user for that uid when the picked
                    // host is a different user.
                    callHost = targetHost != null && targetHost.getUid().equals(tid)
                            ? targetHost : UserInfoManager.getInstance().getUser(tid);
                    chatMessages.clear();
                    event.setData(roomInfo);
                    // Type 2 counts the seconds rung, starting from 0, until the host answers or
                    // the call is ended.
                    startTimer(2, 0);
                } else if (room != null) {
                    event.notice = room.notice;
                    // With a notice, the event carries the recommended hosts; without one, it
                    // carries the room, which may be null.
                    event.setData(room.notice != null ? room.recommends : room.room);
                }
                break;
            }
            // 86 (hangup or host exit) and 96 (a declined call) end the call only on success. A
            // failed answer leaves the room and the timer as they were.
            case 86:
            case 96:
                if (result == 0) {
                    endCall();
                }
                break;
            case 88:
                if (result == 0) {
                    // Adds the bought seconds to the running count, then asks for the user's info
                    // again.
                    timerSeconds += ((CallApi.TimeResponse) resp).getSeconds();
                    refreshMeInfo();
                }
                break;
            case 95:
                // The countdown starts from the room's seconds. A room of 60 posts 59 after one
                // second and stops after posting 0 at the sixtieth second.
                if (result == 0 && roomInfo != null) {
                    inCall = true;
                    startTimer(1, roomInfo.getSeconds());
                }
                break;
            default:
                break;
        }
        // Posted for every code, including failures and codes with no case here (94, 106, 110,
        // 120, 129, 130).
        EventBus.getDefault().post(event);
    }

    private void onRoomPacket(Packet packet) {
        // Packets from other channels, or without a header, body or content, are dropped without
        // an event. Only the first content is read.
        if (packet.channel != ROOM_CHANNEL || packet.header == null || packet.body == null
                || packet.body.contents == null || packet.body.contents.length == 0) {
            return;
        }
        Packet.Message2 content = packet.body.contents[0];
        // Each extra is decoded only when present; a missing key gives null.
        RoomData.RoomInfo room = fromExtra(content, "room", RoomData.RoomInfo.class);
        GameUserInfo user = fromExtra(content, "user", GameUserInfo.class);
        GameMessage game = fromExtra(content, "game", GameMessage.class);
        int type = packet.header.type;
        GameNoticeEvent event = new GameNoticeEvent();
        event.setWhat(type);
        switch (type) {
            case 1:
                // An incoming call on the host's side: the room and the caller come from the
                // packet, the ring timer counts up, and the incoming-call screen opens.
                roomInfo = room;
                callHost = user;
                callResult = new CallResult(true, 0);
                chatMessages.clear();
                startTimer(2, 0);
                event.setNotice(room, callResult, user);
                Navigator.openIncomingCall(user.getUid());
                break;
            case 2:
                // The packet's result replaces the last one, and is null when the "result" extra
                // is missing.
                callResult = fromExtra(content, "result", CallResult.class);
                // setNotice reads roomInfo and callHost before endCall nulls the room. Swapping
                // these two lines would post a null room.
                event.setNotice(roomInfo, callResult, callHost);
                endCall();
                break;
            case 3:
                // The call was taken, on the caller's side. startTimer replaces the ring timer
                // with the countdown from the room's seconds.
                roomInfo = room;
                inCall = true;
                callResult = new CallResult(true, 0);
                startTimer(1, room.getSeconds());
                event.setNotice(room, callResult, callHost);
                break;
            case 16:
                // Kept for getJudgeInfo until setJudgeInfo replaces it.
                judgeInfo = fromExtra(content, "judge", JudgeInfo.class);
                event.setData(judgeInfo);
                break;
            case 21:
                // Returns without posting a GameNoticeEvent; texts reach listeners only as a
                // MessageEvent.
                EventBus.getDefault().post(new MessageEvent(game));
                return;
            case 22:
                // Adds the room's seconds to the running count. No event is posted.
                timerSeconds += room.getSeconds();
                return;
            case 30:
            case 31:
                // The latest mini-game packet becomes the current game, and every one is kept in
                // chatMessages in order of arrival.
                smallGame = game;
                chatMessages.add(game);
                event.setData(game);
                event.target = game;
                // isMe compares the signed-in uid with the sender uid carried in the game message.
                event.isMe = MeowApp.getInstance().getUid().equals(game.fid) ? 1 : 0;
                // 6 for a game's start (30), 0 for its moves (31).
                event.animType = type == 30 ? 6 : 0;
                break;
            default:
                // 11 a gift, 20 a gift asked for
                event.setData(game);
                // Every other type, the gifts included, carries the decoded game message as both
                // data and target.
                event.target = game;
                break;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Uses the shared Gson to decode the extra stored under key into the given class.
     */
    private <T> T fromExtra(Packet.Message2 content, String key, Class<T> type) {
        String json = content.getExtraParam(key);
        return json == null ? null : gson.fromJson(json, type);
    }

    /** How a call went: whether it connected, and its length in seconds. */
    public static class CallResult implements Serializable {
        private boolean success;
        /**
         * Built here as (true, 0) when a call connects, or decoded from the "result" extra when it
         * ends.
         */
        private int duration;

        public CallResult(boolean success, int duration) {
            this.success = success;
            this.duration = duration;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getDuration() {
            return duration;
        }
    }

    /** A rating a caller gave the host: score out of 10, tags and comment. */
    public static class JudgeInfo implements Serializable {
        /**
         * Filled only by Gson from the "judge" extra, so these field names are the JSON keys;
         * there are no setters.
         */
        private String nickName;
        private String avatar;
        private String[] tags;
        private String comment;
        private int score;

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String[] getTags() {
            return tags;
        }

        public String getComment() {
            return comment;
        }

        public int getScore() {
            return score;
        }
    }

    /**
     * A call-room notice from the push channel, by type (see ROOM_CHANNEL): data the room, gift,
     * rating or game; target the other party, or the gift or game; for games isMe 1 when the
     * signed-in user made the move and animType 6 for a game's start.
     */
    public static class GameNoticeEvent extends BaseEvent {
        private CallResult callResult;
        private Object target;
        private int isMe;
        private int animType;

        /**
         * Package-private and set only by onRoomPacket, for notices 1, 2 and 3.
         */
        void setNotice(Object data, CallResult callResult, Object target) {
            setData(data);
            this.callResult = callResult;
            this.target = target;
        }

        public CallResult getCallResult() {
            return callResult;
        }

        public Object getTarget() {
            return target;
        }

        public int getIsMe() {
            return isMe;
        }

        public int getAnimType() {
            return animType;
        }
    }

    /** A second of the call's timer: type 1 the paid seconds left, 2 the seconds rung. */
    public static class TimerEvent extends BaseEvent {
        private final int seconds;

        public TimerEvent(int type, int seconds) {
            // The timer type becomes the event's what, so listeners tell a countdown from a ring
            // count with getWhat.
            setWhat(type);
            this.seconds = seconds;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    /** A text of the call, sent or received. */
    public static class MessageEvent extends BaseEvent {
        private final GameMessage message;

        public MessageEvent(GameMessage message) {
            this.message = message;
        }

        public GameMessage getMessage() {
            return message;
        }
    }

    /**
     * A change of the game's state, by type; 83: the game data were loaded again; 81: a user's
     * info arrived (posted by UserInfoManager).
     */
    public static class GameStatusEvent extends BaseEvent {
        /**
         * Set only by onAnswer, for a code 85 answer that did not start a call.
         */
        private RoomData.RoomNotice notice;

        /** Why a call did not go through (type 85), or null. */
        public RoomData.RoomNotice getNotice() {
            return notice;
        }
    }
}
