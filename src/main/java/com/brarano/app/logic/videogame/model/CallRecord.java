/*
 * Public fields hold one call's data as the server sends it. The class has no behaviour, and its
 * fixed serialVersionUID keeps serialized copies readable while the fields stay the same.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * One call of the call history (CallHistoryManager) or of the daily history list, as the server
 * sends it.
 */
public class CallRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The call's id. */
    public String gid;
    /** The other party. */
    public String uId;
    public String nickName;
    public String headUrl;
    /** Start time in milliseconds. */
    public Long startTime;
    /** Talk time in seconds. */
    public long playTime;
    /** How the call ended: "1", "2" and "3" are calls that never connected (missed, refused, cancelled). */
    public String endType;
    /**
     * The call type and the order's money fields are kept exactly as sent.
     */
    public int type;
    public String orderStatus;
    public int diamond;
    public int price;
}
