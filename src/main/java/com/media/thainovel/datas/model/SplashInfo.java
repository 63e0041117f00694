/*
 * Serializable holder of an id, an image url, a type code and a string bid.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

/**
 * 闪屏广告页面封装类
 *
 */
public class SplashInfo implements Serializable {
    public int id;
    public String img;//url
    public int type;
    public String bid;
}
