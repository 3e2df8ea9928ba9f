/*
 * Subclasses add their own data fields. code and msg are filled from the reply and read only
 * through the getters.
 */
package com.brarano.app.logic.api;

import java.io.Serializable;

/**
 * Base of every API reply. The server's JSON carries "code" (0 = success) and "msg" next to the
 * fields of the subclass.
 */
public class BaseResponse implements Serializable {
    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
