package com.media.thainovel.datas.model;

/**
 * A recharge offer: price in dollars as text (the product is "shubi" + price), coins and extra
 * gift coins; count_down is the seconds an offer is still on.
 */
public class PriceItem {

    private int id;
    private String price;
    private int coin;
    private int extra;
    private String label_type;
    private String sub_txt;
    private long count_down;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getSub_txt() {
        return sub_txt;
    }

    public void setSub_txt(String sub_txt) {
        this.sub_txt = sub_txt;
    }

    public long getCount_down() {
        return count_down;
    }

    public void setCount_down(long count_down) {
        this.count_down = count_down;
    }
}
