/*
 * Plain data for one banner slot, with its image, target book id, type, link, media type and ad
 * and menu ids.
 */
package com.media.thainovel.datas.model;

/**
 * bookstore Banner 数据类
 */

public class Banner
{

    public int id;
    public String img;
    public int bid;

    public int media_type;

    public int adv_id;
    public int menu_id;
    public int type;
    public String url;

    public Banner() {
    }

    /**
     * Leaves media_type, adv_id and menu_id at zero.
     */
    public Banner(int id, String img, int bid, int type, String url) {
        this.id = id;
        this.img = img;
        this.bid = bid;
        this.type = type;
        this.url = url;
    }
}
