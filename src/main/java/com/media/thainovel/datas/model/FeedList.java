/*
 * Feedback option: id, content, remake, and an isCheck flag that starts false.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class FeedList implements Serializable {
    public int id;
    public String content;
    public String remake;
    public boolean isCheck = false;

}
