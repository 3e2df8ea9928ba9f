/*
 * Public fields for one gift as the server sends it, with no behaviour. The gift list and the
 * received-gifts list share this type.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * A gift as the server lists it: price in cards, picture and full-screen animation.
 */
public class GiftItem implements Serializable {
    public String giftId;
    public String name;
    public String imageUrl;
    public String animationUrl;
    public int price;
    /** How many of this gift the user received (the received-gifts list). */
    public String sum;
}
