/*
 * Pairs a dialing area code value with its display country name.
 */
package com.media.thainovel.datas.model;

public class AreaCode
{
    /**
     * 区号中文名字
     */
    public String country;

    /**
     * 区号值
     */
    public String code;
}
