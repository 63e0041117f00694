/*
 * Parameters for one payment request: buy, denomination, book and chapter ids as ints, a
 * purchase_id string, the reading entrance and an order number. Each is set and read through plain
 * accessors. Int ids default to 0 and strings to null when their setter was never called, and no
 * accessor checks or converts values.
 */
package com.media.thainovel.datas.model;

/**
 * 支付请求参数
 */

public class PayRequestInfo {

    /**
     * buy_id and denomination_id are separate ints, and no link between them is enforced here.
     */
    private int buy_id;

    private int denomination_id;

    private String purchase_id; //商品id

    private int book_id;

    private int chapter_id;

    private String entrance;  //阅读时候的入口

    private String order_num;

    public String getPurchase_id() {
        return purchase_id;
    }

    public void setPurchase_id(String purchase_id) {
        this.purchase_id = purchase_id;
    }

    public int getDenomination_id() {
        return denomination_id;
    }

    public void setDenomination_id(int denomination_id) {
        this.denomination_id = denomination_id;
    }

    public int getBuy_id() {
        return buy_id;
    }

    public void setBuy_id(int buy_id) {
        this.buy_id = buy_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
