/*
 * Holds one discount reward's in-use flag, reward id, expiry and discount value in private fields
 * behind getters and setters.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class BookDiscountTime implements Serializable {

    /**
     * The no-argument constructor leaves every field at its default value, which is false, 0 or
     * 0.0.
     */
    public BookDiscountTime() {
    }

    private boolean is_using;
    private int reward_id;
    private int expire_time;
    private double discount;

    /**
     * The isIs_ prefix comes from the field name is_using, so bean-property tools see a property
     * named is_using.
     */
    public boolean isIs_using() {
        return is_using;
    }

    public void setIs_using(boolean is_using) {
        this.is_using = is_using;
    }

    public int getReward_id() {
        return reward_id;
    }

    public void setReward_id(int reward_id) {
        this.reward_id = reward_id;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
