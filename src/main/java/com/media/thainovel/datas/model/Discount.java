/*
 * One discount: id, type code, chapter count and float rate.
 */
package com.media.thainovel.datas.model;

public class Discount {
    public int id;
    public int type;    //优惠类型
    public int buy_num; //章节数
    public float discount;//折扣
}
