package com.brarano.app.logic.videogame;

import com.brarano.app.logic.UpdateManager;
import com.brarano.app.logic.event.BaseEvent;
import com.brarano.app.logic.videogame.model.GameUserInfo;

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

    private boolean inCall;

    private GameManager() {
    }

    public static GameManager getInstance() {
        return instance;
    }

    /** Start hook of the main screen; the call state starts empty, so there is nothing to set. */
    public void initialize() {
    }

    /** Start hook of the main screen; no call settings are kept between runs. */
    public void loadSettings() {
    }

    /**
     * Runs a second after the main screen was created: checks for a newer app version and, for a
     * signed-in user, for calls that wait to be answered and for unread messages.
     */
    public void onMainStarted() {
        UpdateManager.getInstance().checkVersion();
        if (UserInfoManager.getInstance().isLoggedIn()) {
            CallManager.getInstance().requestPendingCalls();
            MessageManager2.getInstance().refreshUnreadCount();
        }
    }

    /** The signed-in user's info as last received, or null. */
    public GameUserInfo getMyUserInfo() {
        return UserInfoManager.getInstance().getMyInfo();
    }

    /** Same as {@link #getMyUserInfo()}. */
    public GameUserInfo getSelf() {
        return getMyUserInfo();
    }

    /** Same as {@link #getMyUserInfo()}. */
    public GameUserInfo getCurrentUser() {
        return getMyUserInfo();
    }

    /** Same as {@link #getMyUserInfo()}. */
    public GameUserInfo getGameUserInfo() {
        return getMyUserInfo();
    }

    /** True while a call is going on. */
    public boolean isInCall() {
        return inCall;
    }

    /** Asks the server for the signed-in user's info again (the Me tab shows it). */
    public void refreshMeInfo() {
        UserInfoManager.getInstance().requestMyUserInfo();
    }

    /**
     * Same as {@link #refreshMeInfo()}: the wallet and VIP screens ask under these names, as the
     * user's info holds the card count and the VIP state.
     */
    public void requestGameUserInfo() {
        refreshMeInfo();
    }

    /** Same as {@link #requestGameUserInfo()}. */
    public void requestCardData() {
        refreshMeInfo();
    }

    /** Same as {@link #requestGameUserInfo()}. */
    public void requestStatus() {
        refreshMeInfo();
    }

    /** Same as {@link #requestGameUserInfo()}. */
    public void requestGameData() {
        refreshMeInfo();
    }

    /** Same as {@link #requestGameUserInfo()}. */
    public void refreshGameState() {
        refreshMeInfo();
    }

    /**
     * A change of the game's state, by type; 83: the game data were loaded again; 81: a user's
     * info arrived (posted by UserInfoManager).
     */
    public static class GameStatusEvent extends BaseEvent {
    }
}
