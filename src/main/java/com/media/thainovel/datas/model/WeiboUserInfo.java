/*
 * Holds a string id, a screen name and a profile image URL.
 */
package com.media.thainovel.datas.model;

public class WeiboUserInfo {
    public String id;
    public String screen_name;
    public String profile_image_url;
}
