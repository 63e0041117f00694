/*
 * Model holding a single public string for a rating title.
 */
package com.media.thainovel.datas.model;

public class RatingBean {
    //评分等级
    public   String ratingTitle;
}
