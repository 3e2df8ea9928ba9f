/*
 * Fetches user info and sign-in answers through RequestDispatcher with this worker as the
 * callback, and keeps each user's last received info in a map keyed by uid. onMainThread tells the
 * two answers apart by msg.what. An info answer stores its data under the requested uid; a sign-in
 * answer puts the session ids into ApiUrls and the uid into MeowApp. The getters read only the
 * map, so they return null until an info answer for that user has arrived. Any other message type
 * is dropped without an event.
 */
package com.brarano.app.logic.videogame;

import android.os.Bundle;
import android.os.Message;

import com.brarano.app.common.ApiUrls;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.api.SigninApi;
import com.brarano.app.logic.api.UserInfoApi;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.GameUserInfo;
import com.brarano.app.network.RequestDispatcher;
import com.brarano.app.thread.BaseWorker;
import com.brarano.app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the users' info as the server last sent it, and signs the user in. Every answer is posted
 * as a UserInfoEvent: type 81 for a user's info (userId names the user), 20 for a sign-in; a
 * user's info also as a GameManager.GameStatusEvent of type 81.
 */
public class UserInfoManager extends BaseWorker {
    private static final UserInfoManager instance = new UserInfoManager();

    /**
     * Entries are replaced, never removed. A failed answer keeps the old info.
     */
    private final Map<String, GameUserInfo> users = new HashMap<>();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return MeowApp.getInstance().isLoggedIn();
    }

    /**
     * Asks for the signed-in user's info. While signed out there is nobody to ask about, so a
     * failed type 81 event for the empty id is posted at once.
     */
    public void requestMyUserInfo() {
        // Read before the sign-in check, so the signed-out event still names whatever uid MeowApp
        // holds.
        String myId = MeowApp.getInstance().getUid();
        if (!isLoggedIn()) {
            UserInfoEvent event = new UserInfoEvent(81, 1);
            event.userId = myId;
            EventBus.getDefault().post(event);
            return;
        }
        ApiUrls.cachedUserId = myId;
        requestUserInfo(myId);
    }

    public void requestUserInfo(String uid) {
        // A null or empty uid sends nothing and posts no event, so a listener waiting for that
        // answer hears nothing.
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        RequestDispatcher.getInstance().request(new UserInfoApi.Request(uid), this);
    }

    /** The user's info as last received, or null. */
    public GameUserInfo getUser(String uid) {
        return uid == null ? null : users.get(uid);
    }

    /** Whether the user is a big spender: 1 yes, 2 no, 0 unknown (no info received). */
    public int getRichState(String uid) {
        // Returns 0 both when no info has arrived and when the server itself sent 0.
        GameUserInfo info = getUser(uid);
        return info == null ? 0 : info.getRichState();
    }

    /** The signed-in user's info as last received, or null. */
    public GameUserInfo getMyInfo() {
        return getUser(MeowApp.getInstance().getUid());
    }

    /** True when the server's info on the signed-in user lets them be matched (matchStatus 1). */
    public boolean isMatchEnabled() {
        // False both before the signed-in user's info arrives and for any matchStatus other than
        // 1.
        GameUserInfo me = getMyInfo();
        return me != null && me.getMatchStatus() == 1;
    }

    /** Signs in; a type 20 event with result 0 follows on success. */
    public void signIn(String account, String password) {
        RequestDispatcher.getInstance().request(new SigninApi.Request(account, password), this);
    }

    @Override
    public void onMainThread(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        UserInfoEvent event = new UserInfoEvent(msg.what, result);
        switch (msg.what) {
            case 81: {
                UserInfoApi.Request req = (UserInfoApi.Request) data.getSerializable("req");
                UserInfoApi.Response resp = (UserInfoApi.Response) data.getSerializable("resp");
                event.userId = req.getUid();
                // Stored under the uid taken from the request, not the uid inside the reply.
                if (result == 0 && resp.getData() != null) {
                    users.put(req.getUid(), resp.getData());
                }
                break;
            }
            case 20: {
                SigninApi.Response resp = (SigninApi.Response) data.getSerializable("resp");
                // On failure, the event goes out with no userId and nothing is stored.
                if (result == 0) {
                    ApiUrls.cachedUserId = resp.getUid();
                    ApiUrls.cachedSessionId = resp.getSid();
                    MeowApp.getInstance().setUserId(resp.getUid());
                    event.userId = resp.getUid();
                }
                break;
            }
            default:
                // Returns before posting, so only types 81 and 20 ever produce events.
                return;
        }
        EventBus.getDefault().post(event);
        if (msg.what == 81) {
            // The call and wallet screens follow a user's info through the game's events.
            GameManager.GameStatusEvent status = new GameManager.GameStatusEvent();
            status.setWhat(81);
            status.setResult(result);
            EventBus.getDefault().post(status);
        }
    }

    public static class UserInfoEvent extends BaseEvent {
        /** The user the event is about. */
        public String userId;

        public UserInfoEvent(int type, int result) {
            setWhat(type);
            setResult(result);
        }
    }
}
