/*
 * Holds the coin and gift amounts for a chapter purchase as floats. gift is public and also has a
 * getter and setter.
 */
package com.media.thainovel.datas.model;

public class BuyChapterBean {

    private float coins;

    public float getCoins() {
        return coins;
    }

    public void setCoins(float coins) {
        this.coins = coins;
    }

    public float getGift() {
        return gift;
    }

    public void setGift(float gift) {
        this.gift = gift;
    }

    public float gift;
}
