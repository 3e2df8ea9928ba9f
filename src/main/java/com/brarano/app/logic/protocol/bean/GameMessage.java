/*
 * Holds the fields of every kind of room message in one flat class, so each kind fills only the
 * fields it needs and leaves the rest null, 0 or false. gT says which mini-game a game message is
 * about, and bSmallGamePlaying and myGameData hold its state.
 */
package com.brarano.app.logic.protocol.bean;

import java.io.Serializable;

/**
 * One message of a call room as the push channel brings it (a packet's "game" extra): a gift
 * sent, a gift asked for, a text, or the state of a mini-game.
 */
public class GameMessage implements Serializable {
    /** The call (room) the message belongs to. */
    public String gid;
    /** The sender's user id. */
    public String fid;
    public String nickName;
    public String giftId;
    public String imageUrl;
    /** The diamonds a gift brings its receiver. */
    public int offset;
    /** Seconds an asked-for gift stays on offer. */
    public int timer;
    public String text;
    /** The text's translation, or null. */
    public String transText;
    /** The mini-game: 0 brag, 1 truth, 2 dare, 4 dice, 5 rock-paper-scissors. */
    public int gT;
    public boolean bSmallGamePlaying;
    /** The signed-in user's dice in a dice game. */
    public Integer[] myGameData;
    /** The question of a truth or dare game. */
    public String question;

    public int getTimer() {
        return timer;
    }

    public boolean isbSmallGamePlaying() {
        return bSmallGamePlaying;
    }

    public int getgT() {
        return gT;
    }

    public Integer[] getMyGameData() {
        return myGameData;
    }
}
