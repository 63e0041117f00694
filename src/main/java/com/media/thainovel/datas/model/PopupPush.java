/*
 * One popup push entry: image, type, url, menu and book ids, a number, status, media type, and a
 * start and end time as longs.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * 弹窗推送
 */

public class PopupPush implements Serializable {
    public int id;
    public String img;
    public int type;
    public String url;
    public int menu_id;

    public int bid;

    public int number;
    public int status;
    public int media_type;
    /**
     * 开始时间
     */
    public long start_time;
    /**
     * 结束时间
     */
    public long end_time;
}
