/*
 * One message: title, content, creation time, and a type that defaults to 1.
 */
package com.media.thainovel.datas.model;

public class Message {

    public String content;
    public String title;
    public long create_time;
    public int type=1;
}
