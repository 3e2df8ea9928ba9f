/*
 * Carries a caller's uid and nickname as read from the server. It has getters only, so other code
 * can read these values but not change them.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * An incoming call waiting for an answer: who calls (as the pending-calls reply lists them).
 */
public class CallInfo implements Serializable {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
