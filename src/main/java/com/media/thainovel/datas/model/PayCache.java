/*
 * Serializable record of one payment: price, pay id, order number, olderId and token as strings,
 * plus a success flag, all read and written through getters and setters.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class PayCache implements Serializable {
    /**
     * Copies the one string into all five string fields. For example, new PayCache("x") sets
     * price, payId, orderNumber, olderId and orderToken to "x", and isPay stays false.
     */
    public PayCache(String str) {
        this.payId = str;
        this.orderNumber = str;
        this.olderId = str;
        this.orderToken = str;
        this.price=str;
    }
    public PayCache() {
    }
    String price;
    String payId; //购买id
    String orderNumber; //购买订单号
    String olderId;//购买订项id
    String orderToken;//token

    /**
     * Starts false in both constructors and changes only through setPay.
     */
    boolean isPay;//是否充值成功

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOlderId() {
        return olderId;
    }

    public void setOlderId(String olderId) {
        this.olderId = olderId;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }
}
