/*
 * One shape shared by several record lists, so each record fills only the fields its kind uses and
 * leaves the rest at null or 0. Being Serializable, a record can be passed as a Serializable extra
 * in an Intent or Bundle. Nothing here checks which fields belong together; a reader must know the
 * record's kind to pick the right ones.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * One row of the message, notice, push and order record lists. Times are in seconds. A top-up
 * record has reg_type 1 (coins) or 2 (chapters unlocked); a consumption record has coin, name and img.
 */
public class SystemMessage implements Serializable {

    private String title;
    private String content;
    private String message;
    /**
     * Stored in seconds, so multiply by 1000L before using a millisecond API; for example, 90
     * becomes 90000 ms. The long multiplier also keeps large values from overflowing int
     * arithmetic.
     */
    private long create_time;
    private long send_time;
    /**
     * Int code whose meaning depends on the list the record came from; type_id is a separate value
     * kept next to it.
     */
    private int type;
    private int type_id;
    private int bid;
    private String url;
    private String img;
    private String name;
    private int coin;
    /**
     * Kept as text, unlike the int coin fields, so it is shown as it arrives and is never parsed
     * here.
     */
    private String price;
    private int reg_type;
    private int buy_count;
    /**
     * buy_coin, give_coin and reward_coin are stored separately and never summed here; a total
     * shown to the user has to be added up by the caller.
     */
    private int buy_coin;
    private int give_coin;
    private int reward_coin;
    /**
     * order_status is an int code and order_num is text; the two are independent, and neither is
     * checked against the other.
     */
    private int order_status;
    private String order_num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getReg_type() {
        return reg_type;
    }

    public void setReg_type(int reg_type) {
        this.reg_type = reg_type;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public int getBuy_coin() {
        return buy_coin;
    }

    public void setBuy_coin(int buy_coin) {
        this.buy_coin = buy_coin;
    }

    public int getGive_coin() {
        return give_coin;
    }

    public void setGive_coin(int give_coin) {
        this.give_coin = give_coin;
    }

    public int getReward_coin() {
        return reward_coin;
    }

    public void setReward_coin(int reward_coin) {
        this.reward_coin = reward_coin;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
