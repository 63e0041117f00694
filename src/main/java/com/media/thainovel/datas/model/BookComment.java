/*
 * One book comment with its text, rating, like count and like state, author fields, creation time
 * and nested replies.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookComment implements Serializable {

    public int id;

    public String content;

    public int replytotal;

    public int position;

    public int comment_num;

    public long create_time;

    public int status;

    /**
     * Gson reads the replies from either a childReview key or a replyInfo key.
     */
    @SerializedName(value = "childReview", alternate = {"replyInfo"})
    public List<ChildReview> childReview;

    //赞
    public int praise;

    public int praiseStatus;

    public String name;

    //是否是自己的评论
    public boolean is_me;

    //评论的星级分数
    public float score;

    //头像
    public String head;
    public String author;
    public String nickname;

}
