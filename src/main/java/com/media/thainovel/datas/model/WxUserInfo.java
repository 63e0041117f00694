/*
 * Holds errcode, openid, unionid, nickname, an integer sex, province, city, country, headimgurl,
 * language and an untyped privilege list, all as public fields.
 */
package com.media.thainovel.datas.model;

import java.util.List;

public class WxUserInfo {

    public String errcode;
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String language;
    public String unionid;
    public List<Object> privilege;

}
