/*
 * Holds a user's name and profile image URL as strings.
 */
package com.media.thainovel.datas.model;

public class TwitterUser {
    public String name;
    public String profileImageUrl;
}
