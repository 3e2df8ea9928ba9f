/*
 * Holds one store package: fields filled from the server's list and read through getters. Only
 * purchased can change after loading, through setPurchased, so code that learns of a purchase
 * marks the item in place.
 */
package com.brarano.app.logic.videogame.model;

import java.io.Serializable;

/**
 * A package the store sells: VIP cards, card (coin) packages and the quick buy-cards panel's
 * cards, as the server lists them. sku names the product at the store.
 */
public class CardItem implements Serializable {
    private int id;
    private String name;
    /**
     * The price and point are kept as text, not numbers.
     */
    private String price;
    private String sku;
    private int amount;
    private String point;
    private String buttonText;
    private boolean vip;
    private boolean autoRenew;
    private boolean recommended;
    private boolean purchased;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The number of cards (coins) the package holds.
     */
    public int getAmount() {
        return amount;
    }

    public String getPoint() {
        return point;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isRecommended() {
        return recommended;
    }

    /**
     * True only when the store confirmed the purchase of this card.
     */
    public boolean isPurchased() {
        return purchased;
    }

    /**
     * The only setter. An item starts unpurchased (false) until this is called.
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
