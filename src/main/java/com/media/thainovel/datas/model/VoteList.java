/*
 * Serializable book entry with names, image, author, reader count, float score, vote count and
 * remake text.
 */
package com.media.thainovel.datas.model;

import java.io.Serializable;

public class VoteList implements Serializable {

    public int id;
    public String bookName;
    public String img;
    public String name;
    public String author;
    public int reader_num;
    public float score;
    public int votenum;
    public String remake;
}
