package com.media.thainovel.datas.model;

public class DisplaySpace {
    public int id;
    public int media_type;
    public String img;//图片
    public int type;//类型
    public String url;//跳转的地址
    public int menu_id;//菜单id
    /**
     * An unset bid reads as 0, the same as an unset menu_id.
     */
    public int bid;// 书籍ID
}
