/*
 * A plain data holder whose public fields are set and read directly; being Serializable, a whole
 * comment can travel in a Bundle or Intent extra.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * A rating a user left on a host after a call: type 1 praise, otherwise a complaint; keys is the
 * comment text and score a number out of 10.
 */
public class UserComment implements Serializable {
    public String headImg;
    public String nickName;
    public String keys;
    public String createTime;
    public int type;
    public String score;
}
