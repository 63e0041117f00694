/*
 * One reply under a review: id, text, creation time, author head and nickname, and its praise
 * count.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class ChildReview implements Serializable {
    public int id;
    public String content;
    public long create_time;
    public String head;
    public String nickname;
    public int praise;
}
