/*
 * Describes one book as read from JSON, with its ids, names, images, author, tags, price, score,
 * reader counts and purchase flag. It implements Serializable so whole objects can be serialized.
 */
package com.media.thainovel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookBean implements Serializable
{

    public int id;
    public int book_id;
    public String name;
    public String img;
    public String bg_img;
    public int type;
    public String author;
    public String tag_name;
    public String topic;

    /**
     * Gson fills this from either a remark key or a remake key.
     */
    @SerializedName(value = "remark", alternate = {"remake"})
    public String remake;

    public int r_coin;
    public float score;
    public int heat;
    public String discount;

    public int media_type;

    public boolean is_all_buy;

    public int reader_num;

    public int chapter_num;

    public String alias_name;

    /**
     * A boolean here, while the field of the same name in BookStore.TopRomantic.ItemBean is a
     * String.
     */
    public boolean tag_str;

    public int todat_uv;
    public int rm_id;
    public int is_new;
    public String me_name;
    public String me_img;
    public int mid;

    public int pid;

    public int bid;
}
