package com.brarano.app.logic;

import com.brarano.app.logic.event.BaseEvent;

/**
 * What happens to the signed-in user's account. An event of type 31 with result 0 tells that
 * the account was signed out, so the screens go to the sign-in.
 */
public class UserOperateManager {

    public static class UserOperateEvent extends BaseEvent {
    }
}
