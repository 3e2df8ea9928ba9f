/*
 * Holds one withdrawal: public startTime and diamond fields, plus a status that can only be read
 * through its getter.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * One withdrawal of diamonds as the server lists it: when it was asked for, how many diamonds,
 * and its status (1 paid out, anything else still in progress).
 */
public class DiamondRecord implements Serializable {
    /** When the withdrawal was asked for, in milliseconds. */
    public long startTime;
    public int diamond;
    /**
     * 1 means paid out. 0, the default when no status is sent, counts as still in progress.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
